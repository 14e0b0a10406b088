package MITI.util.log;

import java.io.PrintStream;

import MITI.util.XmlUtil;

/**
 * Writes each log event as one XML element on one line, for the parent process to read back:
 * {@code <LogEvent severity="ERROR">text</LogEvent>}. The text holds the message and, for an event
 * with an exception, its stack trace after a line break; markup characters, line breaks and
 * characters beyond ASCII are written as character references; other control characters, which
 * XML cannot hold, as U+FFFD.
 */
public class XmlLogEventHandler implements LogEventHandler
{
	private final PrintStream out;

	public XmlLogEventHandler(PrintStream anOut)
	{
		out = anOut;
	}

	@Override
	public void handle(int severity, String message, Throwable throwable)
	{
		String text = message == null ? "" : message;
		if (throwable != null)
			text = text + "\n" + MIRLogger.getStackTrace(throwable);
		String line = "<LogEvent severity=\"" + MIRLogger.getSeverityName(severity) + "\">" + escape(text) + "</LogEvent>";
		synchronized (out)
		{
			out.println(line);
			out.flush();
		}
	}

	static String escape(String text)
	{
		StringBuilder sb = new StringBuilder(text.length());
		XmlUtil.toXmlCharacters(text).codePoints().forEach(c -> {
			switch (c)
			{
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '\n': sb.append("&#10;"); break;
				case '\r': sb.append("&#13;"); break;
				case '\t': sb.append("&#9;"); break;
				default:
					// beyond ASCII as a reference too, so the line reads the same in any charset
					if (c > 126)
						sb.append("&#").append(c).append(';');
					else
						sb.append((char) c);
			}
		});
		return sb.toString();
	}
}
