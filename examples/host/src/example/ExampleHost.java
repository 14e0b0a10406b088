package example;

import MITI.MIRException;
import MITI.bridges.javabridgeinterface.BridgeEnvironment;
import MITI.bridges.javabridgeinterface.BridgeInterface;
import MITI.bridges.javabridgeinterface.BridgeSpecification;
import MITI.bridges.javabridgeinterface.ClassPath;
import MITI.bridges.javabridgeinterface.DataQualityObjectId;
import MITI.bridges.javabridgeinterface.DataQualityOptions;
import MITI.bridges.javabridgeinterface.JavaBridgeExec;
import MITI.bridges.javabridgeinterface.MimbOption;
import MITI.bridges.javabridgeinterface.MimbOptions;
import MITI.bridges.javabridgeinterface.Parameter;
import MITI.bridges.mimb.MIRModelBridges;
import MITI.bridges.mimb.MIRSetup;
import MITI.util.file.FileUtil;
import MITI.util.log.LogEventHandler;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

/**
 * An example host: it lays out an installation home (java/ with the library jars, bin/ with a
 * script, conf/, data/) and runs the example bridge through JavaBridgeExec, each call in a child
 * JVM whose log events show here with their severity. It exits with 1 when a call failed.
 * <p>
 * Usage: ExampleHost [home folder] [DDL script] [password]
 */
public class ExampleHost
{
	private static final String BRIDGE = "example.DdlBridge";

	private static int failures;

	public static void main(String[] args) throws Exception
	{
		File home = new File(args.length > 0 ? args[0] : "target/example-home").getAbsoluteFile();
		File script = new File(args.length > 1 ? args[1] : "examples/bridge/sales.ddl").getAbsoluteFile();
		String password = args.length > 2 ? args[2] : "tiger";
		MIRLogger.init(new LogEventHandler[] { (severity, message, throwable) -> System.out.println(MIRLogger.getSeverityName(severity) + ": " + message) });

		MIRSetup setup = layOut(home, new File(script.getParentFile(), "ModelBridgeList.xml"));
		// the bridges of the home, as its conf/ModelBridgeList.xml (or, without one, the specifications on the class path) gives them
		MIRModelBridges bridges = MIRModelBridges.load(home);
		for (boolean isExport : new boolean[] { false, true })
			System.out.println((isExport ? "Export" : "Import") + " bridges: " + bridges.getBridges(isExport));
		BridgeEnvironment environment = new BridgeEnvironment(setup);
		// the bridge's class path: the jars in java/ and the example bridge's classes
		ClassPath classPath = new ClassPath(setup, MIRLogger.getLogger());
		classPath.addDirectory(environment.getJavaDirectory());
		classPath.addFiles(codeSource(Class.forName(BRIDGE)));
		BridgeSpecification specification = MIRModelBridges.buildSpecification("ExampleDdl", false, null, "en", BridgeInterface.class);
		File data = setup.getDataDirectory();
		File model = new File(data, "sales.xml");

		// options of the bridge and, for JavaBridgeExec, of the child JVM and the scripts around the call
		String misc = "-model.name Sales -connection.rename CRM=MARKETING -java.memory 256m"
				+ " -prescript \"step.sh import " + script.getName() + "\" -postscript \"step.sh imported\" -java.parameters -Dexample.host=ExampleHost";
		run("Import", () -> exec(classPath, environment).javaImport(model, options(script, password, misc), specification));

		File listing = new File(data, "sales.txt");
		run("Export", () -> exec(classPath, environment).javaExport(model, options(listing, password, "-postscript \"step.sh exported\"")));
		if (listing.isFile())
			System.out.print(FileUtil.readContent(listing, FileUtil.UTF8));

		File browsed = new File(data, "browse.xml");
		run("Browse", () -> exec(classPath, environment).javaBrowse(browsed, options(script, password, null), specification, "s"));

		run("Test", () -> exec(classPath, environment).javaTest(options(script, password, null)));

		DataQualityOptions dataQuality = new DataQualityOptions();
		dataQuality.setDataProfilingEnabled(true);
		dataQuality.setObjectIds(List.of(new DataQualityObjectId(new String[] { "sales", "customer" }, "customer.result.xml")));
		dataQuality.setOutputPath(new File(data, "dataquality").getPath());
		run("DataQuality", () -> exec(classPath, environment).javaGenericOperation(options(script, password, null), dataQuality));
		System.exit(failures == 0 ? 0 : 1);
	}

	/** The home's folders: java/ with the jars of the library and of JSqlParser, bin/ with the script, conf/ with the bridge list, data/. */
	private static MIRSetup layOut(File home, File bridgeList) throws Exception
	{
		MIRSetup setup = new MIRSetup(home);
		File java = new File(home, "java");
		java.mkdirs();
		for (String name : new String[] { "MITI.bridges.javabridge.JavaBridge", "net.sf.jsqlparser.parser.CCJSqlParserUtil" })
		{
			File jar = codeSource(Class.forName(name));
			if (jar.isFile())
				Files.copy(jar.toPath(), new File(java, jar.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		File step = new File(setup.getBinDirectory(), "step.sh");
		FileUtil.writeContent(step, "#!/bin/sh\necho \"step $*: $(ls \"$(dirname \"$0\")/../data\" | wc -l) entries in data/\"\n", FileUtil.UTF8);
		step.setExecutable(true);
		FileUtil.writeContent(new File(home, "conf/conf.properties"), "# pre and post scripts are taken from this folder\nM_SCRIPT_PATH=bin\n", FileUtil.UTF8);
		if (bridgeList.isFile())
			Files.copy(bridgeList.toPath(), new File(home, "conf/ModelBridgeList.xml").toPath(), StandardCopyOption.REPLACE_EXISTING);
		setup.getDataDirectory().mkdirs();
		return setup;
	}

	private static File codeSource(Class<?> aClass) throws Exception
	{
		return new File(aClass.getProtectionDomain().getCodeSource().getLocation().toURI());
	}

	/** One JavaBridgeExec per call. */
	private static JavaBridgeExec exec(ClassPath classPath, BridgeEnvironment environment) throws MIRException
	{
		return new JavaBridgeExec(MIRLogger.getLogger(), BRIDGE, classPath, environment);
	}

	private static MimbOptions options(File file, String password, String misc)
	{
		MimbOptions options = new MimbOptions();
		options.addOption(new MimbOption(new Parameter("File", Parameter.Type.STRING), file.getPath()));
		options.addOption(new MimbOption(new Parameter("Password", Parameter.Type.PASSWORD), password));
		if (misc != null)
			options.addOption(new MimbOption(new Parameter("Miscellaneous", Parameter.Type.STRING), misc));
		return options;
	}

	private interface Call
	{
		void run() throws MIRException;
	}

	private static void run(String name, Call call)
	{
		System.out.println("== " + name);
		try
		{
			call.run();
			System.out.println("== " + name + " done");
		}
		catch (MIRException e)
		{
			System.out.println("== " + name + " failed: " + e.getMessage());
			failures++;
		}
	}
}
