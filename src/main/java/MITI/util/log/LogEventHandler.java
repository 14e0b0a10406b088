package MITI.util.log;

/**
 * Receives every event that passes the level of the MIRLogger.
 */
public interface LogEventHandler
{
	void handle(int severity, String message, Throwable throwable);
}
