package MITI.util.cmd;

/**
 * A command-line option known by one or more names (such as -r and --runXml). The parser sets it
 * when one of its names is given.
 */
public abstract class CommandLineOption
{
	private final String[] names;
	private final String description;
	private boolean set;

	protected CommandLineOption(String[] someNames, String aDescription)
	{
		names = someNames;
		description = aDescription;
	}

	public String[] getNames()
	{
		return names;
	}

	public String getDescription()
	{
		return description;
	}

	public boolean isSet()
	{
		return set;
	}

	/** A hidden option is accepted but left out of the usage. */
	public boolean isHidden()
	{
		return description == null;
	}

	/** Whether the option takes the next argument as its value. */
	protected abstract boolean takesValue();

	/** The value placeholder shown in the usage. */
	protected String getValueName()
	{
		return "";
	}

	/** Called for each occurrence; the value is null when the option takes none. */
	protected void accept(String value)
	{
		set = true;
	}

	protected void reset()
	{
		set = false;
	}
}
