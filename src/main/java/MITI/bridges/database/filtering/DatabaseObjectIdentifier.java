package MITI.bridges.database.filtering;

/**
 * One filter item: a pattern for each of the database, schema and table names it gives (null
 * where the item leaves a level open).
 */
public class DatabaseObjectIdentifier {
	private final String database;
	private final String schema;
	private final String table;
	private final WildCardOrRegexPattern databasePattern;
	private final WildCardOrRegexPattern schemaPattern;
	private final WildCardOrRegexPattern tablePattern;
	private final boolean isNegative;

	public DatabaseObjectIdentifier(String database, String schema, String table, boolean isNegative, boolean isCaseSensitive) {
		this.database = database;
		this.schema = schema;
		this.table = table;
		this.isNegative = isNegative;
		this.databasePattern = createPattern(database, isCaseSensitive);
		this.schemaPattern = createPattern(schema, isCaseSensitive);
		this.tablePattern = createPattern(table, isCaseSensitive);
	}

	private static WildCardOrRegexPattern createPattern(String pattern, boolean isCaseSensitive) {
		return pattern == null ? null : new WildCardOrRegexPattern(pattern, isCaseSensitive);
	}

	/**
	 * Every level this item names must match. A missing name passes a positive item, but never
	 * lets a negative item match: excluding tables of a schema does not exclude the schema itself.
	 */
	public boolean match(String database, String schema, String table) {
		return match(databasePattern, database) && match(schemaPattern, schema) && match(tablePattern, table);
	}

	private boolean match(WildCardOrRegexPattern pattern, String name) {
		if (pattern == null) {
			return true;
		}
		if (name == null) {
			return !isNegative;
		}
		return pattern.matche(name);
	}

	public void setMatchType(boolean isCaseSensitive) {
		for (WildCardOrRegexPattern pattern : new WildCardOrRegexPattern[] { databasePattern, schemaPattern, tablePattern }) {
			if (pattern != null) {
				pattern.setMatchType(isCaseSensitive);
			}
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (String part : new String[] { database, schema, table }) {
			if (part != null) {
				if (sb.length() > 0) {
					sb.append('.');
				}
				sb.append(part);
			}
		}
		return sb.toString();
	}
}
