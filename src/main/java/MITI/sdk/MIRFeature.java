/*
 * Lets a feature keep its position, refer to one type, belong to one owning classifier, and see
 * the feature maps that use it as source or destination.
 */
package MITI.sdk;
import java.util.SortedSet;

/**
 * A feature of a classifier.
 */
public abstract class MIRFeature extends MIRElement
{
	protected MIRFeature()
	{
	}

	protected MIRFeature(MIRFeature other)
	{
		super(other);
	}

	public short getPosition()
	{
		return (short) getLong("Position", 0);
	}

	public void setPosition(short value)
	{
		setValue("Position", value);
	}

	public MIRType getType()
	{
		return getLink("OfType");
	}

	/**
	 * Fails while a type is already set, so call removeType first; the type is referenced here,
	 * not owned.
	 */
	public boolean addType(MIRType value)
	{
		return addLink("OfType", value);
	}

	public boolean removeType()
	{
		return removeLink("OfType");
	}

	public MIRClassifier getClassifier()
	{
		return getLink("Classifier");
	}

	public boolean addClassifier(MIRClassifier value)
	{
		// Links from the classifier's side so that the classifier becomes the parent; false on
		// null or when the feature already has a parent.
		return value != null && value.addLink("Feature", this);
	}

	public boolean removeClassifier()
	{
		return removeLink("Classifier", getLink("Classifier"));
	}

	public SortedSet<MIRFeatureMap> getSourceOfFeatureMaps()
	{
		return getLinks("SourceOfFeatureMap");
	}

	public int getSourceOfFeatureMapCount()
	{
		return getLinkCount("SourceOfFeatureMap");
	}

	public SortedSet<MIRFeatureMap> getDestinationOfFeatureMaps()
	{
		return getLinks("DestinationOfFeatureMap");
	}

	public MIRFeatureMap getDestinationOfFeatureMap(String name)
	{
		return getLink("DestinationOfFeatureMap", name);
	}

	/** The first map with this feature as destination, or null. */
	public MIRFeatureMap getDestinationOfFeatureMap()
	{
		// Maps are ordered by creation, so this is the earliest created one, not the one linked
		// first.
		return getLink("DestinationOfFeatureMap");
	}
}
