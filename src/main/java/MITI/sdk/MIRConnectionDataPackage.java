package MITI.sdk;

/**
 * A data package of a store connection, holding classifiers.
 */
public class MIRConnectionDataPackage extends MIRConnectionNamespace
{
	public MIRConnectionDataPackage()
	{
	}

	public MIRConnectionDataPackage(MIRConnectionDataPackage other)
	{
		super(other);
	}
}
