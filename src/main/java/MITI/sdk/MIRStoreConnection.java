/*
 * Connects a model to a data store. It links mapping models on the source and destination side,
 * and collects connection packages, connection namespaces and connection classifiers under one
 * role each. Each collection is read as a sorted set, counted and added to through the inherited
 * link calls keyed by the role name. Namespaces and classifiers can also be removed. Packages and
 * namespaces can be looked up by name.
 */
package MITI.sdk;
import java.util.SortedSet;

/**
 * A connection of a model to a data store.
 */
public class MIRStoreConnection extends MIRSystemPackage
{
	public MIRStoreConnection()
	{
	}

	public MIRStoreConnection(MIRStoreConnection other)
	{
		super(other);
	}

	public MIRMappingModel getSourceOfMappingModel()
	{
		// These are single-valued roles: the mapping model for which this connection is the
		// source, and below it the one for which it is the destination.
		return getLink("SourceOfMappingModel");
	}

	public boolean addSourceOfMappingModel(MIRMappingModel value)
	{
		return addLink("SourceOfMappingModel", value);
	}

	public MIRMappingModel getDestinationOfMappingModel()
	{
		return getLink("DestinationOfMappingModel");
	}

	public boolean addDestinationOfMappingModel(MIRMappingModel value)
	{
		return addLink("DestinationOfMappingModel", value);
	}

	public SortedSet<MIRConnectionPackage> getConnectionPackages()
	{
		return getLinks("ConnectionPackage");
	}

	/**
	 * Looks up one linked package by name within the ConnectionPackage role instead of scanning
	 * the set.
	 */
	public MIRConnectionPackage getConnectionPackage(String name)
	{
		return getLink("ConnectionPackage", name);
	}

	public int getConnectionPackageCount()
	{
		return getLinkCount("ConnectionPackage");
	}

	public boolean addConnectionPackage(MIRConnectionPackage value)
	{
		return addLink("ConnectionPackage", value);
	}

	public SortedSet<MIRConnectionNamespace> getConnectionNamespaces()
	{
		return getLinks("ConnectionNamespace");
	}

	public MIRConnectionNamespace getConnectionNamespace(String name)
	{
		return getLink("ConnectionNamespace", name);
	}

	public int getConnectionNamespaceCount()
	{
		return getLinkCount("ConnectionNamespace");
	}

	public boolean addConnectionNamespace(MIRConnectionNamespace value)
	{
		return addLink("ConnectionNamespace", value);
	}

	public boolean removeConnectionNamespace(MIRConnectionNamespace value)
	{
		return removeLink("ConnectionNamespace", value);
	}

	public SortedSet<MIRClassifier> getConnectionClassifiers()
	{
		return getLinks("ConnectionClassifier");
	}

	public int getConnectionClassifierCount()
	{
		return getLinkCount("ConnectionClassifier");
	}

	public boolean addConnectionClassifier(MIRClassifier value)
	{
		return addLink("ConnectionClassifier", value);
	}

	public boolean removeConnectionClassifier(MIRClassifier value)
	{
		return removeLink("ConnectionClassifier", value);
	}
}
