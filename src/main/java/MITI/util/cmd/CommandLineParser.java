package MITI.util.cmd;

import java.io.PrintStream;

/**
 * Reads a command line into its options and prints their usage.
 */
public final class CommandLineParser
{
	private CommandLineParser()
	{
	}

	/**
	 * Sets the options from the arguments starting at the given index; options not given are
	 * reset. An unknown argument, a missing value or a value of the wrong type throws
	 * IllegalArgumentException with a message for the user.
	 */
	public static void process(String[] arguments, int start, CommandLineOption[] options)
	{
		for (CommandLineOption option : options)
			option.reset();
		for (int i = start; i < arguments.length; i++)
		{
			CommandLineOption option = find(arguments[i], options);
			if (option == null)
				throw new IllegalArgumentException("Unknown argument '" + arguments[i] + "'.");
			if (!option.takesValue())
				option.accept(null);
			else if (i + 1 >= arguments.length)
				throw new IllegalArgumentException("Option " + arguments[i] + " needs a value.");
			else
				option.accept(arguments[++i]);
		}
	}

	private static CommandLineOption find(String argument, CommandLineOption[] options)
	{
		for (CommandLineOption option : options)
			for (String name : option.getNames())
				if (name.equals(argument))
					return option;
		return null;
	}

	public static void printUsage(CommandLineOption[] options, PrintStream out)
	{
		for (CommandLineOption option : options)
		{
			if (option.isHidden())
				continue;
			String names = String.join(", ", option.getNames()) + " " + option.getValueName();
			out.println(String.format("  %-30s %s", names.trim(), option.getDescription()));
		}
	}
}
