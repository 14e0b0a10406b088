package MITI.sdk;

/**
 * A connection of a model to a data store.
 */
public class MIRStoreConnection extends MIRSystemPackage
{
	public MIRStoreConnection()
	{
	}

	public MIRStoreConnection(MIRStoreConnection other)
	{
		super(other);
	}
}
