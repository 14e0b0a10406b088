package MITI.util.cmd;

import java.io.File;

/**
 * An option that takes a value of a type: text, a file or a whole number. A value that does not fit
 * the type is refused when the command line is read.
 */
public abstract class TypedOption extends CommandLineOption
{
	public enum Type
	{
		STRING, FILE, INT
	}

	private final Type type;

	protected TypedOption(String[] someNames, String aDescription, Type aType)
	{
		super(someNames, aDescription);
		type = aType;
	}

	@Override
	protected boolean takesValue()
	{
		return true;
	}

	@Override
	protected String getValueName()
	{
		return type == Type.FILE ? "<file>" : type == Type.INT ? "<number>" : "<value>";
	}

	@Override
	protected void accept(String value)
	{
		if (type == Type.INT)
		{
			try
			{
				Integer.parseInt(value.trim());
			}
			catch (NumberFormatException e)
			{
				throw new IllegalArgumentException("Option " + getNames()[0] + " expects a number, not '" + value + "'.");
			}
		}
		else if (type == Type.FILE && value.isEmpty())
			throw new IllegalArgumentException("Option " + getNames()[0] + " expects a file name.");
		super.accept(value);
	}

	static File toFile(String value)
	{
		return value == null ? null : new File(value);
	}

	static int toInt(String value)
	{
		return Integer.parseInt(value.trim());
	}
}
