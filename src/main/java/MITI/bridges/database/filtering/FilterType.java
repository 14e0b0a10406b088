package MITI.bridges.database.filtering;

/**
 * The level of database objects a filter parameter names.
 */
public enum FilterType {
	DATABASE, SCHEMA, TABLE
}
