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

	/** A copy of the attribute values but the model file name: the copy saves its model to its own file. */
	public MIRStoreContent(MIRStoreContent other)
	{
		super(other);
		setValue("ModelFile", null);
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
