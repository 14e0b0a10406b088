package MITI.expression.analyzer.engine;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The rules of one SQL dialect: its name collation and what its syntax supports.
 */
public class MIRParserOptions
{
	private static final Set<String> FEATURE_KEYWORDS = new HashSet<>(Arrays.asList(
		"CURRENT_DATE", "CURRENT_TIME", "CURRENT_TIMESTAMP", "CURRENT_USER", "SESSION_USER", "SYSTEM_USER", "USER",
		"LOCALTIME", "LOCALTIMESTAMP"));
	private static final Set<String> ORACLE_FEATURE_KEYWORDS = new HashSet<>(Arrays.asList(
		"SYSDATE", "SYSTIMESTAMP", "ROWNUM", "ROWID", "LEVEL", "UID"));

	private static final Set<String> BUILT_IN_FUNCTIONS = new HashSet<>(Arrays.asList(
		"SUM", "COUNT", "AVG", "MIN", "MAX", "STDDEV", "VARIANCE", "LISTAGG", "STRING_AGG", "GROUP_CONCAT", "ARRAY_AGG",
		"ROW_NUMBER", "RANK", "DENSE_RANK", "NTILE", "LAG", "LEAD", "FIRST_VALUE", "LAST_VALUE",
		"COALESCE", "NVL", "NVL2", "ISNULL", "IFNULL", "NULLIF", "DECODE", "IIF", "GREATEST", "LEAST",
		"CAST", "CONVERT", "TO_CHAR", "TO_DATE", "TO_NUMBER", "TO_TIMESTAMP",
		"UPPER", "LOWER", "TRIM", "LTRIM", "RTRIM", "SUBSTR", "SUBSTRING", "CONCAT", "LENGTH", "LEN", "REPLACE",
		"INSTR", "CHARINDEX", "POSITION", "LPAD", "RPAD", "LEFT", "RIGHT", "INITCAP",
		"ROUND", "TRUNC", "FLOOR", "CEIL", "CEILING", "ABS", "MOD", "POWER", "SQRT", "SIGN", "EXP", "LN", "LOG",
		"NOW", "GETDATE", "SYSDATE", "CURRENT_DATE", "CURRENT_TIMESTAMP", "DATEADD", "DATEDIFF", "DATE_TRUNC",
		"EXTRACT", "YEAR", "MONTH", "DAY", "DATE", "TIMESTAMP", "ADD_MONTHS", "MONTHS_BETWEEN", "LAST_DAY",
		"HASH", "MD5"));

	private final int databaseType;

	/** The options of a database type. */
	public MIRParserOptions(int databaseType)
	{
		this.databaseType = databaseType;
	}

	/**
	 * Oracle and DB2 group procedures and functions in packages (schema.package.procedure).
	 */
	public boolean supportPackages()
	{
		return databaseType == 1 || databaseType == 3;
	}

	/**
	 * Hive and BigQuery address nested fields with dotted paths after the column (col.field).
	 */
	public boolean supportHierarchies()
	{
		return databaseType == 11 || databaseType == 24;
	}

	/**
	 * Names of pseudo tables that need no FROM source, such as Oracle's DUAL.
	 */
	public boolean isReservedClassifierKeyword(String name)
	{
		return name != null && "DUAL".equalsIgnoreCase(name);
	}

	/**
	 * Names that read like a column but are values of the dialect, such as CURRENT_DATE or SYSDATE.
	 */
	public boolean isReservedFeatureKeyword(String name)
	{
		if (name == null)
		{
			return false;
		}
		String upper = name.toUpperCase();
		return FEATURE_KEYWORDS.contains(upper) || databaseType == 1 && ORACLE_FEATURE_KEYWORDS.contains(upper);
	}

	/**
	 * Whether a function is one of the SQL functions every dialect knows (an unqualified name such
	 * as SUM or COALESCE), rather than a user function or procedure.
	 */
	public boolean isBuiltInFunction(List<String> nameParts)
	{
		return nameParts.size() == 1 && BUILT_IN_FUNCTIONS.contains(nameParts.get(0).toUpperCase());
	}

	/**
	 * The collation of a database type: Oracle, DB2, PostgreSQL, SAP HANA, Snowflake, Cassandra and
	 * Sybase 26 fold unquoted names and keep quoted ones; MySQL and Sybase compare exactly; the others
	 * (ODBC included) ignore case.
	 */
	public static CollationMode getCollationMode(int databaseType, int parserType)
	{
		switch (databaseType)
		{
			case 1:
			case 3:
			case 5:
			case 15:
			case 18:
			case 20:
				return CollationMode.QuotedCaseSensitive;
			case 6:
			case 10:
			case 26:
				return CollationMode.CaseSensitive;
			default:
				return CollationMode.CaseInsensitive;
		}
	}

	/**
	 * Whether the collation depends on the server's setting (case options per connection): SQL
	 * Server, Sybase, MySQL and ODBC sources.
	 */
	public static boolean isConfigurableCollation(int databaseType, int parserType)
	{
		return databaseType == 0 || databaseType == 2 || databaseType == 6 || databaseType == 9 || databaseType == 10 || databaseType == 26;
	}
}
