package MITI.sdk;

/**
 * A namespace inside a store connection.
 */
public class MIRConnectionNamespace extends MIRDataPackage
{
	public MIRConnectionNamespace()
	{
	}

	public MIRConnectionNamespace(MIRConnectionNamespace other)
	{
		super(other);
	}
}
