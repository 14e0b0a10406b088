package MITI.sdk;

/**
 * A SQL query text.
 */
public class MIRSqlQuery extends MIREmbeddedTransformation
{
	public MIRSqlQuery()
	{
	}

	public MIRSqlQuery(MIRSqlQuery other)
	{
		super(other);
	}
}
