/*
 * Checks how JdbcSqlFilterPrinter decides whether a table name passes a filter parsed by
 * SqlFilterParser. Filters use exact names, NOT exclusions, % patterns and REGEXP_LIKE, with and
 * without case sensitivity. It also checks how the parser turns quotes, escapes and separators
 * into nodes.
 */
package MITI.bridges.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MITI.bridges.sql.SqlFilterPrinter.TargetType;

import org.junit.jupiter.api.Test;

class JdbcSqlFilterPrinterTest {

	private static JdbcSqlFilterPrinter printer(String filter, boolean isCaseSensitive) {
		return new JdbcSqlFilterPrinter(new SqlFilterParser(filter), TargetType.TABLE, isCaseSensitive);
	}

	@Test
	void namesPatternsAndRegexps() {
		JdbcSqlFilterPrinter printer = printer("A, NOT B, C%, REGEXP_LIKE '^X[0-9]+$'", true);
		assertTrue(printer.isPrinted("A"));
		assertFalse(printer.isPrinted("B"));
		assertTrue(printer.isPrinted("C1"));
		assertTrue(printer.isPrinted("X12"));
		assertFalse(printer.isPrinted("X1a"));
		// D matches no entry, and lowercase a fails because this printer is case sensitive.
		assertFalse(printer.isPrinted("D"));
		assertFalse(printer.isPrinted("a"));
		assertTrue(printer("%", true).isPrinted("ANY"));
	}

	@Test
	void exclusionsAndCase() {
		// Exact names restrict only when no exact name is excluded.
		assertTrue(printer("A, NOT B", true).isPrinted("C"));
		assertFalse(printer("A", true).isPrinted("C"));
		// Case-insensitive: a accepts A, b% rejects B1 and z.* rejects Z9. c is rejected because a
		// is an included exact name and no exact name is excluded.
		JdbcSqlFilterPrinter printer = printer("a; NOT b%; NOT REGEXP_LIKE 'z.*'", false);
		assertTrue(printer.isPrinted("A"));
		assertFalse(printer.isPrinted("B1"));
		assertFalse(printer.isPrinted("Z9"));
		assertFalse(printer.isPrinted("c"));
	}

	@Test
	void parserTokens() {
		// Commas, semicolons and spaces all separate entries, and a doubled quote stays doubled in
		// the node text. 100%% becomes an exact IN name 100%, while A%%B% stays a LIKE pattern
		// A%B% because of its trailing single %.
		assertEquals("[IN:{My Table}, IN:{O''Brien}, IN:{100%}, LIKE:{A%B%}, NOT_REGEXP:{T.*}]",
				new SqlFilterParser("'My Table', 'O''Brien'; 100%%, A%%B% NOT REGEXP_LIKE 'T.*'").getFilterNodes().toString());
		assertTrue(new SqlFilterParser("'My Table'").getFilterNodes().get(0).isQuoted());
	}
}
