/*
 * Holds a feature map's operation text, its bulk flag and one owned parsed expression. It links by
 * reference to any number of source features and one destination feature, and a classifier map
 * owns it.
 */
package MITI.sdk;
import java.util.Iterator;
import java.util.SortedSet;

/**
 * A map from source features to a destination feature.
 */
public class MIRFeatureMap extends MIRElement
{
	public MIRFeatureMap()
	{
	}

	public MIRFeatureMap(MIRFeatureMap other)
	{
		super(other);
	}

	public String getOperation()
	{
		// Empty string when unset; setting null or empty text removes the value.
		return getValue("Operation");
	}

	public void setOperation(String value)
	{
		setValue("Operation", value);
	}

	public void setBulk(boolean value)
	{
		setValue("Bulk", value);
	}

	/** The parsed expression of the operation (owned), or null. */
	public MIRExpressionNode getExpression()
	{
		return getLink("Expression");
	}

	public boolean addExpression(MIRExpressionNode value)
	{
		// Fails when the map already holds an expression or when the node already has a parent.
		return addLink("Expression", value);
	}

	public Iterator<MIRFeature> getSourceFeatureIterator()
	{
		return getSourceFeatures().iterator();
	}

	public SortedSet<MIRFeature> getSourceFeatures()
	{
		return getLinks("SourceFeature");
	}

	public MIRFeature getSourceFeature(String name)
	{
		return getLink("SourceFeature", name);
	}

	public int getSourceFeatureCount()
	{
		return getLinkCount("SourceFeature");
	}

	public boolean addSourceFeature(MIRFeature value)
	{
		return addLink("SourceFeature", value);
	}

	public boolean removeSourceFeature(MIRFeature value)
	{
		return removeLink("SourceFeature", value);
	}

	public MIRClassifierMap getClassifierMap()
	{
		return getLink("ClassifierMap");
	}

	public boolean addClassifierMap(MIRClassifierMap value)
	{
		// Links from the classifier map's side so that it becomes the parent; false on null or
		// when this map already has a parent.
		return value != null && value.addLink("FeatureMap", this);
	}

	public boolean removeClassifierMap()
	{
		return removeLink("ClassifierMap", getLink("ClassifierMap"));
	}

	public MIRFeature getDestinationFeature()
	{
		return getLink("DestinationFeature");
	}

	public boolean addDestinationFeature(MIRFeature value)
	{
		// Fails while a destination is set; remove it first.
		return addLink("DestinationFeature", value);
	}

	public boolean removeDestinationFeature()
	{
		return removeLink("DestinationFeature");
	}
}
