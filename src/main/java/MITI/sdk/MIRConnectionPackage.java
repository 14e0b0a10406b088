/*
 * Schema-level package of a store connection, linked to that store connection.
 */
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

	public MIRStoreConnection getStoreConnection()
	{
		return getLink("StoreConnection");
	}

	public boolean addStoreConnection(MIRStoreConnection value)
	{
		// The link is made from the store connection's ConnectionPackage role, so a null
		// connection gives false without linking.
		return value != null && value.addLink("ConnectionPackage", this);
	}

	public boolean removeStoreConnection()
	{
		return removeLink("StoreConnection", getLink("StoreConnection"));
	}
}
