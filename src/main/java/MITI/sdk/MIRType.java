package MITI.sdk;

/**
 * A type.
 */
public abstract class MIRType extends MIRElement
{
	protected MIRType()
	{
	}

	protected MIRType(MIRType other)
	{
		super(other);
	}
}
