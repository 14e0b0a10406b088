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
			out.print("<Event severity=\"WARNING\">caf\u00e9 &lt;x&gt;</Event>\r\nplain line\n\n<b>not an event</b>\n<Event severity=\"ERROR\">la");
			out.print("st</Event>");
		}
		assertEquals(List.of("WARNING café <x>", "INFO plain line", "INFO <b>not an event</b>", "ERROR last"), events);
	}
}
