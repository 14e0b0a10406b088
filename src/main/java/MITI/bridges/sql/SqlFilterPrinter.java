package MITI.bridges.sql;

import MITI.bridges.sql.SqlFilterParser.FilterItem;

import java.util.List;

/**
 * Base of the printers that apply the items of a parsed SQL name filter to one kind of object.
 */
public abstract class SqlFilterPrinter {

	/**
	 * The kind of object whose names the filter selects.
	 */
	public enum TargetType {
		CATALOG, SCHEMA, TABLE
	}

	protected final SqlFilterParser parser;
	protected final TargetType type;
	protected final boolean isCaseSensitive;
	protected List<FilterItem> filters;

	protected SqlFilterPrinter(SqlFilterParser parser, TargetType type, boolean isCaseSensitive) {
		this.parser = parser;
		this.type = type;
		this.isCaseSensitive = isCaseSensitive;
	}
}
