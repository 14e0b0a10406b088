package MITI.util.text;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A named collection of text literals. A text may refer to any literal of any collection as
 * ${Collection.key}; other ${...} and $NAME forms stay as written.
 */
public class TextLiteralCollection
{
	private static final Map<String, TextLiteralCollection> COLLECTIONS = new ConcurrentHashMap<>();
	private static final Pattern REFERENCE = Pattern.compile("\\$\\{([A-Za-z0-9_]+)\\.([A-Za-z0-9_.]+)\\}");
	private static final Pattern ARGUMENT = Pattern.compile("\\{(\\d+)\\}");

	private final String name;
	private final Map<String, TextLiteral> literals = new ConcurrentHashMap<>();

	public TextLiteralCollection(String aName)
	{
		name = aName;
		COLLECTIONS.put(aName, this);
	}

	public String getName()
	{
		return name;
	}

	public TextLiteral getLiteral(String key)
	{
		return literals.get(key);
	}

	/**
	 * The literal named "Collection.key" in any collection; the texts are English whatever the
	 * locale.
	 */
	public static TextLiteral getLiteral(String aLocaleId, String aQualifiedKey)
	{
		int dot = aQualifiedKey == null ? -1 : aQualifiedKey.indexOf('.');
		if (dot < 0)
			return null;
		TextLiteralCollection collection = COLLECTIONS.get(aQualifiedKey.substring(0, dot));
		return collection == null ? null : collection.getLiteral(aQualifiedKey.substring(dot + 1));
	}

	/** Replaces each {n} by the text of argument n; a missing argument leaves {n} as written. */
	public static String format(String text, Object... args)
	{
		if (args == null || args.length == 0)
			return text;
		Matcher matcher = ARGUMENT.matcher(text);
		StringBuilder sb = new StringBuilder();
		while (matcher.find())
		{
			int index = Integer.parseInt(matcher.group(1));
			String value = index < args.length ? String.valueOf(args[index]) : matcher.group();
			matcher.appendReplacement(sb, Matcher.quoteReplacement(value));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}

	static String resolve(String text, int depth)
	{
		if (depth > 20 || text.indexOf("${") < 0)
			return text;
		Matcher matcher = REFERENCE.matcher(text);
		StringBuilder sb = new StringBuilder();
		while (matcher.find())
		{
			TextLiteralCollection collection = COLLECTIONS.get(matcher.group(1));
			TextLiteral literal = collection == null ? null : collection.getLiteral(matcher.group(2));
			String value = literal == null ? matcher.group() : resolve(literal.text, depth + 1);
			matcher.appendReplacement(sb, Matcher.quoteReplacement(value));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}

	public class TextLiteral
	{
		private final String key;
		private final String text;

		public TextLiteral(String aKey, String aText)
		{
			key = aKey;
			text = aText;
			literals.put(aKey, this);
		}

		public String getKey()
		{
			return key;
		}

		public TextLiteralCollection getCollection()
		{
			return TextLiteralCollection.this;
		}

		/** The text with its ${Collection.key} references filled in. */
		public String getText()
		{
			return resolve(text, 0);
		}

		/** The text with its references and its {n} arguments filled in. */
		public String getMessage(Object... args)
		{
			return format(getText(), args);
		}

		@Override
		public String toString()
		{
			return getText();
		}
	}
}
