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

	/** generated members */
	public String getExpression()
	{
		return getValue("Expression");
	}

	public void setExpression(String value)
	{
		setValue("Expression", value);
	}

	public MIRFeature getSourceFeature()
	{
		return getLink("ViewSourceFeature");
	}

	public boolean addSourceFeature(MIRFeature value)
	{
		return addLink("ViewSourceFeature", value);
	}

	public boolean removeSourceFeature()
	{
		return removeLink("ViewSourceFeature");
	}
}
