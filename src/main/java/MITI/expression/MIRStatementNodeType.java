package MITI.expression;

import java.util.HashMap;
import java.util.Map;

/**
 * The kinds of SQL statement the engine tells apart, by code; a transformation built for a
 * statement is named after its kind.
 */
public final class MIRStatementNodeType
{
	public static final short UNKNOWN = 0;
	public static final short SELECT = 1;
	public static final short INSERT = 2;
	public static final short UPDATE = 3;
	public static final short DELETE = 4;
	public static final short MERGE = 5;
	public static final short CREATE_TABLE = 6;
	public static final short CREATE_VIEW = 7;
	public static final short DROP_TABLE = 8;
	public static final short ALTER_TABLE = 9;
	public static final short CREATE_SYNONYM = 10;
	/** CALL, EXEC and EXECUTE (IMMEDIATE). */
	public static final short EXECUTE = 11;
	public static final short CREATE_PROCEDURE = 12;
	public static final short CREATE_FUNCTION = 13;
	/** USE schema (a Hive and MySQL statement). */
	public static final short USE = 30;
	/** A procedural script: the transformation whose output receives dynamic SQL. */
	public static final short SCRIPT = 36;

	private static final Map<Integer, String> NAMES = new HashMap<Integer, String>();

	static
	{
		NAMES.put((int) UNKNOWN, "STATEMENT");
		NAMES.put((int) SELECT, "SELECT");
		NAMES.put((int) INSERT, "INSERT");
		NAMES.put((int) UPDATE, "UPDATE");
		NAMES.put((int) DELETE, "DELETE");
		NAMES.put((int) MERGE, "MERGE");
		NAMES.put((int) CREATE_TABLE, "CREATE TABLE");
		NAMES.put((int) CREATE_VIEW, "CREATE VIEW");
		NAMES.put((int) DROP_TABLE, "DROP TABLE");
		NAMES.put((int) ALTER_TABLE, "ALTER TABLE");
		NAMES.put((int) CREATE_SYNONYM, "CREATE SYNONYM");
		NAMES.put((int) EXECUTE, "EXECUTE");
		NAMES.put((int) CREATE_PROCEDURE, "CREATE PROCEDURE");
		NAMES.put((int) CREATE_FUNCTION, "CREATE FUNCTION");
		NAMES.put((int) USE, "USE");
		NAMES.put((int) SCRIPT, "SCRIPT");
	}

	private MIRStatementNodeType()
	{
	}

	/** The name of a statement type, "STATEMENT" for an unknown code. */
	public static String getName(int statementType)
	{
		String name = NAMES.get(statementType);
		return name == null ? NAMES.get((int) UNKNOWN) : name;
	}
}
