package MITI.expression.analyzer.engine;

/**
 * How names are compared: always by case, never by case, or by case only when quoted.
 */
public enum CollationMode
{
	CaseSensitive,
	CaseInsensitive,
	QuotedCaseSensitive;

	/**
	 * Whether two names match under this collation, the first written quoted or not.
	 */
	public boolean matches(String name, boolean quoted, String other)
	{
		if (name == null || other == null)
		{
			return false;
		}
		if (this == CaseSensitive || this == QuotedCaseSensitive && quoted)
		{
			return name.equals(other);
		}
		return name.equalsIgnoreCase(other);
	}
}
