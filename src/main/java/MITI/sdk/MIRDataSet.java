/*
 * Data set classifier with its own classifier maps, kept as a link set that is sorted, searchable
 * by name and countable. It also reads links to a stored procedure whose result or parameters it
 * holds; this class only reads those two links.
 */
package MITI.sdk;
import java.util.SortedSet;

/**
 * A data set.
 */
public class MIRDataSet extends MIRClassifier
{
	public MIRDataSet()
	{
	}

	public MIRDataSet(MIRDataSet other)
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

	public boolean addClassifierMap(MIRClassifierMap value)
	{
		return addLink("ClassifierMap", value);
	}

	public boolean removeClassifierMap(MIRClassifierMap value)
	{
		return removeLink("ClassifierMap", value);
	}

	public MIRStoredProcedure getResultOfStoredProcedure()
	{
		return getLink("ResultOfStoredProcedure");
	}

	public MIRStoredProcedure getParametersOfStoredProcedure()
	{
		return getLink("ParametersOfStoredProcedure");
	}
}
