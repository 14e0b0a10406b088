package MITI.bridges.mimb;

import static org.junit.jupiter.api.Assertions.*;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import MITI.util.log.LogEventHandler;
import MITI.util.log.MIRLogger;

class MimbMessageLogOutputStreamTest
{
	@Test
	void turnsEventLinesIntoEventsAndOtherLinesIntoInformation()
	{
		List<String> events = new ArrayList<>();
		MIRLogger.init(new LogEventHandler[] { (severity, message, t) -> events.add(MIRLogger.getSeverityName(severity) + " " + message) });
		try (PrintStream out = new MimbUtf8PrintStream(new MimbMessageLogOutputStream(MIRLogger.getLogger())))
		{
			out.print("<LogEvent severity=\"WARNING\">caf\u00e9 &lt;x&gt;&#10;at y</LogEvent>\r\nplain line\n\n<b severity=\"ERROR\">b</b>\n<LogEvent severity=\"ERROR\">la");
			out.print("st</LogEvent>");
		}
		assertEquals(List.of("WARNING café <x>\nat y", "INFO plain line", "INFO <b severity=\"ERROR\">b</b>", "ERROR last"), events);
	}
}
