package MITI.sdk;

/**
 * A model: the root of owned elements.
 */
public abstract class MIRModel extends MIRElement
{
	protected MIRModel()
	{
	}

	protected MIRModel(MIRModel other)
	{
		super(other);
	}
}
