/*
 * Map from source classifiers to one destination classifier, with feature maps, an operation text
 * and its owned parsed expression. Sources and feature maps are sorted link sets, while the
 * destination and the expression are single links. removeSourceClassifiers only unlinks the
 * sources, but removeFeatureMaps deletes the maps. getDiModel finds the owning integration model
 * through getRootModel.
 */
package MITI.sdk;
import java.util.SortedSet;

/**
 * A map from source classifiers to a destination classifier.
 */
public class MIRClassifierMap extends MIRElement
{
	public MIRClassifierMap()
	{
	}

	public MIRClassifierMap(MIRClassifierMap other)
	{
		super(other);
	}

	public SortedSet<MIRClassifier> getSourceClassifiers()
	{
		return getLinks("SourceClassifier");
	}

	public MIRClassifier getSourceClassifier(String name)
	{
		return getLink("SourceClassifier", name);
	}

	public int getSourceClassifierCount()
	{
		return getLinkCount("SourceClassifier");
	}

	public boolean addSourceClassifier(MIRClassifier value)
	{
		return addLink("SourceClassifier", value);
	}

	public boolean removeSourceClassifier(MIRClassifier value)
	{
		return removeLink("SourceClassifier", value);
	}

	public MIRClassifier getDestinationClassifier()
	{
		return getLink("DestinationClassifier");
	}

	public boolean addDestinationClassifier(MIRClassifier value)
	{
		return addLink("DestinationClassifier", value);
	}

	public boolean removeDestinationClassifier()
	{
		return removeLink("DestinationClassifier");
	}

	public SortedSet<MIRFeatureMap> getFeatureMaps()
	{
		return getLinks("FeatureMap");
	}

	public int getFeatureMapCount()
	{
		return getLinkCount("FeatureMap");
	}

	public boolean addFeatureMap(MIRFeatureMap value)
	{
		return addLink("FeatureMap", value);
	}

	public String getOperation()
	{
		// The operation is kept as plain text, and getExpression holds its parsed form.
		return getValue("Operation");
	}

	public void setOperation(String value)
	{
		setValue("Operation", value);
	}

	/** The parsed expression of the operation (owned), or null. */
	public MIRExpressionNode getExpression()
	{
		return getLink("Expression");
	}

	public boolean addExpression(MIRExpressionNode value)
	{
		return addLink("Expression", value);
	}

	public boolean containsSourceClassifier(MIRClassifier classifier)
	{
		return getSourceClassifiers().contains(classifier);
	}

	public void removeSourceClassifiers()
	{
		for (MIRClassifier classifier : getSourceClassifiers()) {
			removeSourceClassifier(classifier);
		}
	}

	/** Deletes the feature maps of the map. */
	public void removeFeatureMaps()
	{
		for (MIRFeatureMap map : getFeatureMaps()) {
			// Each map object is deleted, not just unlinked as the sources are in
			// removeSourceClassifiers.
			map.delete();
		}
	}

	/** The data integration model holding the map, or null. */
	public MIRDiModel getDiModel()
	{
		// getRootModel walks up from this element to the nearest model; the result is null when
		// there is no model or it is not a MIRDiModel.
		return getRootModel() instanceof MIRDiModel ? (MIRDiModel) getRootModel() : null;
	}
}
