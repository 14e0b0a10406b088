package MITI.sdk;

/**
 * A SQL query text.
 */
public class MIRSqlQuery extends MIRElement
{
	public MIRSqlQuery()
	{
	}

	public MIRSqlQuery(MIRSqlQuery other)
	{
		super(other);
	}
}
