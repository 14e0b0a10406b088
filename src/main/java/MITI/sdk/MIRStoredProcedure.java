package MITI.sdk;

/**
 * A stored procedure with its result and parameter data sets.
 */
public class MIRStoredProcedure extends MIRNamespaceElement
{
	public MIRStoredProcedure()
	{
	}

	public MIRStoredProcedure(MIRStoredProcedure other)
	{
		super(other);
	}
}
