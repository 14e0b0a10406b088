/*
 * Base for classes and data sets that holds features under the role "Feature", a link to a
 * connection data package, and links to classifier maps in which it is a source or the
 * destination. Features can be added under a unique name, listed by position, counted and removed.
 * getNamespace falls back to the connection data package when the superclass gives no namespace.
 */
package MITI.sdk;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;

/**
 * A classifier holding features.
 */
public abstract class MIRClassifier extends MIRNamespaceElement
{
	protected MIRClassifier()
	{
	}

	protected MIRClassifier(MIRClassifier other)
	{
		super(other);
	}

	public SortedSet<MIRFeature> getFeatures()
	{
		return getLinks("Feature");
	}

	public MIRFeature getFeature(String name)
	{
		return getLink("Feature", name);
	}

	public int getFeatureCount()
	{
		return getLinkCount("Feature");
	}

	public boolean addFeature(MIRFeature value)
	{
		return addLink("Feature", value);
	}

	public boolean removeFeature(MIRFeature value)
	{
		return removeLink("Feature", value);
	}

	public MIRConnectionDataPackage getConnectionDataPackage()
	{
		return getLink("ConnectionDataPackage");
	}

	public boolean removeConnectionDataPackage()
	{
		// Passes the currently linked package to removeLink instead of removing by role alone.
		return removeLink("ConnectionDataPackage", getLink("ConnectionDataPackage"));
	}

	public SortedSet<MIRClassifierMap> getSourceOfClassifierMaps()
	{
		return getLinks("SourceOfClassifierMap");
	}

	public int getSourceOfClassifierMapCount()
	{
		return getLinkCount("SourceOfClassifierMap");
	}

	public SortedSet<MIRClassifierMap> getDestinationOfClassifierMaps()
	{
		return getLinks("DestinationOfClassifierMap");
	}

	public MIRClassifierMap getDestinationOfClassifierMap(String name)
	{
		return getLink("DestinationOfClassifierMap", name);
	}

	public int getDestinationOfClassifierMapCount()
	{
		return getLinkCount("DestinationOfClassifierMap");
	}

	public boolean addFeatureUniqueName(MIRFeature value)
	{
		// Uses '_' as the separator, but returns addLinkUniqueName's own result rather than
		// whether the feature was renamed, unlike the two-argument form.
		return addLinkUniqueName("Feature", value, '_');
	}

	/** Adds the feature, renaming it on a name clash; true when it was renamed. */
	public boolean addFeatureUniqueName(MIRFeature value, char separator)
	{
		// The name is read before adding because addLinkUniqueName may rename the feature, so
		// comparing it afterwards tells whether it did; the feature needs a non-null name, since
		// equals is called on it.
		String name = value.getName();
		addLinkUniqueName("Feature", value, separator);
		return !name.equals(value.getName());
	}

	/** The first destination map, or null. */
	public MIRClassifierMap getDestinationOfClassifierMap()
	{
		return getLink("DestinationOfClassifierMap");
	}

	/** The features ordered by position (then creation). */
	public List<MIRFeature> getFeatureByPosition()
	{
		List<MIRFeature> features = new ArrayList<MIRFeature>(getFeatures());
		// List.sort is stable, so features with equal positions keep the order of the sorted set.
		features.sort((a, b) -> Short.compare(a.getPosition(), b.getPosition()));
		return features;
	}

	/** The namespace, or else the connection package holding the classifier (DI parsers read it so). */
	@Override
	public MIRNamespace getNamespace()
	{
		MIRNamespace namespace = super.getNamespace();
		return namespace != null ? namespace : getConnectionDataPackage();
	}
}
