package MITI.expression.analyzer;

import MITI.expression.analyzer.engine.CollationMode;
import MITI.expression.MIRStatementNodeType;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRElementNamePart;
import MITI.sdk.MIRElementNode;
import MITI.sdk.MIRExpressionNode;
import MITI.sdk.MIRObject;
import MITI.sdk.MIROperationNode;
import MITI.sdk.MIRStatementNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Name rules shared by the engine and the parsers: canonical spelling and look-ups by collation.
 */
public final class MIRExpressionAnalyzerHelper
{
	/**
	 * Lineage option marking a name that was written quoted, so it compares by case.
	 */
	private static final int QUOTED_NAME = 4096;

	private static final Pattern TEMPORARY_TABLE = Pattern.compile("^\\s*CREATE\\s+(OR\\s+REPLACE\\s+)?((GLOBAL|LOCAL|MULTISET|SET)\\s+)*(TEMPORARY|TEMP|VOLATILE)\\s", Pattern.CASE_INSENSITIVE);

	private MIRExpressionAnalyzerHelper()
	{
	}

	/**
	 * The spelling the database stores for a name: unquoted names are upper-cased by Oracle, DB2,
	 * SAP HANA and Snowflake and lower-cased by PostgreSQL and Cassandra; quoted names stay.
	 */
	public static String getCanonicalName(String name, boolean quoted, int databaseType)
	{
		if (name == null || quoted)
		{
			return name;
		}
		switch (databaseType)
		{
			case 1:
			case 3:
			case 18:
			case 20:
				return name.toUpperCase();
			case 5:
			case 15:
				return name.toLowerCase();
			default:
				return name;
		}
	}

	/**
	 * Whether an object's name matches, under the collation; a name the model holds as quoted
	 * compares by case unless the collation ignores case.
	 */
	public static boolean match(String name, boolean delimited, MIRObject object, CollationMode mode)
	{
		if (object == null)
		{
			return false;
		}
		return mode.matches(name, delimited, object.getName());
	}

	/**
	 * The elements whose name matches, in the collection's order; an empty list when none.
	 */
	public static <T extends MIRObject> List<T> getItems(String name, boolean delimited, Collection<T> elements, CollationMode mode)
	{
		List<T> items = new ArrayList<>();
		if (name == null || elements == null)
		{
			return items;
		}
		for (T element : elements)
		{
			if (match(name, delimited, element, mode))
			{
				items.add(element);
			}
		}
		return items;
	}

	/**
	 * The first element whose name matches, or null.
	 */
	public static <T extends MIRObject> T getItem(String name, boolean delimited, Collection<T> elements, CollationMode mode)
	{
		List<T> items = getItems(name, delimited, elements, mode);
		return items.isEmpty() ? null : items.get(0);
	}

	/**
	 * Marks a model object created from a quoted name (lineage option 4096) where the collation
	 * compares quoted names by case.
	 */
	public static void setCollationLineageOption(MIRObject object, boolean quoted, CollationMode mode)
	{
		if (quoted && mode != CollationMode.CaseInsensitive && object instanceof MIRElement) {
			((MIRElement) object).setLineageOption(QUOTED_NAME);
		}
	}

	private static int getStatementType(MIRExpressionNode node)
	{
		MIRStatementNode statement = node.getStatementNode();
		return statement != null ? statement.getStatementType() : -1;
	}

	/** Whether the node names the table (or procedure) a statement creates, writes or drops. */
	private static boolean isTarget(MIRExpressionNode node)
	{
		return "true".equals(node.getValue("Target"));
	}

	public static boolean isCreateSynonym(MIRElementNode node)
	{
		return getStatementType(node) == MIRStatementNodeType.CREATE_SYNONYM;
	}

	/** Whether the node is one of the two names (old at position 0, new at 1) of ALTER TABLE ... RENAME TO. */
	public static boolean isRenameTable(MIRElementNode node)
	{
		return getStatementType(node) == MIRStatementNodeType.ALTER_TABLE;
	}

	public static boolean isDropTable(MIRElementNode node)
	{
		return getStatementType(node) == MIRStatementNodeType.DROP_TABLE && isTarget(node);
	}

	public static boolean isCreateTable(MIRElementNode node)
	{
		return getStatementType(node) == MIRStatementNodeType.CREATE_TABLE && isTarget(node);
	}

	/**
	 * Whether the created table is temporary: CREATE [GLOBAL|LOCAL] TEMPORARY / TEMP / VOLATILE
	 * TABLE, or for SQL Server and Sybase a name starting with #.
	 */
	public static boolean isCreateTmpTable(MIRElementNode node, int databaseType)
	{
		if (!isCreateTable(node)) {
			return false;
		}
		MIRElementNamePart last = node.getElementNamePartCount() > 0 ? node.getElementNamePartByPosition().get(node.getElementNamePartCount() - 1) : null;
		if ((databaseType == 2 || databaseType == 26) && last != null && last.getName().startsWith("#")) {
			return true;
		}
		return TEMPORARY_TABLE.matcher(node.getStatementNode().getText()).find();
	}

	/** Whether the node names the procedure or function a CREATE PROCEDURE / FUNCTION defines. */
	public static boolean isCreateOperation(MIRElementNode node)
	{
		int type = getStatementType(node);
		return (type == MIRStatementNodeType.CREATE_PROCEDURE || type == MIRStatementNodeType.CREATE_FUNCTION) && isTarget(node);
	}

	/** Whether the call stands where a table is read (FROM TABLE(f())) rather than in an expression. */
	public static boolean isInClassifierContext(MIROperationNode node)
	{
		return node.isClassifierContext();
	}

	/** The name of the table a CREATE SYNONYM stands for (its last name part), "" when none. */
	public static String getSynonymReferencedTable(MIRElementNode node)
	{
		MIRStatementNode statement = node.getStatementNode();
		if (statement != null) {
			for (MIRExpressionNode child : statement.getExpressionNodeByPosition()) {
				if (child != node && child instanceof MIRElementNode && ((MIRElementNode) child).getDestinationElementType() == 75) {
					List<MIRElementNamePart> parts = ((MIRElementNode) child).getElementNamePartByPosition();
					return parts.get(parts.size() - 1).getName();
				}
			}
		}
		return "";
	}
}
