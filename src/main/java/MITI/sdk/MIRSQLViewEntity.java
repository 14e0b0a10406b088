package MITI.sdk;

/**
 * A SQL view.
 */
public class MIRSQLViewEntity extends MIRClass
{
	public MIRSQLViewEntity()
	{
	}

	public MIRSQLViewEntity(MIRSQLViewEntity other)
	{
		super(other);
	}
}
