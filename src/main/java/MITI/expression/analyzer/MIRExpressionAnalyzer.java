package MITI.expression.analyzer;

import MITI.expression.MIRExpressionLangType;

/**
 * The SQL engine: parses the SQL of classifier and feature maps and calls the hooks of its
 * subclasses to resolve names and build the lineage.
 */
public abstract class MIRExpressionAnalyzer
{
	/**
	 * The database type code of a system type name, 0 when unknown.
	 */
	public static int getExpressionDatabaseType(String systemType)
	{
		return MIRExpressionLangType.getDatabaseType(systemType);
	}
}
