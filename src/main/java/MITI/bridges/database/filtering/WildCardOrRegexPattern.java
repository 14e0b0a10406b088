package MITI.bridges.database.filtering;

import java.util.regex.Pattern;

/**
 * This class matches a {@see String} object against a string pattern that can be specified as either wild cards pattern or regular expression pattern
 * When it is a regular expression pattern, it is surrounded with '[]'
 */
public class WildCardOrRegexPattern {
	/** The regex pattern compiled from the specified pattern string */
	private Pattern pattern;
	/** The regex pattern string */
	private String regexPattern;

	/**
	 * Creates a new pattern from the specified string that can be either wild card string or regular expression string.
	 * The wildcard characters are '*' and '%' for matching 0 or more chars.
	 * A regular expression is identified by surrounding brackets '[', ']'
	 * @param pattern the name of the pattern, Can't be <code>null</code>
	 * @param caseSensitive whether pattern should be case sensitive
	 * @throws		IllegalArgumentException
	 *             If the pattern is invalid
	 */
	public WildCardOrRegexPattern(String pattern, boolean caseSensitive)
			throws IllegalArgumentException {
		// A value wrapped in brackets is used as a raw regex, so "[ab+]" gives "ab+".
		if(pattern.startsWith(FilterParameterParser.BRACKET_OPEN)& pattern.endsWith(FilterParameterParser.BRACKET_CLOSE)){
			regexPattern = pattern.substring(FilterParameterParser.BRACKET_OPEN.length(), pattern.length() - FilterParameterParser.BRACKET_CLOSE.length());
		}
		else{
			// Every regex character of the name is escaped before '*' and '%' become ".*", or the
			// inserted dots would be escaped too. "sales_*" gives "sales_.*", "SYS$T" "SYS\$T".
			regexPattern=pattern.replaceAll("[\\\\^$.|?+()\\[\\]{}]", "\\\\$0").replace("*", ".*").replace("%", ".*");
		}
		if(caseSensitive){
			// DOTALL lets ".*" also span line breaks.
			this.pattern = java.util.regex.Pattern.compile(regexPattern,java.util.regex.Pattern.DOTALL);
		}
		else{
			this.pattern = java.util.regex.Pattern.compile(regexPattern,java.util.regex.Pattern.CASE_INSENSITIVE|java.util.regex.Pattern.DOTALL);
		}
	}
	/**
	 * Sets whether the pattern matching is case sensitive or no
	 * @param caseSensitive
	 */
	protected void setMatchType(boolean caseSensitive){
		//pattern is compiled in case insensitive mode, and now we want it to be case sensitive
		if(caseSensitive && ((this.pattern.flags() & Pattern.CASE_INSENSITIVE) != 0)){
			// A case-sensitive request recompiles only a case-insensitive pattern; a
			// case-insensitive request always recompiles.
			this.pattern = java.util.regex.Pattern.compile(regexPattern,java.util.regex.Pattern.DOTALL);
		}
		else if(!caseSensitive){
			this.pattern = java.util.regex.Pattern.compile(regexPattern,java.util.regex.Pattern.CASE_INSENSITIVE|java.util.regex.Pattern.DOTALL);
			
		}
	}
	
	/**
	 * Returns the regex pattern
	 * @return the regex pattern string
	 */
	public String getRegexPattern(){
		return this.regexPattern;
	}
	/**
	 * Matches the given string with this pattern.
	 * @param str string to match
	 * @return true if the input string matches the current pattern.
	 */
	public boolean matche(String str) {
		// A null name matches every pattern, so a missing name part never rejects an object.
		if (null == str) {
			return true;
		}
		// The whole string must match, so pattern "ab" does not accept "abc".
		return pattern.matcher(str).matches();

	}

	@Override
	public String toString() {
		// Shows the compiled regex, not the string given by the user.
		return pattern.toString();
	}
}
