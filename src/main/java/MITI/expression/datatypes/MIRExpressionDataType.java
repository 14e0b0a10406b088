package MITI.expression.datatypes;

import MITI.MIRException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A data type written in SQL, as in VARCHAR(20) or DECIMAL(10,2): its name, length and scale,
 * and the logical base type it stands for.
 */
public class MIRExpressionDataType
{
	private static final Pattern TEXT = Pattern.compile("\\s*([A-Za-z_][A-Za-z0-9_ ]*?)\\s*(\\(\\s*(\\d+)\\s*(,\\s*(\\d+)\\s*)?\\))?\\s*");

	/** The logical base type of a SQL type. */
	public static final class Info
	{
		private final String name;

		Info(String name)
		{
			this.name = name;
		}

		/** The base type name, as the model's base type list names it. */
		public String getName()
		{
			return name;
		}
	}

	private final String name;
	private final int length;
	private final int scale;

	private MIRExpressionDataType(String name, int length, int scale)
	{
		this.name = name;
		this.length = length;
		this.scale = scale;
	}

	/** Reads a data type text; throws when it is not NAME, NAME(length) or NAME(length,scale). */
	public static MIRExpressionDataType deserialize(String text) throws MIRException
	{
		Matcher matcher = TEXT.matcher(text == null ? "" : text);
		if (!matcher.matches()) {
			throw new MIRException("Not a data type: '" + text + "'");
		}
		int length = matcher.group(3) != null ? Integer.parseInt(matcher.group(3)) : 0;
		int scale = matcher.group(5) != null ? Integer.parseInt(matcher.group(5)) : 0;
		return new MIRExpressionDataType(matcher.group(1).toUpperCase(), length, scale);
	}

	public int getLength()
	{
		return length;
	}

	public int getScale()
	{
		return scale;
	}

	/** The logical base type, named as the model's base type list names it (STRING, INTEGER ...). */
	public Info getInfo()
	{
		String type = name.replaceAll("\\s.*", "");
		String base;
		if (type.matches("VARCHAR2?|TEXT|STRING|CLOB")) {
			base = "STRING";
		} else if (type.matches("CHAR(ACTER)?")) {
			base = "FIXED STRING";
		} else if (type.matches("NVARCHAR2?|NTEXT|NCLOB")) {
			base = "UNICODE STRING";
		} else if (type.equals("NCHAR")) {
			base = "FIXED UNICODE STRING";
		} else if (type.matches("INT(EGER)?")) {
			base = "INTEGER";
		} else if (type.equals("SMALLINT")) {
			base = "SMALL INTEGER";
		} else if (type.equals("TINYINT")) {
			base = "TINY INTEGER";
		} else if (type.equals("BIGINT")) {
			base = "BIG INTEGER";
		} else if (type.matches("DEC(IMAL)?|NUMBER")) {
			base = "DECIMAL";
		} else if (type.matches("NUMERIC|FLOAT|REAL|DOUBLE|BOOLEAN|BIT|DATE|TIME|TIMESTAMP|BINARY|VARBINARY")) {
			base = type;
		} else if (type.equals("BLOB")) {
			base = "LONG BINARY";
		} else {
			base = "UNDEFINED";
		}
		return new Info(base);
	}
}
