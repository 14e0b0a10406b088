/*
 * Gives an embedded transformation typed access to the classifier maps it owns and to the data
 * sets it refers to as outputs, through the link roles of the shared base.
 */
package MITI.sdk;
import java.util.Iterator;
import java.util.SortedSet;

/**
 * A transformation embedded in a model.
 */
public class MIREmbeddedTransformation extends MIRElement
{
	public MIREmbeddedTransformation()
	{
	}

	public MIREmbeddedTransformation(MIREmbeddedTransformation other)
	{
		super(other);
	}

	public SortedSet<MIRClassifierMap> getClassifierMaps()
	{
		return getLinks("ClassifierMap");
	}

	public MIRClassifierMap getClassifierMap(String name)
	{
		return getLink("ClassifierMap", name);
	}

	public int getClassifierMapCount()
	{
		return getLinkCount("ClassifierMap");
	}

	/**
	 * Fails when the map already has a parent, for example a model, since an owned object has only
	 * one owner.
	 */
	public boolean addClassifierMap(MIRClassifierMap value)
	{
		return addLink("ClassifierMap", value);
	}

	public boolean removeClassifierMap(MIRClassifierMap value)
	{
		return removeLink("ClassifierMap", value);
	}

	public SortedSet<MIRTransformationDataSet> getOutputTransformationDataSets()
	{
		return getLinks("OutputTransformationDataSet");
	}

	/**
	 * Returns false when the data set is already the output of some transformation, because that
	 * side holds one transformation at most.
	 */
	public boolean addOutputTransformationDataSet(MIRTransformationDataSet value)
	{
		return addLink("OutputTransformationDataSet", value);
	}

	public Iterator<MIRClassifierMap> getClassifierMapIterator()
	{
		return getClassifierMaps().iterator();
	}
}
