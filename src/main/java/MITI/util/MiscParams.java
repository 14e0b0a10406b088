package MITI.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The Miscellaneous option string of a bridge: options start with a dash and may be followed by
 * values; double quotes keep spaces inside a value and are removed; an option may repeat;
 * -java.parameters takes all the rest of the string as it is written.
 */
public class MiscParams
{
	private static final String JAVA_PARAMETERS = "-java.parameters";

	private final Map<String, List<List<String>>> options = new LinkedHashMap<>();

	private MiscParams()
	{
	}

	public static MiscParams parse(String text)
	{
		MiscParams params = new MiscParams();
		List<String> current = null;
		int i = 0;
		int length = text == null ? 0 : text.length();
		while (i < length)
		{
			while (i < length && Character.isWhitespace(text.charAt(i)))
				i++;
			if (i >= length)
				break;
			StringBuilder token = new StringBuilder();
			boolean quoted = false;
			boolean startsWithQuote = text.charAt(i) == '"';
			for (; i < length && (quoted || !Character.isWhitespace(text.charAt(i))); i++)
			{
				char c = text.charAt(i);
				if (c == '"')
					quoted = !quoted;
				else
					token.append(c);
			}
			String word = token.toString();
			if (!startsWithQuote && word.startsWith("-") && word.length() > 1)
			{
				current = new ArrayList<>();
				params.options.computeIfAbsent(word, k -> new ArrayList<>()).add(current);
				if (word.equals(JAVA_PARAMETERS))
				{
					String rest = text.substring(i).trim();
					if (!rest.isEmpty())
						current.add(rest);
					break;
				}
			}
			else if (current != null)
			{
				current.add(word);
			}
		}
		return params;
	}

	public boolean contains(String option)
	{
		return options.containsKey(option);
	}

	/** The values of the option's first occurrence joined by spaces, or null when it is absent. */
	public String getValue(String option)
	{
		List<List<String>> occurrences = options.get(option);
		return occurrences == null ? null : String.join(" ", occurrences.get(0));
	}

	/**
	 * The Name=Value pairs of every occurrence of the option in the order given; a name without
	 * '=' maps to null. Null when the option is absent.
	 */
	public Map<String, String> getMappedValues(String option)
	{
		List<List<String>> occurrences = options.get(option);
		if (occurrences == null)
			return null;
		Map<String, String> map = new LinkedHashMap<>();
		for (List<String> values : occurrences)
			for (String value : values)
			{
				int eq = value.indexOf('=');
				if (eq < 0)
					map.put(value, null);
				else
					map.put(value.substring(0, eq), value.substring(eq + 1));
			}
		return map;
	}
}
