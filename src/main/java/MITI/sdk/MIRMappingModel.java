package MITI.sdk;
import java.util.SortedSet;

/**
 * A model of mappings between store connections.
 */
public class MIRMappingModel extends MIRModel
{
	public MIRMappingModel()
	{
	}

	public MIRMappingModel(MIRMappingModel other)
	{
		super(other);
	}






	/** generated members */
	public SortedSet<MIRStoreConnection> getSourceStoreConnections()
	{
		return getLinks("SourceStoreConnection");
	}

	public MIRStoreConnection getSourceStoreConnection(String name)
	{
		return getLink("SourceStoreConnection", name);
	}

	public int getSourceStoreConnectionCount()
	{
		return getLinkCount("SourceStoreConnection");
	}

	public boolean addSourceStoreConnection(MIRStoreConnection value)
	{
		return addLink("SourceStoreConnection", value);
	}

	public boolean removeSourceStoreConnection(MIRStoreConnection value)
	{
		return removeLink("SourceStoreConnection", value);
	}

	public SortedSet<MIRStoreConnection> getDestinationStoreConnections()
	{
		return getLinks("DestinationStoreConnection");
	}

	public MIRStoreConnection getDestinationStoreConnection(String name)
	{
		return getLink("DestinationStoreConnection", name);
	}

	public int getDestinationStoreConnectionCount()
	{
		return getLinkCount("DestinationStoreConnection");
	}

	public boolean addDestinationStoreConnection(MIRStoreConnection value)
	{
		return addLink("DestinationStoreConnection", value);
	}

	public boolean removeDestinationStoreConnection(MIRStoreConnection value)
	{
		return removeLink("DestinationStoreConnection", value);
	}
}
