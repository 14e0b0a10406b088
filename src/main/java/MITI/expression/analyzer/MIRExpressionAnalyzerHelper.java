package MITI.expression.analyzer;

import MITI.expression.analyzer.engine.CollationMode;
import MITI.sdk.MIRObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Name rules shared by the engine and the parsers: canonical spelling and look-ups by collation.
 */
public final class MIRExpressionAnalyzerHelper
{
	/**
	 * Lineage option marking a name that was written quoted, so it compares by case.
	 */
	public static final int QUOTED_NAME = 4096;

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
}
