/*
 * Decides whether a name passes a filter parsed by `SqlFilterParser`. The constructor sorts the
 * parser's items into exact and pattern lists, each with an include and an exclude variant.
 * `isPrinted` checks a name against them, with the exclusions checked first. `%` patterns are
 * turned into regular expressions, and case folding follows `isCaseSensitive`.
 */
package MITI.bridges.sql;

import MITI.bridges.sql.SqlFilterParser.FilterItem;
import MITI.bridges.sql.SqlFilterParser.FilterOperatorType;

import java.util.ArrayList;
import java.util.List;

public class JdbcSqlFilterPrinter extends SqlFilterPrinter {

	protected List<String> fullNames = new ArrayList<>();
	protected List<String> fullNamesNot = new ArrayList<>();
	protected List<FilterItem> likeNames = new ArrayList<>();
	protected List<FilterItem> likeNamesNot = new ArrayList<>();

	public JdbcSqlFilterPrinter(SqlFilterParser parser, TargetType type) {
		this(parser, type, true);
	}

	public JdbcSqlFilterPrinter(SqlFilterParser parser, TargetType type, boolean isCaseSensitive) {
		super(parser, type, isCaseSensitive);
		filters = parser.getFilterNodes();
		init();
	}

	/**
	 * Sorts each filter item by its operator: IN and NOT_IN keep only the condition text for exact
	 * comparison, while the LIKE and REGEXP variants keep the whole item so the operator is known
	 * during conversion.
	 */
	private void init() {
		for (FilterItem node : this.filters) {
			FilterOperatorType operator = node.getOperator();
			if (operator == FilterOperatorType.IN) {
				this.fullNames.add(node.getCondition());
			} else if (operator == FilterOperatorType.NOT_IN) {
				this.fullNamesNot.add(node.getCondition());
			} else if (operator == FilterOperatorType.LIKE || operator == FilterOperatorType.REGEXP) {
				this.likeNames.add(node);
			} else if (operator == FilterOperatorType.NOT_LIKE || operator == FilterOperatorType.NOT_REGEXP) {
				this.likeNamesNot.add(node);
			}
		}
	}

	public List<String> getFullNamesNodes() { return this.fullNames; }

	public boolean isPrinted(String name) { return test(name, this.fullNames, this.fullNamesNot, this.likeNames, this.likeNamesNot); }

	/**
	 * Any exact or pattern exclusion rejects the name. Otherwise it must match an exact include
	 * or, if pattern includes exist, one of them. The last line applies the exact includes only
	 * when there are no exact exclusions: with includes [A], exclusions [B] and name C, `flag` is
	 * false, yet the result is true.
	 */
	protected boolean test(String name, List<String> fullNames, List<String> fullNamesNot, List<FilterItem> likeNames, List<FilterItem> likeNamesNot) {
		if (doesListContainName(fullNamesNot, name))
			return false;
		for (FilterItem likeNameNot : likeNamesNot) {
			String regexp = convertPatternToRegexp(likeNameNot.getCondition(), likeNameNot.getOperator() == FilterOperatorType.NOT_REGEXP);
			if (regexp != null && name.matches(regexp))
				return false;
		}
		boolean flag = doesListContainName(fullNames, name);
		if (!flag && likeNames.size() > 0) {
			for (FilterItem likeName : likeNames) {
				String regexp = convertPatternToRegexp(likeName.getCondition(), likeName.getOperator() == FilterOperatorType.REGEXP);
				if (regexp != null && name.matches(regexp)) {
					flag = true;
					break;
				}
			}
			if (!flag)
				return false;
		}
		return fullNames.size() > 0 && fullNamesNot.isEmpty() ? flag : true;
	}

	/**
	 * Examples: "%abc%" becomes "^.*abc.*$", "ab%" becomes "^ab.*$" and "a%b" becomes "^a.*b$".
	 * "a%b%c" splits into three parts and is used unchanged. A condition without `%` that is not a
	 * REGEXP gives null, which `test` skips. The text between the `%` signs is not escaped, so
	 * regex metacharacters in it keep their regex meaning.
	 */
	protected String convertPatternToRegexp(String condition, boolean isRegExp) {
		String regexp = null;
		if (condition.startsWith("%")) {
			if (condition.endsWith("%")) {
				String text = condition.replaceAll("^%|%$", "");
				regexp = "^.*" + text + ".*$";
			} else {
				String text = condition.replaceAll("^%", "");
				regexp = "^.*" + text + "$";
			}
		} else if (condition.endsWith("%")) {
			String text = condition.replaceAll("%$", "");
			regexp = "^" + text + ".*$";
		} else if (condition.contains("%")) {
			String[] items = condition.split("%");
			if (items.length == 2) {
				regexp = "^" + items[0] + ".*" + items[1] + "$";
			} else
				regexp = condition;
		} else if (isRegExp) {
			regexp = condition;
		}
		return addCaseSensitive(regexp);
	}

	/**
	 * The `(?i)` inline flag makes `String.matches` ignore case for the whole pattern.
	 */
	private String addCaseSensitive(String regexp) { return regexp == null || this.isCaseSensitive ? regexp : "(?i)" + regexp; }

	protected boolean doesListContainName(List<String> names, String name) {
		if (this.isCaseSensitive) {
			return names.contains(name);
		} else {
			for (String item : names) {
				if (item.equalsIgnoreCase(name))
					return true;
			}
			return false;
		}
	}
}
