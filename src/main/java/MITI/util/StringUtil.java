/*
 * Joins the string forms of items with a separator placed between them; the array form wraps the
 * array as a list and reuses the collection form.
 */
package MITI.util;

import java.util.Arrays;
import java.util.Collection;

/**
 * String helpers.
 */
public final class StringUtil
{
	private StringUtil()
	{
	}

	public static String join(Collection<?> items, String separator)
	{
		StringBuilder sb = new StringBuilder();
		// Empty before the first item so nothing leads: items a, b with "," give "a,b", and no
		// items give "".
		String next = "";
		for (Object item : items)
		{
			sb.append(next).append(item);
			next = separator;
		}
		return sb.toString();
	}

	public static String join(Object[] items, String separator)
	{
		return join(Arrays.asList(items), separator);
	}
}
