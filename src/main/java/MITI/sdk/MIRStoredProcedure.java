/*
 * A stored procedure operation that links two data sets under separate roles: ResultDataSet for
 * what it returns and ParametersDataSet for its parameters.
 */
package MITI.sdk;

/**
 * A stored procedure with its result and parameter data sets.
 */
public class MIRStoredProcedure extends MIROperation
{
	public MIRStoredProcedure()
	{
	}

	public MIRStoredProcedure(MIRStoredProcedure other)
	{
		super(other);
	}

	public MIRDataSet getResultDataSet()
	{
		return getLink("ResultDataSet");
	}

	public boolean addResultDataSet(MIRDataSet value)
	{
		return addLink("ResultDataSet", value);
	}

	/**
	 * This data set is kept apart from the result set, so each can be fetched by its own role.
	 */
	public MIRDataSet getParametersDataSet()
	{
		return getLink("ParametersDataSet");
	}

	public boolean addParametersDataSet(MIRDataSet value)
	{
		return addLink("ParametersDataSet", value);
	}
}
