/*
 * Turns a filter string of names separated by `,` or `;` into `FilterItem`s. The constructor trims
 * the input and builds the tokenizer pattern; a lone `%` gives no filters. Otherwise `parse`
 * splits the input into tokens and groups each NOT or REGEXP_LIKE with the tokens that follow it.
 * `createFilterItem` then classifies each group as IN, NOT_IN, LIKE, NOT_LIKE, REGEXP or
 * NOT_REGEXP. A doubled `%%` stands for a literal percent sign, detected with a random key that
 * does not occur in the condition.
 */
package MITI.bridges.sql;

import MITI.messages.MIRModelBridge.BLIB;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SqlFilterParser {

	public enum FilterOperatorType {
		IN, NOT_IN, LIKE, NOT_LIKE, REGEXP, NOT_REGEXP
	}

	public class FilterItem {
		private FilterOperatorType operator;
		private boolean quoted;
		private String condition;

		public FilterItem(FilterOperatorType operator, boolean quoted, String condition) {
			this.operator = operator;
			this.quoted = quoted;
			this.condition = condition;
		}

		public boolean equals(FilterOperatorType operator) { return this.operator.equals(operator); }

		public String getCondition() { return this.condition; }

		public boolean isQuoted() { return this.quoted; }

		public FilterOperatorType getOperator() { return this.operator; }

		@Override
		public String toString() { return String.format("%s:{%s}", operator, condition); }
	}

	String input = null;
	private List<FilterItem> filters = new ArrayList<FilterItem>();

	public SqlFilterParser(String input) {
		this.input = input.trim();
		initRegex();
		if (this.input.equalsIgnoreCase("%")) {
			this.filters = new ArrayList<FilterItem>();
		} else {
			this.filters = parse();
		}
	}

	/**
	 * Tries random strings of length 1 up to 6, six tries per length, 36 attempts in all. It
	 * returns the first string that does not occur in the input and throws IllegalStateException
	 * if none is found.
	 */
	private String getEscapeKey(String input) {
		String[] items = new String[] { "~", "#", "@", ":", "_", "/", "`" };
		String key = null;
		outer: for (int i = 1; i < items.length; i++) {
			for (int j = 1; j < items.length; j++) {
				String tmpKey = generateRandomString(items, i);
				if (!input.contains(tmpKey)) {
					key = tmpKey;
					break outer;
				}
			}
		}
		if (key != null) {
			BLIB.DBG_DEBUG.log("Found unique key [" + key + "] for filter string '" + input + "'");
		} else
			throw new IllegalStateException();
		return key;
	}

	/**
	 * Picks `length` distinct indices by rejection: `k` counts how often `idx[i]` occurs in
	 * `idx[0..i]`, including itself, so k equal to 1 means the index is new. The clamp keeps the
	 * index within the array bounds.
	 */
	private String generateRandomString(String[] items, int length) {
		if (length > items.length)
			throw new IllegalArgumentException();
		int size = items.length;
		int[] idx = new int[length];
		int k = 0;
		for (int i = 0; i < length; i++) {
			boolean mark = false;
			do {
				k = 0;
				idx[i] = (int) (Math.random() * size);
				if (idx[i] > size - 1)
					idx[i] = size - 1;
				for (int j = 0; j <= i; j++) {
					if (idx[j] == idx[i])
						k++;
				}
				if (k <= 1)
					mark = true;
			} while (!mark);
		}
		StringBuilder str = new StringBuilder();
		for (int index : idx) {
			str.append(items[index]);
		}
		return str.toString();
	}

	/**
	 * Sets custom delimiters and builds the pattern, but parses no input, so `filters` stays
	 * empty; this form only serves `splitFilterItems`.
	 */
	public SqlFilterParser(String delimiters, boolean noUse) {
		this.delimiters = delimiters;
		initRegex();
	}

	/**
	 * Field initializers run before the constructor body, so the input constructor tokenizes with
	 * these defaults.
	 */
	protected String delimiters = ",;";

	String regex = null;
	protected Pattern pattern = null;

	protected void initRegex() {
		// Escapes the first dot in the delimiter set before it is put into the character classes.
		String delim = this.delimiters.replaceFirst("\\.", "\\\\.");
		// Group 1 matches a quoted token whose inner quotes are doubled. Group 2 matches a run of
		// characters that are not whitespace, delimiters or quotes, and consumes one trailing dot.
		// Example: "sch.tab, 'a b'" gives the tokens sch, tab and 'a b'.
		regex = String.format("('(?:[^']|'')+')|(?:([^\\s%s']+)\\.?)|([^\\s%s']+)\\s", delim, delim);
		pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
	}

	public List<String> splitFilterItems(String input) {
		List<String> list = new ArrayList<String>();
		Matcher matcher = pattern.matcher(input);
		while (matcher.find()) {
			// Each match sets only one alternative, so only the non-null groups are kept.
			for (int i = 1; i <= matcher.groupCount(); i++) {
				String res = matcher.group(i);
				if (res != null)
					list.add(res);
			}
		}
		debugFilterParts(list);
		return list;
	}

	StringBuilder dbgTokens = null;

	private void debugFilterParts(List<String> list) {
		dbgTokens = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			String cond = list.get(i).trim();
			dbgTokens.append("[" + cond + "]");
			if (i != (list.size() - 1))
				dbgTokens.append(", ");
		}
		if (dbgTokens.length() != 0)
			BLIB.DBG_DEBUG.log("The Filter tokens: " + dbgTokens);
	}

	public String getFilterPartsDebugText() { return (dbgTokens == null) ? "" : dbgTokens.toString(); }

	/**
	 * Example groupings: "NOT REGEXP_LIKE 'x.*'" becomes the single group [NOT, REGEXP_LIKE,
	 * 'x.*'], and "NOT ab%" becomes [NOT, ab%]. Advancing `i` inside the loop consumes the grouped
	 * tokens. A trailing NOT keeps a one-token group.
	 */
	protected List<FilterItem> parse() {
		List<FilterItem> filters = new ArrayList<FilterItem>();
		if (!input.isEmpty()) {
			List<String> filterItems = splitFilterItems(input);
			BLIB.DBG_DEBUG.log("The Filter items:");
			for (int i = 0; i < filterItems.size(); i++) {
				List<String> items = new ArrayList<String>();
				String word = filterItems.get(i);
				items.add(word);
				if ("NOT".equalsIgnoreCase(word)) {
					if (i + 1 < filterItems.size()) {
						String next = filterItems.get(i + 1);
						items.add(next);
						i++;
						if ("REGEXP_LIKE".equalsIgnoreCase(next)) {
							if (i + 1 < filterItems.size()) {
								items.add(filterItems.get(i + 1));
								i++;
							}
						}
					}
				} else if ("REGEXP_LIKE".equalsIgnoreCase(word)) {
					if (i + 1 < filterItems.size()) {
						items.add(filterItems.get(i + 1));
						i++;
					}
				}

				FilterItem item = createFilterItem(items);
				if (item != null) {
					BLIB.DBG_DEBUG.log("\tOperator '" + item.operator + "' Condition [" + item.getCondition() + "] Items:" + items);
					filters.add(item);
				} else if (!word.isEmpty()){
					BLIB.DBG_DEBUG.log("\tCan't create a Filter from [" + word + "]");
				}
			}
		}
		return filters;
	}

	protected boolean isQuoted(String condition) { return (condition.startsWith("'") && condition.endsWith("'")); }

	/**
	 * The condition is always the last token, and `quoted` is read before the quotes are stripped.
	 * Without any `%`, one token gives IN and two give NOT_IN. Example: "a%%b" maps to a key with
	 * no `%`, so it becomes IN "a%b"; "a%%b%" keeps a single `%` and becomes LIKE "a%b%". A `%`
	 * group led by anything other than NOT throws.
	 */
	protected FilterItem createFilterItem(List<String> items) {
		FilterItem filterItem = null;
		int size = items.size();
		if (size > 0 && size < 4) {
			String condition = items.get(size - 1);
			boolean quoted = isQuoted(condition);
			condition = replaceQuotes(condition);
			if (size > 1 && ("REGEXP_LIKE".equalsIgnoreCase(items.get(0)) || ("REGEXP_LIKE".equalsIgnoreCase(items.get(1))))) {
				filterItem = new FilterItem((size == 3) ? FilterOperatorType.NOT_REGEXP : FilterOperatorType.REGEXP, quoted, condition);
			} else {
				boolean hasPercentSign = false;
				String key = getEscapedPercentMarkPattern(condition);
				if (key != null) {
					hasPercentSign = key.matches(".*[%].*");
					condition = condition.replaceAll("%%", "%");
				} else if (condition.matches(".*[%].*"))
					hasPercentSign = true;

				if (hasPercentSign) {
					if (items.size() > 1) {
						String operator = items.get(0);
						if (operator.equalsIgnoreCase("NOT")) {
							String value = items.get(1);
							if (value.equalsIgnoreCase(items.get(size - 1))) {
								filterItem = new FilterItem(FilterOperatorType.NOT_LIKE, quoted, condition);
							} else
								throw new IllegalStateException("Wrong filter syntax [" + operator + "]");
						} else
							throw new IllegalStateException("Wrong operator [" + operator + "]");
					} else
						filterItem = new FilterItem(FilterOperatorType.LIKE, quoted, condition);
				} else {
					if (items.size() > 2)
						throw new IllegalStateException("Wrong table or schema name structure [" + items + "]");
					filterItem = new FilterItem((items.size() > 1) ? FilterOperatorType.NOT_IN : FilterOperatorType.IN, quoted, condition);
				}
			}
		} else
			throw new IllegalArgumentException("Wrong filter structure [" + items + "]");
		return filterItem;
	}

	/**
	 * Removes only one leading and one trailing quote, so doubled quotes inside the name are kept
	 * as they are.
	 */
	protected String replaceQuotes(String name) { return name.replaceFirst("^'", "").replaceFirst("'$", ""); }

	/**
	 * Returns null when the condition has no `%%`; otherwise it returns the condition with each
	 * `%%` replaced by a key that is not in the text, so the `%` signs left over are the
	 * wildcards.
	 */
	private String getEscapedPercentMarkPattern(String condition) {
		String result = null;
		if (!condition.matches(".*%%.*"))
			return result;

		result = condition.replaceAll("%%", getEscapeKey(condition));
		return result;
	}

	public List<FilterItem> getFilterNodes() { return this.filters; }

}
