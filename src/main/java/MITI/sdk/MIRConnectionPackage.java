package MITI.sdk;

/**
 * A package (schema) of a store connection.
 */
public class MIRConnectionPackage extends MIRConnectionDataPackage
{
	public MIRConnectionPackage()
	{
	}

	public MIRConnectionPackage(MIRConnectionPackage other)
	{
		super(other);
	}
}
