package MITI.bridges.javabridgeinterface;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import MITI.MIRException;
import MITI.bridges.cache.MIMBCache;
import MITI.bridges.mimb.MIRSetup;
import MITI.messages.MIRModelBridge.JBDG;
import MITI.messages.MIRModelBridge.MBCM;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMixManager;
import MITI.sdk.validation.MIRValidationLevel;
import MITI.util.log.LogEventHandler;
import MITI.util.log.MIRLogger;

class JavaBridgeExecTest
{
	@TempDir
	Path dir;

	final List<String> log = new ArrayList<>();
	MIRSetup setup;

	@BeforeEach
	void init()
	{
		// Each message is logged as "SEVERITY message"; the assertions match these exact strings.
		MIRLogger.init(new LogEventHandler[] { (severity, message, t) -> log.add(MIRLogger.getSeverityName(severity) + " " + message) });
		setup = new MIRSetup(dir.resolve("home").toFile());
		setup.getBinDirectory().mkdirs();
	}

	JavaBridgeExec exec(String bridge) throws MIRException
	{
		ClassPath classPath = new ClassPath(setup, MIRLogger.getLogger());
		// Every entry of the test's class path goes to the child, so it can load ExecTestBridge.
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
			classPath.addFiles(new File(entry));
		return new JavaBridgeExec(MIRLogger.getLogger(), bridge, classPath, new BridgeEnvironment(setup));
	}

	static MimbOptions options(String misc, String password)
	{
		MimbOptions options = new MimbOptions();
		// The PASSWORD type is what makes the request file hold the value encrypted.
		options.addOption(new MimbOption(new Parameter("Password", Parameter.Type.PASSWORD), password));
		options.addOption(new MimbOption(new Parameter("Miscellaneous", Parameter.Type.STRING), misc));
		return options;
	}

	/** A java that writes its arguments to a file beside it and exits with $FAKE_EXIT. */
	Path fakeJava(String version) throws Exception
	{
		Path bin = Files.createDirectories(dir.resolve(version).resolve("bin"));
		// The release file beside bin gives the version that JavaBridgeExec detects and logs.
		Files.writeString(bin.resolveSibling("release"), "JAVA_VERSION=\"" + version + "\"\n");
		// The script saves its arguments, one per line, to a file named after itself plus ".args",
		// then exits with FAKE_EXIT, or 0 when it is unset.
		Path java = Files.writeString(bin.resolve("java"), "#!/bin/sh\nprintf '%s\\n' \"$@\" > \"$0.args\"\nexit ${FAKE_EXIT:-0}\n");
		java.toFile().setExecutable(true);
		// From here on, exec runs this script instead of the real java.
		setup.setJavaExecutable(java.toString());
		return java;
	}

	Path script(String name, String body) throws Exception
	{
		Path file = Files.writeString(setup.getScriptDir().toPath().resolve(name), "#!/bin/sh\n" + body + "\n");
		file.toFile().setExecutable(true);
		return file;
	}

	static final String BRIDGE = ExecTestBridge.class.getName();
	/**
	 * A bridge specification for the import and browse calls; its only non-empty values are Co,
	 * Tool, 1.0, Test and 2.0.
	 */
	static final BridgeSpecification SPEC = new BridgeSpecification("", "Co", "Tool", "1.0", "", "", "", "", "Test", "2.0", "", false, false);

	File file(String name)
	{
		return dir.resolve(name).toFile();
	}

	@Test
	void importRunsTheBridgeInAChildJvmWithThePasswordEncryptedInTheRequest() throws Exception
	{
		JavaBridgeExec exec = exec(BRIDGE);
		String request = Files.readString(exec.createXmlRequestFile("Import", file("m.xml"), options("", "s3cret"), MIRValidationLevel.NONE, "", null, null).toPath());
		// The password must appear only in encrypted form, marked encoded="true".
		assertTrue(request.contains("encoded=\"true\"") && !request.contains("s3cret"), request);
		// both caches to reset: the bits that JavaBridge reads back
		MIMBCache.setResetXmiCache(true);
		MIMBCache.setResetNativeCache(true);
		try
		{
			request = Files.readString(exec.createXmlRequestFile("Import", file("m.xml"), options("", "s3cret"), MIRValidationLevel.NONE, "", null, null).toPath());
			// 3 sets both bits: 1 for the XMI cache and 2 for the native cache, as JavaBridgeTest
			// reads them back.
			assertTrue(request.contains("resetCache=\"3\""), request);
		}
		finally
		{
			// Resetting in finally keeps the static flags from leaking into later tests.
			MIMBCache.setResetXmiCache(false);
			MIMBCache.setResetNativeCache(false);
		}
		exec.javaImport(file("m.xml"), options("", "s3cret"), SPEC);
		assertTrue(log.contains("WARNING got s3cret"), log.toString());
		// ExecTestBridge names the model after the password, so this checks that the decrypted
		// value reached the child.
		assertEquals("s3cret", new MIRMixManager(file("m.xml")).readFile(file("m.xml")).getName());
		// The child's failure becomes a MIRException in the parent, and its message is relayed
		// into the parent's log.
		assertThrows(MIRException.class, () -> exec(BRIDGE).javaImport(file("f.xml"), options("", "fail"), SPEC));
		assertTrue(log.stream().anyMatch(line -> line.contains("failed on request")), log.toString());
	}

	@Test
	void exportRunsTheBridgeOnTheModelFile() throws Exception
	{
		MIRStoreModel model = new MIRStoreModel();
		model.setName("M");
		new MIRMixManager(file("m.xml")).writeFile(file("m.xml"), model);
		exec(BRIDGE).javaExport(file("m.xml"), options("", "pw"));
		assertTrue(log.contains("INFO exported M with pw"), log.toString());
	}

	@Test
	void browseWritesTheBrowsedModel() throws Exception
	{
		exec(BRIDGE).javaBrowse(file("b.xml"), options("", "pw"), SPEC, "P");
		assertEquals("P pw", new MIRMixManager(file("b.xml")).readFile(file("b.xml")).getName());
	}

	@Test
	void testFailsTheCallWhenTheBridgeTestFails() throws Exception
	{
		exec(BRIDGE).javaTest(options("", "good"));
		// A bridge test that returns false also fails the call.
		assertThrows(MIRException.class, () -> exec(BRIDGE).javaTest(options("", "bad")));
	}

	@Test
	void genericOperationWritesIntoTheOutputFolder() throws Exception
	{
		MimbGenericKeyValueOptions operation = new MimbGenericKeyValueOptions("Demo");
		operation.setOutputPath(file("out").getPath());
		exec(BRIDGE).javaGenericOperation(options("", "pw"), operation);
		assertEquals("pw", Files.readString(dir.resolve("out/Demo")));
	}

	@Test
	void commandLineFollowsTheJavaVersionOfTheReleaseFileAndTheMiscellaneousOption() throws Exception
	{
		// Options that only Java 9 and later accept; the 1.8 run below must leave them out.
		setup.setJavaOptions("--add-opens java.base/java.lang=ALL-UNNAMED -Dnashorn.args=--no-deprecation-warning");
		for (String version : new String[] { "11.0.2", "1.8.0_402" })
		{
			Path java = fakeJava(version);
			exec("some.Bridge").javaTest(options("-java.memory 2g -java.parameters -Dx=1 -ea", "pw"));
			List<String> args = Files.readAllLines(Path.of(java + ".args"));
			boolean java11 = version.startsWith("11");
			// For 11.0.2 the histogram flag and the setup's options appear; for 1.8.0_402 none of
			// them do.
			assertEquals(java11, args.contains("-XX:+PrintClassHistogram"), version);
			assertEquals(java11, args.contains("--add-opens") && args.contains("java.base/java.lang=ALL-UNNAMED"), version);
			assertEquals(java11, args.contains("-Dnashorn.args=--no-deprecation-warning"), version);
			// Options from -java.parameters come after the -Dmimb.home property.
			assertTrue(args.indexOf("-Dx=1") > args.indexOf("-Dmimb.home=" + setup.getHomeDirectory()), version);
			// -java.memory 2g becomes -Xmx2g, first on the line, with -ea next.
			assertEquals(List.of("-Xmx2g", "-ea"), args.subList(0, 2));
			// The command line ends with the JavaBridge class and -r, followed by three more
			// arguments.
			assertEquals(List.of("MITI.bridges.javabridge.JavaBridge", "-r"), args.subList(args.size() - 5, args.size() - 3));
			assertTrue(log.contains("INFO " + JBDG.DETECTED_JVM_VERSION.getMessage(java, version)), version);
		}
	}

	@Test
	void exitCodesAreExplainedAndFailTheCall() throws Exception
	{
		fakeJava("17");
		JavaBridgeExec exec = exec("some.Bridge");
		// Each exit code must fail the call.
		for (String code : new String[] { "137", "143", "20", "1" })
		{
			exec.setEnvironmentProperty("FAKE_EXIT", code);
			assertThrows(MIRException.class, () -> exec.javaTest(options("", "pw")));
		}
		// Only the first three codes log an ERROR line: 137 as out of memory, 143 as SIGTERM and
		// 20 as a plain exit code; 1 throws without one.
		assertEquals(List.of(MBCM.ERR_MIMB_OOM.getMessage(), MBCM.ERR_MIMB_SIGTERM.getMessage(), MBCM.ERR_MIMB_EXE.getMessage(20)),
				log.stream().filter(line -> line.startsWith("ERROR ")).map(line -> line.substring(6)).toList());
	}

	@Test
	void scriptsRunFromTheScriptFolderAndFailTheCallWhenRefusedOrFailing() throws Exception
	{
		fakeJava("17");
		// The script's stdout is logged as INFO and its stderr as ERROR.
		script("ok.sh", "echo out $1; echo err >&2");
		script("bad.sh", "exit 4");
		// An executable file with a .txt extension must still be refused.
		script("x.txt", "");
		// Placed in the home folder, outside the script folder, so that "../out.sh" tests that
		// paths cannot leave it.
		Files.writeString(setup.getHomeDirectory().toPath().resolve("out.sh"), "");
		exec("some.Bridge").javaExport(new File("m.xml"), options("-prescript \"ok.sh pre\" -postscript \"ok.sh post\"", "pw"));
		assertTrue(log.containsAll(List.of("INFO " + MBCM.SCRIPT_MESSAGE.getMessage("out pre"), "ERROR " + MBCM.SCRIPT_ERROR.getMessage("err"),
				"INFO " + MBCM.SCRIPT_MESSAGE.getMessage("out post"))), log.toString());
		for (String[] refused : new String[][] { { "../out.sh", MBCM.UNSUPPORTED_SCRIPT_PATH.getMessage() },
				{ "x.txt", MBCM.UNSUPPORTED_SCRIPT_EXTENSION.getMessage("x.txt") }, { "bad.sh", MBCM.SCRIPT_EXIT_CODE.getMessage("bad.sh", "4") } })
		{
			assertThrows(MIRException.class, () -> exec("some.Bridge").javaExport(new File("m.xml"), options("-prescript " + refused[0], "pw")));
			// Either severity is accepted, since a refusal and a failing script may be logged at
			// different levels.
			assertTrue(log.contains("INFO " + refused[1]) || log.contains("ERROR " + refused[1]), refused[1]);
		}
	}
}
