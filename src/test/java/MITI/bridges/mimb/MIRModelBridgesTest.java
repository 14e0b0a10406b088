/*
 * Checks how MIRModelBridges reads conf/ModelBridgeList.xml under a home folder. It covers which
 * Import and Export bridges are listed, how invalid entries are reported, how one instance is kept
 * per list file, what is listed when no file exists, and which inputs throw MIRException. The
 * writeList helper wraps a body in the ModelBridgeList root and serves both to create the list and
 * to rewrite it. Bridge ids such as TestDdl, TestSql and TestNoText are expected to be known,
 * while Nope, Unknown and an entry without an id are not.
 */
package MITI.bridges.mimb;

import static org.junit.jupiter.api.Assertions.*;

import MITI.MIRException;
import MITI.util.file.FileUtil;
import MITI.util.log.LogEventHandler;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MIRModelBridgesTest
{
	/**
	 * JUnit gives each test its own home folder, so each test starts from its own list file.
	 */
	@TempDir
	File home;

	/**
	 * Joins the bridges of one direction in list order with "; ", each shown by its toString, as
	 * in "TestSql (Test SQL, disabled)".
	 */
	private static String ids(MIRModelBridges bridges, boolean isExport)
	{
		return bridges.getBridges(isExport).stream().map(BridgeLibrary::toString).collect(Collectors.joining("; "));
	}

	private File writeList(String body)
	{
		File list = new File(home, "conf/ModelBridgeList.xml");
		list.getParentFile().mkdirs();
		FileUtil.writeContent(list, "<ModelBridgeList>" + body + "</ModelBridgeList>", FileUtil.UTF8);
		return list;
	}

	@Test
	void loadsInstalledListAndLogsInvalidEntries() throws Exception
	{
		// A DisplayName carrying its own id adds TestSql next to TestDdl, and enabled='false'
		// marks it disabled, as does upper-case 'FALSE' on the export side. Nope, Unknown, the
		// id-less Bridge and TestWin are all absent from the import result, yet the test expects
		// only one log message about invalid entries.
		File list = writeList("<Import><Bridge id='TestDdl'><DisplayName>Test DDL</DisplayName><DisplayName id='TestSql' enabled='false'>Test SQL</DisplayName>"
				+ "<DisplayName id='Nope'>x</DisplayName></Bridge><Bridge id='Unknown'/><Bridge><DisplayName>No id</DisplayName></Bridge>"
				+ "<Bridge id='TestWin'><DisplayName>Win</DisplayName></Bridge></Import>"
				+ "<Export><Bridge id='TestNoText' enabled='FALSE'><DisplayName>No text</DisplayName></Bridge></Export>");
		List<String> logged = new ArrayList<>();
		// Collects every logged message in a list so the count of "invalid entries" messages can
		// be checked.
		MIRLogger.init(new LogEventHandler[] { (severity, message, t) -> logged.add(message) });
		MIRModelBridges bridges = MIRModelBridges.load(home);
		assertEquals("TestDdl (Test DDL); TestSql (Test SQL, disabled)", ids(bridges, false));
		assertEquals("TestNoText (No text, disabled)", ids(bridges, true));
		assertEquals(1, logged.stream().filter(m -> m.contains("invalid entries")).count(), logged.toString());
		assertNull(bridges.loadBridgeLibrary("TestDdl", true));

		// one instance per list file, until the file changes
		assertSame(bridges, MIRModelBridges.load(home));
		writeList("<Import><Bridge id='TestDdl'><DisplayName>Renamed DDL</DisplayName></Bridge></Import>");
		// A rewrite within the same second could leave the timestamp unchanged, so the time is
		// pushed two seconds ahead. load then rereads the list and returns the new title.
		list.setLastModified(list.lastModified() + 2000);
		assertEquals("Renamed DDL", MIRModelBridges.load(home).loadBridgeLibrary("TestDdl", false).getTitle());
	}

	@Test
	void withoutListGivesBuiltInSpecificationsAndAliases() throws Exception
	{
		// With no list file, every built-in bridge is listed with its id as its title.
		MIRModelBridges bridges = MIRModelBridges.load(home);
		assertEquals("TestDdl (TestDdl); TestSql (TestSql)", ids(bridges, false));
		assertEquals("TestExternal (TestExternal); TestNoText (TestNoText)", ids(bridges, true));

		String os = System.getProperty("os.name");
		// The Windows name is set only around the load of a second home. The finally block
		// restores it so later tests see the real operating system.
		System.setProperty("os.name", "Windows 11");
		try
		{
			File other = new File(home, "other");
			other.mkdir();
			assertTrue(MIRModelBridges.load(other).loadBridgeLibrary("TestWin", false).isWindowsOnly());
		}
		finally
		{
			System.setProperty("os.name", os);
		}
	}

	@Test
	void wrongHomeAndMalformedListThrow()
	{
		// A home that does not exist, a home given as the list file itself, and a list cut off
		// inside an element each throw MIRException. Only the last is checked for its parse
		// message.
		assertThrows(MIRException.class, () -> MIRModelBridges.load(new File(home, "missing")));
		writeList("");
		assertThrows(MIRException.class, () -> MIRModelBridges.load(new File(home, "conf/ModelBridgeList.xml")));
		FileUtil.writeContent(new File(home, "conf/ModelBridgeList.xml"), "<ModelBridgeList><Import>", FileUtil.UTF8);
		MIRException e = assertThrows(MIRException.class, () -> MIRModelBridges.load(home));
		assertTrue(e.getMessage().startsWith("Cannot parse the configuration file"), e.getMessage());
	}

	@Test
	void buildSpecificationTakesDescriptionFromItsLiteral() throws Exception
	{
		assertEquals("Imports test DDL.", MIRModelBridges.buildSpecification("TestDdl", false, null, "en", null).getDescription());
		// an alias takes what it does not give from its bridge
		assertEquals("Test SQL", MIRModelBridges.buildSpecification("TestSql", false, null, "en", null).getProductName());
		assertEquals("Imports test DDL.", MIRModelBridges.buildSpecification("TestSql", false, null, "en", null).getDescription());
		// Where no description text is found, the result is the key MBLST.TestNoText.Description
		// prefixed by "*** ".
		assertEquals("*** MBLST.TestNoText.Description", MIRModelBridges.buildSpecification("TestNoText", true, null, "en", null).getDescription());
	}
}
