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

	/** The SQL expression of a computed column, "" when none. */
	public String getExpression()
	{
		return getValue("Expression");
	}

	/** The column this view column copies, or null. */
	public MIRFeature getSourceFeature()
	{
		return getLink("SQLViewSourceFeature");
	}

	public boolean addSourceFeature(MIRFeature value)
	{
		return addLink("SQLViewSourceFeature", value);
	}
}
