/*
 * Runs JavaBridge's main class in a child JVM, the way a host does, with TestBridge as the bridge,
 * and checks the exit code and the child's combined output. start builds the command line from the
 * running JVM's java.home and class path. run reads all output into the shared output field and
 * then waits for the exit code. request writes an XML request file for the -r option into the
 * temporary folder. The tests cover import and export through a directory's model file, browsing,
 * request files, generic operations, the shutdown file and the exit codes of errors.
 */
package MITI.bridges.javabridge;

import static org.junit.jupiter.api.Assertions.*;

import MITI.sdk.mix.MIRMixManager;
import MITI.util.Encryption;
import MITI.util.file.FileUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs JavaBridge as a program, in a child JVM, as a host does. */
class JavaBridgeTest
{
	/**
	 * Passed with -c on the command line and as the bridge attribute of every request file.
	 */
	private static final String BRIDGE = TestBridge.class.getName();

	@TempDir
	File dir;

	/**
	 * Output of the last run call; the assertions pass it as their message so that a failure shows
	 * what the child printed.
	 */
	private String output;

	private Process start(String... arguments) throws Exception
	{
		// The child uses the test's own class path, so both JavaBridge and TestBridge load in it.
		List<String> command = new ArrayList<>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(), "-Xshare:auto",
				"-XX:TieredStopAtLevel=1", "-cp", System.getProperty("java.class.path"), JavaBridge.class.getName()));
		command.addAll(Arrays.asList(arguments));
		// Merging stderr into stdout lets one stream carry all output, and it leaves no second
		// pipe unread that could fill up and stall the child.
		return new ProcessBuilder(command).redirectErrorStream(true).start();
	}

	private int run(String... arguments) throws Exception
	{
		Process process = start(arguments);
		// Reads to end of stream before waitFor, so the child never blocks on a full output pipe.
		output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		return process.waitFor();
	}

	private String request(String root, String attributes, String body)
	{
		File file = new File(dir, "request.xml");
		// The attributes and body go in as raw XML text; each call overwrites the same
		// request.xml.
		FileUtil.writeContent(file, "<" + root + " bridge='" + BRIDGE + "' " + attributes + ">" + body + "</" + root + ">", FileUtil.UTF8);
		return file.getPath();
	}

	@Test
	void importAndExportChooseTheModelFileOfTheDirectory() throws Exception
	{
		String d = dir.getPath();
		// The Miscellaneous -model.name option overrides Name=m1: the export below writes
		// "exported renamed".
		assertEquals(0, run("-c", BRIDGE, "-x", "Import", "-f", d, "-o", "Name=m1", "-o", "Miscellaneous=-model.name renamed"), output);
		assertTrue(MIRMixManager.getModelFile(dir).isFile());
		File out = new File(dir, "out.txt");
		// Given only the directory, the export finds the model file that the import wrote there.
		assertEquals(0, run("-c", BRIDGE, "-x", "export", "-f", d, "-o", "Out=" + out), output);
		assertEquals("exported renamed", FileUtil.readContent(out, FileUtil.UTF8));

		// a dual-model bridge asked for many models writes the multi-model file, which the export prefers
		assertEquals(0, run("-c", BRIDGE, "-x", "Import", "-f", d, "-o", "Multi=true"), output);
		assertTrue(MIRMixManager.getMultiModelFile(dir).isFile());
		// Exit code 1 is how a bridge failure ends.
		assertEquals(1, run("-c", BRIDGE, "-x", "Export", "-f", d), output);
		assertTrue(output.contains("does not support the operation 'export'"), output);
	}

	@Test
	void browseWritesItsModel() throws Exception
	{
		File file = new File(dir, "browse.xml");
		// The -b value reaches TestBridge.browse, which uses it as the model name written to the
		// file.
		assertEquals(0, run("-c", BRIDGE, "-x", "Browse", "-b", "top", "-f", file.getPath()), output);
		assertTrue(FileUtil.readContent(file, FileUtil.UTF8).contains("top"));
	}

	@Test
	void testReadsRequestFileCacheBitsValidationAndEncodedParameters() throws Exception
	{
		String encoded = Encryption.encrypt("s3cret");
		// resetCache='1' turns on only the XMI reset, an empty javaVersion passes the version
		// check, and an encoded parameter with no text is accepted.
		assertEquals(0, run("-r", request("Test", "resetCache='1' validationLevel='NONE' javaVersion=''",
				"<BridgeParameter name='Password' encoded='true'>" + encoded + "</BridgeParameter><BridgeParameter name='None' encoded='true'/>")), output);
		assertTrue(output.contains("Password=s3cret xmi=true native=false validation=NONE"), output);

		// -rc 2 turns on only the native reset. The spaces around '=' are trimmed, and "bad" makes
		// the test fail with exit 1.
		assertEquals(1, run("-c", BRIDGE, "-x", "Test", "-o", "Password = bad", "-rc", "2", "-v", "BASIC"), output);
		assertTrue(output.contains("Password=bad xmi=false native=true validation=BASIC"), output);
		// Only the first '=' splits the option, so the value stays "a=b"; -rc 3 turns on both
		// resets.
		assertEquals(0, run("-c", BRIDGE, "-x", "Test", "-o", "Password=a=b", "-rc", "3"), output);
		assertTrue(output.contains("Password=a=b xmi=true native=true"), output);
	}

	@Test
	void dataQualityRequestWritesItsResult() throws Exception
	{
		// The result file is named after the mmObjectId, here 42.
		String operation = "<GenericOperation name='DataQuality' path='" + dir + "'><Option name='Object'><Value key='mmObjectId' value='42'/>"
				+ "<Value key='mimbObjectId' value='t'/></Option></GenericOperation>";
		assertEquals(0, run("-r", request("ImportGenericOperation", "", operation)), output);
		assertTrue(FileUtil.readContent(new File(dir, "42"), FileUtil.UTF8).contains("SUCCESSFUL"));
	}

	@Test
	void endsWhenItsParentWritesIntoTheShutdownFile() throws Exception
	{
		File shutdown = new File(dir, "shutdown.pid");
		Process process = start("-c", BRIDGE, "-x", "Test", "-o", "Wait=yes", "-s", shutdown.getPath());
		// The pause lets the child start before the file appears; its bridge would otherwise sleep
		// for 60 seconds.
		Thread.sleep(300);
		FileUtil.writeContent(shutdown, "shutdown", FileUtil.UTF8);
		assertTrue(process.waitFor(10, java.util.concurrent.TimeUnit.SECONDS));
		// 143 is the exit code that JavaBridgeExec reports with its SIGTERM message.
		assertEquals(143, process.exitValue());
	}

	@Test
	void errorsEndWithTheirExitCodes() throws Exception
	{
		assertEquals(0, run("-h"), output);
		assertTrue(output.contains("--runXml"), output);
		// Errors in the arguments or in the environment end with 1.
		assertEquals(1, run("-x"), output);
		assertTrue(output.contains("needs a value"), output);
		assertEquals(1, run("-c", "no.Such", "-x", "Test"), output);
		assertTrue(output.contains("<LogEvent severity=\"ERROR\">Could not load the Java class 'no.Such'"), output);
		// A malformed Name=Value option, like an undecryptable parameter below, ends with 255
		// instead.
		assertEquals(255, run("-c", BRIDGE, "-x", "Test", "-o", "=x"), output);
		assertTrue(output.contains("'=x' is not written as Name=Value"), output);
		assertEquals(1, run("-c", TestBridge.Bare.class.getName(), "-x", "Import", "-f", dir.getPath()), output);
		assertTrue(output.contains("does not support the operation 'import'"), output);
		assertEquals(1, run("-r", request("Test", "javaVersion='99'", "")), output);
		assertTrue(output.contains("below the minimum 99"), output);
		assertEquals(255, run("-r", request("Test", "", "<BridgeParameter name='P' encoded='true'>plain</BridgeParameter>")), output);
		assertTrue(output.contains("Cannot decrypt"), output);
	}
}
