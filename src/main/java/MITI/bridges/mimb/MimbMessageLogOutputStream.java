package MITI.bridges.mimb;

import MITI.util.XmlUtil;
import MITI.util.file.FileUtil;
import MITI.util.log.MIRLogger;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import org.w3c.dom.Element;

/**
 * Reads the output of a bridge's child JVM, UTF-8 text, line by line. A line that is a log event
 * written by XmlLogEventHandler (a LogEvent element with a severity) becomes an event of the logger
 * with its severity; any other line becomes information.
 */
public class MimbMessageLogOutputStream extends OutputStream
{
	private final MIRLogger logger;
	private final ByteArrayOutputStream line = new ByteArrayOutputStream();

	public MimbMessageLogOutputStream(MIRLogger aLogger)
	{
		logger = aLogger == null ? MIRLogger.getLogger() : aLogger;
	}

	@Override
	public synchronized void write(int b)
	{
		if (b == '\n')
			logLine();
		else
			line.write(b);
	}

	@Override
	public synchronized void close()
	{
		if (line.size() > 0)
			logLine();
	}

	private void logLine()
	{
		String text = line.toString(FileUtil.UTF8);
		line.reset();
		if (text.endsWith("\r"))
			text = text.substring(0, text.length() - 1);
		if (text.isEmpty())
			return;
		Element event = parseEvent(text);
		if (event == null)
			logger.log(MIRLogger.INFO, text, null);
		else
			logger.log(MIRLogger.getSeverity(event.getAttribute("severity")), XmlUtil.getElementValue(event), null);
	}

	private static Element parseEvent(String text)
	{
		String trimmed = text.trim();
		if (!trimmed.startsWith("<") || !trimmed.endsWith(">"))
			return null;
		try
		{
			Element element = XmlUtil.parseString(trimmed);
			return element.getTagName().equals("LogEvent") && element.hasAttribute("severity") ? element : null;
		}
		catch (IllegalArgumentException e)
		{
			return null;
		}
	}
}
