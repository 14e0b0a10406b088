/*
 * Keeps a model's origin details as named text attributes on the shared base: bridge, format, tool
 * and vendor strings, a numeric profile id, and source and encoding, which have setters only.
 * Getters give an empty string for an unset value, and setting null or empty text removes it.
 */
package MITI.sdk;

/**
 * Where a model comes from: profile, source and encoding.
 */
public class MIRMetadataOrigin extends MIRObject
{
	public MIRMetadataOrigin()
	{
	}

	public MIRMetadataOrigin(MIRMetadataOrigin other)
	{
		// Takes a new id and copies the attribute values, but not the links.
		super(other);
	}

	public String getBridgeName()
	{
		return getValue("BridgeName");
	}

	public void setBridgeName(String value)
	{
		setValue("BridgeName", value);
	}

	public String getBridgeVersion()
	{
		return getValue("BridgeVersion");
	}

	public void setBridgeVersion(String value)
	{
		setValue("BridgeVersion", value);
	}

	public String getFormatVersion()
	{
		return getValue("FormatVersion");
	}

	public void setFormatVersion(String value)
	{
		setValue("FormatVersion", value);
	}

	public String getToolName()
	{
		return getValue("ToolName");
	}

	public void setToolName(String value)
	{
		setValue("ToolName", value);
	}

	public String getToolVersion()
	{
		return getValue("ToolVersion");
	}

	public void setToolVersion(String value)
	{
		setValue("ToolVersion", value);
	}

	public String getVendorName()
	{
		return getValue("VendorName");
	}

	public void setVendorName(String value)
	{
		setValue("VendorName", value);
	}

	public int getProfileId()
	{
		// 0 when unset; stored text that is not a number makes parseLong throw
		// NumberFormatException.
		return (int) getLong("ProfileId", 0);
	}

	public void setProfileId(int value)
	{
		setValue("ProfileId", value);
	}

	public void setSource(String value)
	{
		setValue("Source", value);
	}

	public void setEncoding(String value)
	{
		setValue("Encoding", value);
	}
}
