package MITI.sdk;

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



	/** generated members */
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
		return addLink("DestinationFeature", value);
	}

	public boolean removeDestinationFeature()
	{
		return removeLink("DestinationFeature");
	}

	/** members the SQL parsers use */
	public String getOperation()
	{
		return getValue("Operation");
	}

	public void setOperation(String value)
	{
		setValue("Operation", value);
	}

	/** The parsed expression of the operation, or null. */
	public MIRExpressionNode getExpression()
	{
		return getLink("Expression");
	}

	public boolean addExpression(MIRExpressionNode value)
	{
		return addLink("Expression", value);
	}

	public java.util.Iterator<MIRFeature> getSourceFeatureIterator()
	{
		return getSourceFeatures().iterator();
	}

	/** Whether the map moves a whole set of columns (a *). */
	public boolean getBulk()
	{
		return getBoolean("Bulk");
	}

	public void setBulk(boolean value)
	{
		setValue("Bulk", value ? "true" : null);
	}
}
