/*
 * Checks BridgeLibLiterals: lookup by lowercase key returns the same constant, message arguments
 * are placed into the text, and ${...} references inside texts expand. It also checks that BLIB
 * messages log with the severity named by their prefix, filtered by the logger level.
 */
package MITI.literals;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.log.LogEventHandler;
import MITI.util.log.MIRLogger;

class BridgeLibLiteralsTest
{
	@Test
	void textsFillReferencesAndArguments()
	{
		assertSame(BridgeLibLiterals.ERR_MERGE_CONNECTION_STORE_TYPE, BridgeLibLiterals.get("err_merge_connection_store_type"));
		// Arguments given as A, ORACLE, B, HIVE appear as A, B, ORACLE, HIVE, so the placeholders
		// are numbered, not filled left to right.
		assertEquals("Store Connections 'A' and 'B' have different store types 'ORACLE' and 'HIVE' respectively.",
				BridgeLibLiterals.ERR_MERGE_CONNECTION_STORE_TYPE.getMessage("A", "ORACLE", "B", "HIVE"));

		String disclaimer = BridgeLibLiterals.BRIDGE_SPEC_COMMON_DISCLAIMER.getText();
		assertTrue(disclaimer.startsWith("DISCLAIMER\nThis import bridge requires internet access"));
		assertTrue(disclaimer.contains("$HOME/data/download/MIMB/"));
		// The disclaimer's own references are all expanded, so no ${ remains.
		assertFalse(disclaimer.contains("${"));

		// nested references resolve; a reference to no collection stays as written
		String etl = BridgeLibLiterals.BP_MISC_COMMON_ETL_IMPORT_OPTIONS.getText();
		assertTrue(etl.startsWith("INTRODUCTION\n"));
		assertTrue(etl.contains("JAVA ENVIRONMENT OPTIONS") && etl.contains("ETL OPTIONS"));
		assertTrue(etl.contains("${MODEL_BRIDGE_HOME}"));
		assertNull(BridgeLibLiterals.get("no_such_key"));
	}

	@Test
	void messagesLogWithTheSeverityOfTheirPrefix()
	{
		List<String> events = new ArrayList<>();
		LogEventHandler handler = (severity, message, throwable) -> events.add(MIRLogger.getSeverityName(severity) + ":" + message);
		MIRLogger.init(new LogEventHandler[] { handler });
		MIRLogger logger = MIRLogger.getLogger();
		int level = logger.getLevel();
		try
		{
			// Level 6 lets the DEBUG message through. At level 2 both the second DEBUG and the
			// build-version message give no event, leaving four.
			logger.setLevel(6);
			BLIB.WRN_FILE_NOT_FOUND.log("x.jar");
			// An Object[] passes its elements as the arguments.
			BLIB.ERR_OPERATION_FAILED.log(new Object[] { "boom" });
			BLIB.DBG_DEBUG.log("detail");
			BLIB.STS_PARSING_VIEWS.log();
			logger.setLevel(2);
			BLIB.DBG_DEBUG.log("dropped");
			BLIB.MITI_COMPONENT_BUILD_VERSION.log(logger, "1.0", "a.jar");
		}
		finally
		{
			// Restores the shared logger's level so later tests are unaffected.
			logger.setLevel(level);
		}
		assertEquals(4, events.size());
		assertTrue(events.get(0).startsWith("WARNING:") && events.get(0).contains("x.jar"));
		assertEquals("ERROR:The operation failed with error boom'.", events.get(1));
		assertTrue(events.get(2).startsWith("DEBUG:detail"));
		assertTrue(events.get(3).startsWith("STATUS:"));
	}
}
