package MITI.util.cmd;

/**
 * The -h (--help) flag that asks for the usage.
 */
public class HelpOption extends CommandLineOption
{
	public HelpOption()
	{
		super(new String[] { "-h", "--help" }, "Print this usage and exit.");
	}

	@Override
	protected boolean takesValue()
	{
		return false;
	}
}
