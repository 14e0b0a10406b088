package MITI.sdk;

import java.util.SortedSet;

/**
 * A model of one data store.
 */
public class MIRStoreModel extends MIRModel
{
	public MIRStoreModel()
	{
	}

	public MIRStoreModel(MIRStoreModel other)
	{
		super(other);
	}



	/** generated members */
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

	public SortedSet<MIRDataPackage> getDataPackages()
	{
		return getLinks("DataPackage");
	}

	public MIRDataPackage getDataPackage(String name)
	{
		return getLink("DataPackage", name);
	}

	public int getDataPackageCount()
	{
		return getLinkCount("DataPackage");
	}

	public boolean addDataPackage(MIRDataPackage value)
	{
		return addLink("DataPackage", value);
	}

	public boolean removeDataPackage(MIRDataPackage value)
	{
		return removeLink("DataPackage", value);
	}

	public SortedSet<MIRDesignPackage> getDesignPackages()
	{
		return getLinks("DesignPackage");
	}

	public MIRDesignPackage getDesignPackage(String name)
	{
		return getLink("DesignPackage", name);
	}

	public int getDesignPackageCount()
	{
		return getLinkCount("DesignPackage");
	}

	public boolean addDesignPackage(MIRDesignPackage value)
	{
		return addLink("DesignPackage", value);
	}

	public boolean removeDesignPackage(MIRDesignPackage value)
	{
		return removeLink("DesignPackage", value);
	}
}
