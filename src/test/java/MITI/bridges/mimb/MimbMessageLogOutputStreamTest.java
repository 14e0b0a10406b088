/*
 * Sends output through MimbUtf8PrintStream into MimbMessageLogOutputStream and checks the events
 * that reach the logger. A line written by XmlLogEventHandler as a LogEvent element becomes an
 * event with its own severity and decoded text, while any other non-empty line becomes INFO.
 */
package MITI.bridges.mimb;

import static org.junit.jupiter.api.Assertions.*;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import MITI.util.log.LogEventHandler;
import MITI.util.log.MIRLogger;
import MITI.util.log.XmlLogEventHandler;

class MimbMessageLogOutputStreamTest
{
	@Test
	void turnsEventLinesIntoEventsAndOtherLinesIntoInformation()
	{
		List<String> events = new ArrayList<>();
		MIRLogger.init(new LogEventHandler[] { (severity, message, t) -> events.add(MIRLogger.getSeverityName(severity) + " " + message) });
		try (PrintStream out = new MimbUtf8PrintStream(new MimbMessageLogOutputStream(MIRLogger.getLogger())))
		{
			// the child's handler writes the line; beyond ASCII it does not rest on the charset
			new XmlLogEventHandler(new PrintStream(out, true, StandardCharsets.US_ASCII)).handle(MIRLogger.WARNING, "caf\u00e9 <x>\u001b\nat y \ud83d\ude00", null);
			// The blank lines from \r\n and \n\n give no event. An element with a severity
			// attribute but another tag name stays plain INFO text, and a LogEvent split across
			// two print calls is joined before it is read.
			out.print("\r\nplain line\n\n<b severity=\"ERROR\">b</b>\n<LogEvent severity=\"ERROR\">la");
			out.print("st</LogEvent>");
		}
		// The escape character comes back as U+FFFD, while é and the surrogate-pair emoji survive
		// even though the handler's stream is US-ASCII.
		assertEquals(List.of("WARNING caf\u00e9 <x>\ufffd\nat y \ud83d\ude00", "INFO plain line", "INFO <b severity=\"ERROR\">b</b>", "ERROR last"), events);
	}
}
