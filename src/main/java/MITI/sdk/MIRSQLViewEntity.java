/*
 * Describes a SQL view through stored text values (the statement, the clause texts and a comment)
 * and byte kind codes. It also reaches the classifier map it is the destination of, and its SQL
 * view associations under the role DestinationOfSQLViewAssociation. Of the stored values, only the
 * statement and the comment have setters here.
 */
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

	public String getGroupByClause()
	{
		return getValue("GroupByClause");
	}

	public String getHavingClause()
	{
		return getValue("HavingClause");
	}

	public String getOrderByClause()
	{
		return getValue("OrderByClause");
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
		// Each byte code is read as a long and narrowed, so a stored value above 127 wraps to a
		// negative one.
		return (byte) getLong("SelectType", 0);
	}

	public byte getViewType()
	{
		return (byte) getLong("ViewType", 0);
	}

	public byte getViewStatementType()
	{
		return (byte) getLong("ViewStatementType", 0);
	}

	/** The map that computes the view from its sources, or null. */
	public MIRClassifierMap getClassifierMap()
	{
		// Delegates to the inherited destination-of-classifier-map lookup and only gives it a
		// view-specific name.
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
