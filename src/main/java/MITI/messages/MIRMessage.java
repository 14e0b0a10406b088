package MITI.messages;

import MITI.util.log.MIRLogger;
import MITI.util.text.TextLiteralCollection.TextLiteral;

/**
 * A message of a message class: a text literal that is logged with the severity its key's prefix
 * gives (ERR error, WRN warning, DBG debug, STS status, anything else information), unless its
 * collection names the severity.
 */
public class MIRMessage
{
	private final TextLiteral literal;
	private final int severity;

	public MIRMessage(TextLiteral aLiteral)
	{
		this(aLiteral, 0);
	}

	public MIRMessage(TextLiteral aLiteral, int aSeverity)
	{
		literal = aLiteral;
		severity = aSeverity;
	}

	public int getSeverity()
	{
		if (severity != 0)
			return severity;
		String key = literal.getKey().toUpperCase();
		if (key.startsWith("ERR"))
			return MIRLogger.ERROR;
		if (key.startsWith("WRN"))
			return MIRLogger.WARNING;
		if (key.startsWith("DBG"))
			return MIRLogger.DEBUG;
		if (key.startsWith("STS"))
			return MIRLogger.STATUS;
		return MIRLogger.INFO;
	}

	public String getText()
	{
		return literal.getText();
	}

	public String getMessage(Object... args)
	{
		return literal.getMessage(args);
	}

	public void log(Object... args)
	{
		log(MIRLogger.getLogger(), null, args);
	}

	public void log(MIRLogger logger, Object... args)
	{
		log(logger, null, args);
	}

	public void log(Throwable throwable, Object... args)
	{
		log(MIRLogger.getLogger(), throwable, args);
	}

	public void log(MIRLogger logger, Throwable throwable, Object... args)
	{
		(logger == null ? MIRLogger.getLogger() : logger).log(getSeverity(), getMessage(args), throwable);
	}

	@Override
	public String toString()
	{
		return getText();
	}
}
