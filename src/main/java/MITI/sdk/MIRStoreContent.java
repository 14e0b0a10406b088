package MITI.sdk;
import java.util.SortedSet;

/**
 * The content of a data store.
 */
public class MIRStoreContent extends MIRContent
{
	public MIRStoreContent()
	{
	}

	public MIRStoreContent(MIRStoreContent other)
	{
		super(other);
	}






	/** generated members */
	public MIRDirectoryStructureModel getConnectionOfDirectoryStructureModel()
	{
		return getLink("ConnectionOfDirectoryStructureModel");
	}

	public boolean addConnectionOfDirectoryStructureModel(MIRDirectoryStructureModel value)
	{
		return value != null && value.addLink("ConnectionStoreContent", this);
	}

	public boolean removeConnectionOfDirectoryStructureModel()
	{
		return removeLink("ConnectionOfDirectoryStructureModel", getLink("ConnectionOfDirectoryStructureModel"));
	}

	public MIRElement getFolder()
	{
		return getLink("Folder");
	}

	public boolean addFolder(MIRElement value)
	{
		return addLink("Folder", value);
	}

	public boolean removeFolder()
	{
		return removeLink("Folder");
	}

	public SortedSet<MIRConnection> getSupplierOfConnections()
	{
		return getLinks("SupplierOfConnection");
	}

	public MIRConnection getSupplierOfConnection(String name)
	{
		return getLink("SupplierOfConnection", name);
	}

	public int getSupplierOfConnectionCount()
	{
		return getLinkCount("SupplierOfConnection");
	}

	public boolean addSupplierOfConnection(MIRConnection value)
	{
		return addLink("SupplierOfConnection", value);
	}

	public boolean removeSupplierOfConnection(MIRConnection value)
	{
		return removeLink("SupplierOfConnection", value);
	}
}
