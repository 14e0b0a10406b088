/*
 * Keeps one shared logger whose volatile level and handler array can be swapped from any thread.
 * The log method drops an event whose severity number is above the level and hands the rest to
 * each handler in array order. By default there is one handler, which prints the severity name and
 * message to standard error, followed by any stack trace. The level is read from MIR_LOG_LEVEL
 * once, when the class initializes.
 */
package MITI.util.log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The one process-wide logger. Events whose severity is above the level (0 to 6, from
 * MIR_LOG_LEVEL) are dropped; the others go to every handler.
 */
public class MIRLogger
{
	public static final int ERROR = 1;
	public static final int WARNING = 2;
	public static final int INFO = 3;
	public static final int STATUS = 4;
	/**
	 * Severity 5 has the name DETAIL but no constant. With the default level of 5, debug calls are
	 * dropped because 6 is above 5.
	 */
	public static final int DEBUG = 6;

	/**
	 * The index is the severity, so the seven names cover severities 0 to 6.
	 */
	private static final String[] SEVERITY_NAMES = { "NONE", "ERROR", "WARNING", "INFO", "STATUS", "DETAIL", "DEBUG" };

	private static final MIRLogger LOGGER = new MIRLogger();

	private volatile LogEventHandler[] handlers = { (severity, message, throwable) -> {
		System.err.println(getSeverityName(severity) + ": " + message);
		if (throwable != null)
			throwable.printStackTrace();
	} };
	private volatile int level = readLevel(System.getenv("MIR_LOG_LEVEL"));

	public static MIRLogger getLogger()
	{
		return LOGGER;
	}

	public static void init(LogEventHandler[] someHandlers)
	{
		// This replaces the whole array rather than adding to it, so the standard error handler
		// stays only if the caller passes it again.
		LOGGER.handlers = someHandlers;
	}

	static int readLevel(String value)
	{
		try
		{
			// The value is trimmed and clamped to 0..6. For example, " 3 " gives 3, "9" gives 6
			// and "-2" gives 0. Null or non-numeric text gives 5.
			return value == null ? 5 : Math.max(0, Math.min(6, Integer.parseInt(value.trim())));
		}
		catch (NumberFormatException e)
		{
			return 5;
		}
	}

	public int getLevel()
	{
		return level;
	}

	public void setLevel(int aLevel)
	{
		level = aLevel;
	}

	public static String getSeverityName(int severity)
	{
		// Out-of-range severities are clamped before indexing, so 9 reads as DEBUG and -1 as NONE,
		// and no index error occurs.
		return SEVERITY_NAMES[Math.max(0, Math.min(6, severity))];
	}

	/** The severity that a name written by getSeverityName stands for, INFO when unknown. */
	public static int getSeverity(String name)
	{
		// The match ignores case, so "warning" gives 2. An unknown name, or null, falls through to
		// INFO.
		for (int i = 0; i < SEVERITY_NAMES.length; i++)
			if (SEVERITY_NAMES[i].equalsIgnoreCase(name))
				return i;
		return INFO;
	}

	public static String getStackTrace(Throwable throwable)
	{
		StringWriter writer = new StringWriter();
		throwable.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}

	public void log(int severity, String message, Throwable throwable)
	{
		// A lower number is more severe, so level 0 lets through only severities of 0 or below.
		if (severity > level)
			return;
		// The enhanced for reads the handlers field once, so an init call during the loop does not
		// change the handlers this event reaches.
		for (LogEventHandler handler : handlers)
			handler.handle(severity, message, throwable);
	}

	public void error(String message)
	{
		log(ERROR, message, null);
	}

	public void warning(String message)
	{
		log(WARNING, message, null);
	}

	public void info(String message)
	{
		log(INFO, message, null);
	}

	public void debug(String message)
	{
		log(DEBUG, message, null);
	}
}
