package MITI.sdk;

/**
 * A feature of a classifier.
 */
public abstract class MIRFeature extends MIRElement
{
	protected MIRFeature()
	{
	}

	protected MIRFeature(MIRFeature other)
	{
		super(other);
	}
}
