package MITI.sdk;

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



	/** generated members */
	public MIRStoredProcedure getResultOfStoredProcedure()
	{
		return getLink("ResultOfStoredProcedure");
	}

	public boolean addResultOfStoredProcedure(MIRStoredProcedure value)
	{
		return value != null && value.addLink("ResultDataSet", this);
	}

	public boolean removeResultOfStoredProcedure()
	{
		return removeLink("ResultOfStoredProcedure", getLink("ResultOfStoredProcedure"));
	}

	public MIRStoredProcedure getParametersOfStoredProcedure()
	{
		return getLink("ParametersOfStoredProcedure");
	}

	public boolean addParametersOfStoredProcedure(MIRStoredProcedure value)
	{
		return value != null && value.addLink("ParametersDataSet", this);
	}

	public boolean removeParametersOfStoredProcedure()
	{
		return removeLink("ParametersOfStoredProcedure", getLink("ParametersOfStoredProcedure"));
	}
}
