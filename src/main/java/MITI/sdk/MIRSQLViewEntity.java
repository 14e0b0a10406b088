package MITI.sdk;
import java.util.SortedSet;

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

	/** generated members */
	public String getComment()
	{
		return getValue("Comment");
	}

	public void setComment(String value)
	{
		setValue("Comment", value);
	}

	public String getViewStatement()
	{
		return getValue("ViewStatement");
	}

	public void setViewStatement(String value)
	{
		setValue("ViewStatement", value);
	}

	public byte getViewStatementType()
	{
		return (byte) getLong("ViewStatementType", 0);
	}

	public void setViewStatementType(byte value)
	{
		setValue("ViewStatementType", value);
	}

	public byte getViewType()
	{
		return (byte) getLong("ViewType", 0);
	}

	public void setViewType(byte value)
	{
		setValue("ViewType", value);
	}

	public byte getSelectType()
	{
		return (byte) getLong("SelectType", 0);
	}

	public void setSelectType(byte value)
	{
		setValue("SelectType", value);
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

	public SortedSet<MIRSQLViewAssociation> getDestinationOfSQLViewAssociations()
	{
		return getLinks("DestinationOfSQLViewAssociation");
	}

	public MIRSQLViewAssociation getDestinationOfSQLViewAssociation(String name)
	{
		return getLink("DestinationOfSQLViewAssociation", name);
	}

	public int getDestinationOfSQLViewAssociationCount()
	{
		return getLinkCount("DestinationOfSQLViewAssociation");
	}

	public boolean addDestinationOfSQLViewAssociation(MIRSQLViewAssociation value)
	{
		return addLink("DestinationOfSQLViewAssociation", value);
	}

	public boolean removeDestinationOfSQLViewAssociation(MIRSQLViewAssociation value)
	{
		return removeLink("DestinationOfSQLViewAssociation", value);
	}

	/** The map with the view as destination, or null. */
	public MIRClassifierMap getClassifierMap()
	{
		return getDestinationOfClassifierMap();
	}
}
