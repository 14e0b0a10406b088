package MITI.expression;

/**
 * The database types (SQL dialects) the expression engine knows, by the codes the parsers use.
 */
public final class MIRExpressionLangType
{
	private static final String[] NAMES = {
		"ODBC", "ORACLE", "MICROSOFT SQL SERVER", "DB2/UDB", "TERADATA", "POSTGRESQL", "SYBASE", "INFORMIX", "NETEZZA",
		"ODBC", "MYSQL", "HIVE", "ACCESS", "TALEND.VECTORWISE", "ORACLE BI SERVER", "APACHE CASSANDRA", "HP VERTICA",
		"SALESFORCE", "SAP HANA", "PRESTO", "SNOWFLAKE", "REDSHIFT", "DENODO", "AMAZONAURORA", "GOOGLE BIGQUERY",
		"AMAZONATHENA", "SYBASE AS ENTERPRISE"
	};

	private MIRExpressionLangType()
	{
	}

	/**
	 * The system type name of a database type code, "ODBC" for an unknown code.
	 */
	public static String getName(int databaseType)
	{
		return databaseType >= 0 && databaseType < NAMES.length ? NAMES[databaseType] : NAMES[0];
	}

	/**
	 * The code of a system type name: an exact match ignoring case first, then the longest name the
	 * system type starts with (as in "ORACLE 19c"); 0 when unknown.
	 */
	public static int getDatabaseType(String systemType)
	{
		if (systemType == null)
		{
			return 0;
		}
		String type = systemType.trim().toUpperCase();
		int best = 0;
		int bestLength = 0;
		for (int i = 1; i < NAMES.length; i++)
		{
			if (type.equals(NAMES[i]))
			{
				return i;
			}
			if (type.startsWith(NAMES[i]) && NAMES[i].length() > bestLength)
			{
				best = i;
				bestLength = NAMES[i].length();
			}
		}
		return best;
	}
}
