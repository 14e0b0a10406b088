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

	public MIRDirectoryStructureModel getConnectionOfDirectoryStructureModel()
	{
		return getLink("ConnectionOfDirectoryStructureModel");
	}

	public MIRElement getFolder()
	{
		return getLink("Folder");
	}

	public SortedSet<MIRConnection> getSupplierOfConnections()
	{
		return getLinks("SupplierOfConnection");
	}

	public int getSupplierOfConnectionCount()
	{
		return getLinkCount("SupplierOfConnection");
	}
}
