package MITI.util.cmd;

/**
 * A file option for the program's caller rather than its user: accepted, but not in the usage.
 */
public class HiddenOption extends Option
{
	public HiddenOption(String[] someNames)
	{
		super(someNames, null, Type.FILE);
	}
}
