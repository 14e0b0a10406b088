/*
 * Connection from a client content to a supplier store content, with a usage code and a matching
 * rule stored as values.
 */
package MITI.sdk;

/**
 * A connection from a client content to a supplier store content.
 */
public class MIRConnection extends MIRElement
{
	public MIRConnection()
	{
	}

	public MIRConnection(MIRConnection other)
	{
		super(other);
	}

	public byte getUsage()
	{
		// Usage is read as a long that defaults to 0 and is narrowed to a byte.
		return (byte) getLong("Usage", 0);
	}

	public void setUsage(byte value)
	{
		setValue("Usage", value);
	}

	public String getMatchingRule()
	{
		return getValue("MatchingRule");
	}

	public void setMatchingRule(String value)
	{
		setValue("MatchingRule", value);
	}

	public boolean addClientContent(MIRContent value)
	{
		// The client side is linked from the content's ClientOfConnection role, so a null content
		// gives false and links nothing.
		return value != null && value.addLink("ClientOfConnection", this);
	}

	public MIRStoreContent getSupplierStoreContent()
	{
		return getLink("SupplierStoreContent");
	}

	public boolean addSupplierStoreContent(MIRStoreContent value)
	{
		return addLink("SupplierStoreContent", value);
	}

	public boolean removeSupplierStoreContent()
	{
		return removeLink("SupplierStoreContent");
	}
}
