package MITI.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The base types: each logical name with the ANSI/ODBC data type it stands for.
 */
public final class MIRBaseTypeList
{
	public static final String UNDEFINED = "UNDEFINED";

	private static final Map<String, String> DATA_TYPES = new LinkedHashMap<String, String>();

	static
	{
		String[][] list = {
			{ UNDEFINED, "SQL_UNKNOWN_TYPE" }, { "STRING", "SQL_VARCHAR" }, { "FIXED STRING", "SQL_CHAR" },
			{ "LONG STRING", "SQL_LONGVARCHAR" }, { "UNICODE STRING", "SQL_WVARCHAR" }, { "FIXED UNICODE STRING", "SQL_WCHAR" },
			{ "INTEGER", "SQL_INTEGER" }, { "SMALL INTEGER", "SQL_SMALLINT" }, { "TINY INTEGER", "SQL_TINYINT" },
			{ "BIG INTEGER", "SQL_BIGINT" }, { "DECIMAL", "SQL_DECIMAL" }, { "NUMERIC", "SQL_NUMERIC" },
			{ "FLOAT", "SQL_FLOAT" }, { "REAL", "SQL_REAL" }, { "DOUBLE", "SQL_DOUBLE" }, { "BOOLEAN", "SQL_BOOLEAN" },
			{ "BIT", "SQL_BIT" }, { "DATE", "SQL_DATE" }, { "TIME", "SQL_TIME" }, { "TIMESTAMP", "SQL_TIMESTAMP" },
			{ "BINARY", "SQL_BINARY" }, { "VARBINARY", "SQL_VARBINARY" }, { "LONG BINARY", "SQL_LONGVARBINARY" } };
		for (String[] entry : list) {
			DATA_TYPES.put(entry[0], entry[1]);
		}
	}

	private MIRBaseTypeList()
	{
	}

	/** The logical name of a data type (or of a logical name), UNDEFINED when unknown. */
	public static String getLogicalName(String dataType)
	{
		for (Map.Entry<String, String> entry : DATA_TYPES.entrySet()) {
			if (entry.getValue().equalsIgnoreCase(dataType) || entry.getKey().equalsIgnoreCase(dataType)) {
				return entry.getKey();
			}
		}
		return UNDEFINED;
	}

	/** The data type of a logical name, the undefined one when unknown. */
	public static String getDataType(String logicalName)
	{
		return DATA_TYPES.getOrDefault(getLogicalName(logicalName), DATA_TYPES.get(UNDEFINED));
	}
}
