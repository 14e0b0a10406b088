/*
 * A store model keeps its data packages and design packages as links under the roles DataPackage
 * and DesignPackage, read as sorted sets or by name.
 */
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

	/**
	 * Design packages are reached here only by name and by count; unlike data packages, they have
	 * no set getter or remove.
	 */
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
}
