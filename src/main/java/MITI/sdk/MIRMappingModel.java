/*
 * Refers a mapping model to its source and destination store connections.
 */
package MITI.sdk;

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

	public boolean addSourceStoreConnection(MIRStoreConnection value)
	{
		// Fails when the connection is already the source of a mapping model, because that side
		// holds one at most.
		return addLink("SourceStoreConnection", value);
	}

	public boolean addDestinationStoreConnection(MIRStoreConnection value)
	{
		return addLink("DestinationStoreConnection", value);
	}
}
