package MITI.util.config;

import java.util.Locale;
import java.util.Map;

/**
 * Debug flags, named in the MITI_DEBUG environment variable (comma separated), and passed on to
 * the child processes.
 */
public final class MitiDebug
{
	public static final String VARIABLE = "MITI_DEBUG";

	/** The flags. */
	public enum Flag
	{
		/** A child JVM waits for a debugger on port 19988 before it starts. */
		JAVA_DEBUG_STOP
	}

	private MitiDebug()
	{
	}

	public static boolean getFlag(Flag flag)
	{
		String value = System.getenv(VARIABLE);
		if (value != null)
			for (String name : value.split(","))
				if (name.trim().toUpperCase(Locale.ROOT).equals(flag.name()))
					return true;
		return false;
	}

	/** Puts the flags of this process in the environment of a child process. */
	public static void setFlags(Map<String, String> environment)
	{
		String value = System.getenv(VARIABLE);
		if (value != null && !value.isEmpty())
			environment.put(VARIABLE, value);
	}
}
