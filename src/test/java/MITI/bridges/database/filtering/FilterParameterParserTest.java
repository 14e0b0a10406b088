package MITI.bridges.database.filtering;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FilterParameterParserTest {

	@Test
	void tableFilterExcludesBeforeIncluding() {
		FilterParameterParser parser = new FilterParameterParser();
		parser.parse("NOT SALES.TMP_*; SALES.*", FilterType.TABLE);
		assertTrue(parser.match("DW", "SALES", "ORDERS"));
		assertFalse(parser.match("DW", "SALES", "TMP_2024"));
		assertFalse(parser.match("DW", "HR", "EMP"));
		// Excluding some tables of a schema does not exclude the schema itself.
		assertTrue(parser.match("DW", "SALES", null));
		// a name that starts with the letters NOT is no exclusion
		parser.parse("NOTES; notifications", FilterType.TABLE);
		assertTrue(parser.match("DW", "SALES", "NOTES"));
		assertTrue(parser.match("DW", "SALES", "notifications"));
		assertFalse(parser.match("DW", "SALES", "ORDERS"));
	}

	@Test
	void regexInBracketsKeepsItsDelimitersAndCase() {
		FilterParameterParser parser = new FilterParameterParser();
		parser.parse("[db[0-9]+]", FilterType.DATABASE);
		assertTrue(parser.match("db1", null, null));
		assertTrue(parser.match("db22", "s", "t"));
		assertFalse(parser.match("dbx", null, null));
		assertFalse(parser.match("xdb1", null, null));
		assertFalse(parser.match("DB7", null, null));
		parser.setMatchTypeDatabase(false);
		assertTrue(parser.match("DB7", null, null));

		// The comma inside the regex does not split items; the one after it does.
		parser.parse("[s[0-9]{1,2}], NOT db2.s1", FilterType.SCHEMA);
		assertTrue(parser.match("db1", "s12", null));
		assertTrue(parser.match("db1", "s1", null));
		assertFalse(parser.match("db2", "s1", null));
		assertFalse(parser.match("db1", "s123", null));
	}

	@Test
	void wildcardsEscapeDotsAndMatchWholeNames() {
		FilterParameterParser parser = new FilterParameterParser();
		parser.parse("sales.v1%", FilterType.DATABASE, false);
		assertTrue(parser.match("SALES.V1_OLD", null, null));
		assertFalse(parser.match("salesXv1", null, null));
		assertFalse(parser.match("old.sales.v1", null, null));
		// An empty value keeps the earlier patterns.
		parser.parse("", FilterType.DATABASE);
		assertFalse(parser.match("other", null, null));
		assertThrows(IllegalArgumentException.class, () -> parser.parse("[a(]", FilterType.TABLE));
		// other regex characters of a wildcard name stand for themselves
		FilterParameterParser names = new FilterParameterParser();
		names.parse("SYS$USERS; A+B; T(1*", FilterType.TABLE);
		assertTrue(names.match("DW", "SYS", "SYS$USERS"));
		assertTrue(names.match("DW", "SYS", "A+B"));
		assertFalse(names.match("DW", "SYS", "AAB"));
		assertTrue(names.match("DW", "SYS", "T(1_OLD"));
	}
}
