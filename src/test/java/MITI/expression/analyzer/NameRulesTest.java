/*
 * Checks the SQL engine's name rules: mapping database names to type numbers, choosing a collation
 * mode from a type, matching names to model classes, folding names to canonical form, and
 * splitting SQL text into comments and statements.
 */
package MITI.expression.analyzer;

import static org.junit.jupiter.api.Assertions.*;

import MITI.expression.analyzer.engine.CollationMode;
import MITI.expression.analyzer.engine.MIRParserOptions;
import MITI.sdk.MIRClass;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The name rules of the SQL engine: database types, collations, canonical names and SQL text.
 */
class NameRulesTest
{
	@Test
	void databaseTypesAndCollations()
	{
		assertEquals(1, MIRExpressionAnalyzer.getExpressionDatabaseType("Oracle"));
		assertEquals(2, MIRExpressionAnalyzer.getExpressionDatabaseType("MICROSOFT SQL SERVER 2019"));
		assertEquals(26, MIRExpressionAnalyzer.getExpressionDatabaseType("SYBASE AS ENTERPRISE"));
		// An unknown name and null both map to 0, which getCollationMode turns into
		// CaseInsensitive.
		assertEquals(0, MIRExpressionAnalyzer.getExpressionDatabaseType("NO SUCH DATABASE"));
		assertEquals(0, MIRExpressionAnalyzer.getExpressionDatabaseType(null));
		assertEquals(CollationMode.QuotedCaseSensitive, MIRParserOptions.getCollationMode(1, 0));
		assertEquals(CollationMode.CaseInsensitive, MIRParserOptions.getCollationMode(0, 0));
		assertEquals(CollationMode.CaseSensitive, MIRParserOptions.getCollationMode(10, 0));
	}

	@Test
	void namesMatchByCollation()
	{
		MIRClass upper = new MIRClass();
		upper.setName("ORDERS");
		MIRClass lower = new MIRClass();
		lower.setName("orders");
		List<MIRClass> tables = List.of(upper, lower);
		// Under QuotedCaseSensitive, an unquoted Orders matches both tables, while a quoted orders
		// matches only the lowercase one. CaseSensitive matches exactly even when unquoted.
		assertEquals(List.of(upper, lower), MIRExpressionAnalyzerHelper.getItems("Orders", false, tables, CollationMode.QuotedCaseSensitive));
		assertEquals(List.of(lower), MIRExpressionAnalyzerHelper.getItems("orders", true, tables, CollationMode.QuotedCaseSensitive));
		assertEquals(List.of(lower), MIRExpressionAnalyzerHelper.getItems("orders", false, tables, CollationMode.CaseSensitive));
		// CaseInsensitive getItem returns the first match in list order, here ORDERS.
		assertSame(upper, MIRExpressionAnalyzerHelper.getItem("orders", true, tables, CollationMode.CaseInsensitive));
		// Unquoted, type 1 folds the name to upper case and type 5 to lower case; a quoted name is
		// kept as written.
		assertEquals("ORDERS", MIRExpressionAnalyzerHelper.getCanonicalName("Orders", false, 1));
		assertEquals("orders", MIRExpressionAnalyzerHelper.getCanonicalName("Orders", false, 5));
		assertEquals("Orders", MIRExpressionAnalyzerHelper.getCanonicalName("Orders", true, 1));
	}

	@Test
	void sqlTextCommentsAndStatements()
	{
		String sql = "/* load */ INSERT INTO T VALUES ('a;b'); -- done\nDELETE FROM T";
		// Comment texts lose their markers and surrounding spaces and are joined by a newline.
		// split cuts at semicolons outside string literals, drops the separator and keeps a
		// trailing line comment with the next statement.
		assertEquals("load\ndone", SqlText.getComments(sql));
		assertEquals(List.of("/* load */ INSERT INTO T VALUES ('a;b')", "-- done\nDELETE FROM T"), SqlText.split(sql));
	}
}
