package MITI.sdk;

/**
 * An attribute of a SQL view.
 */
public class MIRSQLViewAttribute extends MIRAttribute
{
	public MIRSQLViewAttribute()
	{
	}

	public MIRSQLViewAttribute(MIRSQLViewAttribute other)
	{
		super(other);
	}
}
