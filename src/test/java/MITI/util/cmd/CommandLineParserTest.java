/*
 * Tests CommandLineParser.process by parsing into one shared set of option objects and reading
 * each result back from those objects; invalid input must raise IllegalArgumentException.
 */
package MITI.util.cmd;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

class CommandLineParserTest
{
	private final Option file = new Option(new String[] { "-f" }, "file", TypedOption.Type.FILE);
	private final Option number = new Option(new String[] { "-n", "--number" }, "number", TypedOption.Type.INT);
	private final RepeatableOption values = new RepeatableOption(new String[] { "-o" }, "values");
	private final HelpOption help = new HelpOption();
	private final CommandLineOption[] options = { file, number, values, help };

	@Test
	void readsTypedAndRepeatedOptionsAndResetsThemOnTheNextLine()
	{
		// Start index 1 skips the first element; the two -o values must keep command-line order,
		// and --number is the long name of -n.
		CommandLineParser.process(new String[] { "skipped", "-o", "b", "--number", "7", "-o", "a", "-f", "x.xml" }, 1, options);
		assertEquals(List.of("b", "a"), values.getValues());
		assertEquals(7, number.getIntValue());
		assertEquals("x.xml", file.getFileValue().getName());
		assertFalse(help.isSet());

		// Parsing again with the same options must clear what the first call set.
		CommandLineParser.process(new String[] { "-h" }, 0, options);
		assertTrue(help.isSet());
		assertFalse(number.isSet());
		assertTrue(values.getValues().isEmpty());
	}

	@Test
	void refusesUnknownArgumentsMissingValuesAndWrongTypes()
	{
		// An unknown flag, a flag with no following value and a non-integer INT value each fail.
		assertThrows(IllegalArgumentException.class, () -> CommandLineParser.process(new String[] { "-z" }, 0, options));
		assertThrows(IllegalArgumentException.class, () -> CommandLineParser.process(new String[] { "-f" }, 0, options));
		assertThrows(IllegalArgumentException.class, () -> CommandLineParser.process(new String[] { "-n", "seven" }, 0, options));
	}
}
