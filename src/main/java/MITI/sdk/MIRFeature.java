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






	/** generated members */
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

	public MIRFeatureMap getSourceOfFeatureMap(String name)
	{
		return getLink("SourceOfFeatureMap", name);
	}

	public int getSourceOfFeatureMapCount()
	{
		return getLinkCount("SourceOfFeatureMap");
	}

	public boolean addSourceOfFeatureMap(MIRFeatureMap value)
	{
		return addLink("SourceOfFeatureMap", value);
	}

	public boolean removeSourceOfFeatureMap(MIRFeatureMap value)
	{
		return removeLink("SourceOfFeatureMap", value);
	}

	public SortedSet<MIRFeatureMap> getDestinationOfFeatureMaps()
	{
		return getLinks("DestinationOfFeatureMap");
	}

	public MIRFeatureMap getDestinationOfFeatureMap(String name)
	{
		return getLink("DestinationOfFeatureMap", name);
	}

	public int getDestinationOfFeatureMapCount()
	{
		return getLinkCount("DestinationOfFeatureMap");
	}

	public boolean addDestinationOfFeatureMap(MIRFeatureMap value)
	{
		return addLink("DestinationOfFeatureMap", value);
	}

	public boolean removeDestinationOfFeatureMap(MIRFeatureMap value)
	{
		return removeLink("DestinationOfFeatureMap", value);
	}

	/** The first map with this feature as destination, or null. */
	public MIRFeatureMap getDestinationOfFeatureMap()
	{
		return getLink("DestinationOfFeatureMap");
	}
}
