/*
 * Abstract base for packages that describe a system. It holds two byte codes (system case and
 * store type) and text values for the system type, its major, minor and release versions, and a
 * matching rule, each stored under a key of the same name.
 */
package MITI.sdk;

/**
 * A package describing a system: store and system type and versions.
 */
public abstract class MIRSystemPackage extends MIRElement
{
	protected MIRSystemPackage()
	{
	}

	protected MIRSystemPackage(MIRSystemPackage other)
	{
		super(other);
	}

	public byte getSystemCase()
	{
		// Read as a long with 0 as the fallback argument and narrowed to a byte, so a stored 300
		// comes back as 44.
		return (byte) getLong("SystemCase", 0);
	}

	public void setSystemCase(byte value)
	{
		setValue("SystemCase", value);
	}

	public byte getStoreType()
	{
		return (byte) getLong("StoreType", 0);
	}

	public void setStoreType(byte value)
	{
		setValue("StoreType", value);
	}

	public String getSystemType()
	{
		return getValue("SystemType");
	}

	public void setSystemType(String value)
	{
		setValue("SystemType", value);
	}

	public String getSystemMajorVersion()
	{
		return getValue("SystemMajorVersion");
	}

	public void setSystemMajorVersion(String value)
	{
		setValue("SystemMajorVersion", value);
	}

	public String getSystemMinorVersion()
	{
		return getValue("SystemMinorVersion");
	}

	public void setSystemMinorVersion(String value)
	{
		setValue("SystemMinorVersion", value);
	}

	public String getSystemReleaseVersion()
	{
		return getValue("SystemReleaseVersion");
	}

	public void setSystemReleaseVersion(String value)
	{
		setValue("SystemReleaseVersion", value);
	}

	public String getMatchingRule()
	{
		return getValue("MatchingRule");
	}

	public void setMatchingRule(String value)
	{
		setValue("MatchingRule", value);
	}
}
