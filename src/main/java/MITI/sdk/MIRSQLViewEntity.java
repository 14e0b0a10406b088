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

	public String getViewStatement()
	{
		return getValue("ViewStatement");
	}

	public void setViewStatement(String value)
	{
		setValue("ViewStatement", value);
	}

	public String getWhereClause()
	{
		return getValue("WhereClause");
	}

	public void setWhereClause(String value)
	{
		setValue("WhereClause", value);
	}

	public String getGroupByClause()
	{
		return getValue("GroupByClause");
	}

	public void setGroupByClause(String value)
	{
		setValue("GroupByClause", value);
	}

	public String getHavingClause()
	{
		return getValue("HavingClause");
	}

	public void setHavingClause(String value)
	{
		setValue("HavingClause", value);
	}

	public String getOrderByClause()
	{
		return getValue("OrderByClause");
	}

	public void setOrderByClause(String value)
	{
		setValue("OrderByClause", value);
	}

	public String getComment()
	{
		return getValue("Comment");
	}

	public void setComment(String value)
	{
		setValue("Comment", value);
	}

	public byte getSelectType()
	{
		return (byte) getLong("SelectType", 0);
	}

	public void setSelectType(byte value)
	{
		setValue("SelectType", value);
	}

	public byte getViewType()
	{
		return (byte) getLong("ViewType", 0);
	}

	public void setViewType(byte value)
	{
		setValue("ViewType", value);
	}

	public byte getViewStatementType()
	{
		return (byte) getLong("ViewStatementType", 0);
	}

	public void setViewStatementType(byte value)
	{
		setValue("ViewStatementType", value);
	}

	/** The map that computes the view from its sources, or null. */
	public MIRClassifierMap getClassifierMap()
	{
		return getDestinationOfClassifierMap();
	}

	public java.util.SortedSet<MIRSQLViewAssociation> getDestinationOfSQLViewAssociations()
	{
		return getLinks("DestinationOfSQLViewAssociation");
	}

	public int getDestinationOfSQLViewAssociationCount()
	{
		return getLinkCount("DestinationOfSQLViewAssociation");
	}

	public boolean addDestinationOfSQLViewAssociation(MIRSQLViewAssociation value)
	{
		return addLink("DestinationOfSQLViewAssociation", value);
	}
}
