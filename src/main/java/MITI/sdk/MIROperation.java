package MITI.sdk;

/**
 * An operation.
 */
public class MIROperation extends MIRElement
{
	public MIROperation()
	{
	}

	public MIROperation(MIROperation other)
	{
		super(other);
	}
}
