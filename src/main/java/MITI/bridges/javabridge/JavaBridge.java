/*
 * Provides the command-line entry point and shared run logic for Java bridges. main reads its
 * settings either from an XML run file (-r) or from individual command-line options, and records
 * the run-file tool and bridge details in the shared static cppOrigin. It then loads the named
 * bridge class reflectively and creates it through its no-argument constructor. Next it dispatches
 * the command (Import, Export, Test, Browse or a generic operation) to a private run method, which
 * checks which bridge interface the instance implements. Every path ends in System.exit, through
 * exit() once the memory monitor has started, so that a memory report can be logged on success.
 */
package MITI.bridges.javabridge;

import MITI.MIRException;
import MITI.bridges.cache.MIMBCache;
import MITI.bridges.javabridgeinterface.AccessHistoryOptions;
import MITI.bridges.javabridgeinterface.DataQualityOptions;
import MITI.bridges.javabridgeinterface.MimbGenericKeyValueOptions;
import MITI.bridges.javabridgeinterface.MimbGenericOperationOptions;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.messages.MIRModelBridge.MBCM;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMixCache;
import MITI.sdk.mix.MIRMixManager;
import MITI.sdk.validation.MIRValidationLevel;
import MITI.statistics.ProfileStatistics;
import MITI.util.Encryption;
import MITI.util.MiscParams;
import MITI.util.Shutdown;
import MITI.util.VersionInfo;
import MITI.util.VersionNumber;
import MITI.util.XmlUtil;
import MITI.util.cmd.CommandLineOption;
import MITI.util.cmd.CommandLineParser;
import MITI.util.cmd.HelpOption;
import MITI.util.cmd.HiddenOption;
import MITI.util.cmd.Option;
import MITI.util.cmd.RepeatableOption;
import MITI.util.cmd.TypedOption;
import MITI.util.config.MimbConfiguration;
import MITI.util.file.FileUtil;
import MITI.util.log.LogEventHandler;
import MITI.util.log.MIRLogger;
import MITI.util.log.XmlLogEventHandler;
import MITI.util.memory.MemMonitor;
import MITI.util.memory.MemoryUnit;
import MITI.util.os.MachineInfo;
import MITI.util.text.BridgeOptionLiteral;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Parent class for java bridges.
 * 
 */
public abstract class JavaBridge
{

	private static HelpOption helpOption = new HelpOption();

	private static Option mimbXmlOption = new Option(new String[] { "-r", "--runXml" }, MBCM.PARAM_DESCR_R.getText(), TypedOption.Type.FILE);

	private static Option mirXmlOption = new Option(new String[] { "-f", "--mirFile" }, MBCM.PARAM_DESCR_F.getText());

	private static Option bridgeClassOption = new Option(new String[] { "-c", "--bridgeClass" }, MBCM.PARAM_DESCR_C.getText());

	private static Option bridgeCommandOption = new Option(new String[] { "-x", "--executeCommand" }, MBCM.PARAM_DESCR_X.getText());

	private static Option bridgeBrowsingParameterIdOption = new Option(new String[] { "-b", "--browseParameter" }, MBCM.PARAM_DESCR_B.getText());

	/**
	 * May be given several times; each value must have the form name=value and becomes one bridge
	 * option.
	 */
	private static RepeatableOption bridgeParameterOption = new RepeatableOption(new String[] { "-o", "--bridgeOption" }, MBCM.PARAM_DESCR_O.getText());

	private static Option validationLevelOption = new Option(new String[] { "-v", "--validation" }, MBCM.PARAM_DESCR_V.getText());

	/**
	 * Read as a bit mask: bit 1 resets the XMI cache and bit 2 resets the native cache, so 3
	 * resets both.
	 */
	private static Option resetCacheOption = new Option(new String[] { "-rc", "--resetCache" }, MBCM.PARAM_DESCR_RC.getText(), TypedOption.Type.INT);

	/**
	 * Absent from the printed usage; its file value is handed to Shutdown.listen before any work
	 * starts.
	 */
	private static HiddenOption shutdownOption = new HiddenOption(new String[] { "-s", "--shutdown" });

	/**
	 * Holds the vendor, tool and bridge details read from the run file in main and is shared by
	 * every generated origin; on the plain command-line path it keeps its default state.
	 */
	private static MIRMetadataOrigin cppOrigin = new MIRMetadataOrigin();

	/**
	 * Bridges that do not implement ModelTest are treated as passing, so the Test command then
	 * exits with 0.
	 */
	private boolean runTest(BridgeOptions options) throws MIRException
	{
		if (this instanceof ModelTest)
			return ((ModelTest) this).test(options);
		else
			return true;
	}

	/**
	 * A DualModelImport bridge decides per run from its options; otherwise the answer is fixed by
	 * whether the class implements MultiModelImport.
	 */
	private boolean isMultiModelImport(BridgeOptions options) throws MIRException
	{
		if (this instanceof DualModelImport)
			return ((DualModelImport) this).isMultiModel(options);
		else
			return this instanceof MultiModelImport;
	}

	private void runImport(File modelFile, BridgeOptions options) throws MIRException
	{
		// The manager is rooted at the given path even when the model is finally written to a file
		// inside that directory.
		MIRMixManager manager = new MIRMixManager(modelFile);
		File mirFile = modelFile;

		MIRModel result = null;
		// The multi-model check comes before the ModelImport check so that a DualModelImport
		// bridge can choose its kind from the options.
		if (this.isMultiModelImport(options))
		{
			// For a directory target the model is written to the manager's multi-model file inside
			// it; a plain file path is written as given.
			if (modelFile.isDirectory())
				mirFile = MIRMixManager.getMultiModelFile(modelFile);
			result = ((MultiModelImport) this).run(options, manager);
		}
		else if (this instanceof ModelImport)
		{
			if (modelFile.isDirectory())
				mirFile = MIRMixManager.getModelFile(modelFile);
			result = ((ModelImport) this).run(options);
		}
		else
		{
			// there is no run() method for the current bridge
			throw new MIRException(MBCM.UNSUPPORTED_BRIDGE_OPERATION.getMessage(this.getClass().getSimpleName(), "import"));
		}

		if (result == null)
			// there was an error during execution of run()
			throw new MIRException(MBCM.MIR_EXCEPTION_IN_JAVA_BRIDGE.getMessage("Input model is null"));

		// The "-model.name" entry of the Miscellaneous option overrides whatever name the bridge
		// gave the model.
		String modelName = this.getMiscellaneousOption(options, "-model.name");
		if (modelName != null)
			result.setName(modelName);

		// Statistics are computed only after the model has been written, using a cache over the
		// same manager.
		manager.writeFile(mirFile, result);
		this.printStatistics(result, manager);
	}

	private void printStatistics(/* @non_null */MIRModel model, /* @non_null */MIRMixManager manager) throws MIRException
	{
		MIRMixCache cache = new MIRMixCache(manager);
		ProfileStatistics profStat = new ProfileStatistics(model, cache);
		profStat.compute();
		// A bridge that implements ModelStatistics prints the computed profile itself; otherwise
		// the profile goes to the shared logger.
		if (this instanceof ModelStatistics)
			((ModelStatistics) this).printStatistics(profStat);
		else
			profStat.print(MIRLogger.getLogger());
	}

	private void runExport(File modelFile, /* @non_null */BridgeOptions options) throws MIRException
	{
		MIRMixManager manager = new MIRMixManager(modelFile);

		File mirFile = modelFile;

		// For a directory the input is looked up in order: the multi-model file, then the single
		// model file, then the directory path itself when neither exists.
		if (modelFile.isDirectory())
		{
			mirFile = MIRMixManager.getMultiModelFile(modelFile);
			if (!mirFile.isFile())
			{
				mirFile = MIRMixManager.getModelFile(modelFile);
				if (!mirFile.isFile())
					mirFile = modelFile;
			}
		}

		MIRModel result = manager.readFile(mirFile);
		if (result == null)
			throw new MIRException(MBCM.MIR_EXCEPTION_IN_JAVA_BRIDGE.getMessage("Input model is null"));

		// The model type read from disk picks the interface: a store model needs ModelExport, a
		// directory structure model needs MultiModelExport, and any other pairing is rejected as
		// unsupported.
		if (result instanceof MIRStoreModel && this instanceof ModelExport)
		{
			((ModelExport) this).run((MIRStoreModel) result, options, manager);
		}
		else if (result instanceof MIRDirectoryStructureModel && this instanceof MultiModelExport)
		{
			((MultiModelExport) this).run((MIRDirectoryStructureModel) result, options, manager);
		}
		else
		{
			throw new MIRException(MBCM.UNSUPPORTED_BRIDGE_OPERATION.getMessage(this.getClass().getSimpleName(), "export"));
		}
	}

	private void runBrowse(File modelFile, /* @non_null */BridgeOptions options, String browseParameter) throws MIRException
	{
		// The capability is checked before any manager is created, so an unsupported browse leaves
		// nothing on disk.
		if (!(this instanceof Browse))
			throw new MIRException(MBCM.UNSUPPORTED_BRIDGE_OPERATION.getMessage(this.getClass().getSimpleName(), "browse"));

		MIRMixManager manager = new MIRMixManager(modelFile, (byte) 2);
		File mirFile = modelFile;

		if (modelFile.isDirectory())
			mirFile = MIRMixManager.getModelFile(modelFile);

		// The browse result is saved to the model file and profiled just like an imported model.
		MIRDirectoryStructureModel result = ((Browse) this).browse(browseParameter, options);

		if (result == null)
			// there was an error during execution of browse()
			throw new MIRException(MBCM.MIR_EXCEPTION_IN_JAVA_BRIDGE.getMessage("Input model is null"));

		manager.writeFile(mirFile, result);
		this.printStatistics(result, manager);
	}

	private void runGenericOperation(BridgeOptions options, MimbGenericOperationOptions operationOptions) throws MIRException
	{
		// The operation options come from the run file's GenericOperation element in main and are
		// passed through unchanged.
		if (this instanceof GenericOperation)
			((GenericOperation) this).runGenericOperation(options, operationOptions);
		else
			throw new MIRException(MBCM.UNSUPPORTED_BRIDGE_OPERATION.getMessage(this.getClass().getSimpleName(), "importGenericOperation"));
	}

	/**
	 * Generate a metadata origin from the package version.
	 * @param jarClass
	 *            the bridge class whose jar version is used
	 * 
	 * @return a metadata origin from the package version
	 */
	public static MIRMetadataOrigin generateMetadataOrigin(Class<? extends JavaBridge> jarClass)
	{
		// The origin starts as a copy of the run-file details; the JAR information is appended
		// only when the jar's version data can be loaded.
		MIRMetadataOrigin origin = new MIRMetadataOrigin();
		origin.setFrom(cppOrigin);
		VersionInfo jarVersionInfo = VersionInfo.loadMitiJar(jarClass);
		if (jarVersionInfo != null)
		{
			// For example, bridge name "X" with jar component "Y" becomes "X; JAR Y"; the version
			// gets the jar version and build date appended the same way.
			origin.setBridgeName(cppOrigin.getBridgeName() + "; JAR " + jarVersionInfo.getComponent());
			origin.setBridgeVersion(cppOrigin.getBridgeVersion() + "; JAR " + jarVersionInfo.getVersionString() + " build " + jarVersionInfo.getDate());
		}
		return origin;
	}
	
	/**
	 * Generate a metadata origin from the package version.
	 * 
	 * @return a metadata origin from the package version
	 */
	public MIRMetadataOrigin generateMetadataOrigin()
	{
		return generateMetadataOrigin(this.getClass());
	}

	/**
	 * One list serves both to parse the arguments and to print usage, so a new option must be
	 * added here to be recognised.
	 */
	private static CommandLineOption[] options = new CommandLineOption[]
		{ helpOption, mimbXmlOption, mirXmlOption, bridgeClassOption, bridgeCommandOption, bridgeBrowsingParameterIdOption, bridgeParameterOption, validationLevelOption,
				resetCacheOption, shutdownOption };

	/**
	 * Print a usage key/descriptions.
	 */
	private static void printUsage()
	{
		System.out.println(MBCM.TITLE1.getText());
		System.out.println(MBCM.TITLE2.getText());
		CommandLineParser.printUsage(options, System.out);
	}

	/**
	 * Print java infos and quit if java version is below the given minimum.
	 */
	private static void printJavaInfo(VersionNumber minimumVersion)
	{
		// The JVM details are logged before the version check, so they are still reported when the
		// run is refused.
		MBCM.MSG_STARTING_JVM.log(MachineInfo.getJavaVersion(), MachineInfo.getJavaHome(), MachineInfo.getJavaMemory(), MachineInfo.getJavaOptions());
		// test java version and quit if version is below minimum
		VersionNumber version = VersionNumber.parse(System.getProperty("java.version"));
		// A JVM older than the minimum ends the process at once with status 1, bypassing the
		// memory report in exit().
		if (version.compareTo(minimumVersion) < 0)
		{
			MBCM.MINIMUM_JAVA_VERSION_ERROR.log(version.toString(), minimumVersion.toString());
			System.exit(1);
		}
	}

	/**
	 * Print infos for all MIMB java jars.
	 */
	public static void printVersionInfos(MIRLogger logger)
	{
		// The map is keyed by version text, so jars that share a version are collected on one
		// line, and the TreeMap prints the lines in sorted order.
		Map<String, String> versionData = new TreeMap<String, String>();

		// Loop through the java class paths and filter for the
		// MIMB java jars.
		File mimbJavaRoot = new File(MimbConfiguration.getMimbHome(), "java");
		String[] classPaths = System.getProperty("java.class.path").split(
					System.getProperty("path.separator"));
		for (String classPath : classPaths)
		{
			// Only jar entries under the "java" folder of the MIMB home are considered; other
			// class path entries are ignored.
			if (classPath.endsWith(".jar") && FileUtil.isSubPath(mimbJavaRoot, classPath))
			{
				try (JarFile jarFile = new JarFile(classPath))
				{
					VersionInfo info = VersionInfo.loadManifest(jarFile.getManifest());
					// Jars with no manifest version data, or with no component name, are left out
					// of the report.
					if (info != null && info.getComponent() != null)
					{
						String jarName = info.getComponent() + ".jar";
						// A jar without a version string is grouped under the empty key, which
						// sorts first and is logged with the empty-build message.
						String version = "";
						if (info.getVersionString() != null)
						{
							version = version + info.getVersionString();
							if (info.getDate() != null)
							{
								// skip the time stamp that we do not print
								version = version + " - " + info.getDate().substring(0, info.getDate().length() - 9);
							}
						}
						// For example, two jars a.jar and b.jar with the same version text end up
						// as the single value "a.jar, b.jar".
						String jars = versionData.get(version);
						if (jars == null)
						{
							jars = jarName;
						}
						else
						{
							jars = jars + ", " + jarName;
						}
						versionData.put(version, jars);
					}
				}
				catch (IOException ex)
				{
					// Do nothing
				}
			}
		}

		// Now print the jars and their versions so that for jars
		// with the same version only one entry in the list is output
		for (String version : versionData.keySet())
		{
			String jars = versionData.get(version);
			if (version.isEmpty())
			{
				BLIB.MITI_COMPONENT_EMPTY_BUILD_VERSION.log(logger, jars);
			}
			else
			{
				BLIB.MITI_COMPONENT_BUILD_VERSION.log(logger, version, jars);
			}
		}
	}

	/**
	 * Returns null when the bridge has no Miscellaneous option; otherwise the Miscellaneous string
	 * is parsed and the named entry is looked up in it.
	 */
	protected String getMiscellaneousOption(BridgeOptions bridgeOptions, String optionName)
	{
		BridgeOptionLiteral miscOptionLiteral = new BridgeOptionLiteral("Miscellaneous", BridgeOptionLiteral.BridgeOptionType.STRING, null, null, null);
		if (bridgeOptions.hasOption(miscOptionLiteral))
		{
			String miscOptions = bridgeOptions.getValue(miscOptionLiteral);
			MiscParams miscParamsMap = MiscParams.parse(miscOptions);
			return miscParamsMap.getValue(optionName);
		}
		return null;
	}

	/**
	 * Run JavaBridge. Initialise MIRLogger to log to the standard error stream.
	 * 
	 * @param arguments
	 *            command-line arguments
	 */
	public static void main(String[] arguments)
	{
		// The logger is set up first so that parse errors and every later message are written as
		// XML to standard error.
		MIRLogger.init(new LogEventHandler[] { new XmlLogEventHandler(System.err) });

		String bridgeClass = null;
		String command = "Import";
		String browseParameter = null;
		Map<String, String> options = new HashMap<String, String>();
		File file = null;
		// This default minimum applies unless the run file supplies a javaVersion attribute.
		VersionNumber minimumJava = VersionNumber.parse("1.5");
		MimbGenericOperationOptions operationOptions = null;

		try
		{
			// Parsing fills the static option objects, and the code below reads them back through
			// isSet and the get...Value methods.
			CommandLineParser.process(arguments, 0, JavaBridge.options);
		}
		catch (IllegalArgumentException ex)
		{
			System.err.println(ex.getMessage());
			// No run file has been read at this point, so the check runs against the default
			// minimum.
			printJavaInfo(minimumJava);
			printUsage();
			exit(1, null);
			return;
		}

		if (helpOption.isSet())
		{
			printUsage();
			exit(0, null);
			return;
		}
		else if (shutdownOption.isSet())
		{
			// Listening starts before the run file is read, so a shutdown request is already being
			// watched during the whole run.
			Shutdown.listen(shutdownOption.getFileValue());
		}

		if (mimbXmlOption.isSet())
		{
			try
			{
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// do not resolve external entities of the run file
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document document = builder.parse(mimbXmlOption.getFileValue());
				Element rootElement = document.getDocumentElement();
				// With a run file the root element's tag name is the command, for example an
				// Import root element runs an import.
				command = rootElement.getNodeName();
				// DOM getAttribute returns an empty string, not null, for a missing attribute, so
				// the null checks further down only catch the command-line path; an empty class
				// name fails later in Class.forName.
				bridgeClass = rootElement.getAttribute("bridge").replace("/", ".");
				file = new File(rootElement.getAttribute("file"));

				String validationLevel = rootElement.getAttribute("validationLevel");
				if (validationLevel != null && validationLevel.length() > 0)
					MIRValidationLevel.setDefaultLevel(MIRValidationLevel.getByName(validationLevel));

				browseParameter = rootElement.getAttribute("browseParameter");

				if (rootElement.hasAttribute("javaVersion"))
					minimumJava = VersionNumber.parse(rootElement.getAttribute("javaVersion"));

				String resetCache = rootElement.getAttribute("resetCache");
				if (resetCache != null && resetCache.length() > 0)
				{
					// The same bit mask as the -rc option: "2" resets only the native cache, and
					// "3" resets both caches.
					int rc = Integer.parseInt(resetCache);
					if ((rc & 1) == 1)
						MIMBCache.setResetXmiCache(true);
					if ((rc & 2) == 2)
						MIMBCache.setResetNativeCache(true);
				}

				// vendorName - name of the vendor
				cppOrigin.setVendorName(rootElement.getAttribute("vendorName"));
				// toolName - name of the tool
				cppOrigin.setToolName(rootElement.getAttribute("toolName"));
				// toolVersion - version of the tool
				cppOrigin.setToolVersion(rootElement.getAttribute("toolVersion"));
				// formatVersion - version of export format
				cppOrigin.setFormatVersion(rootElement.getAttribute("formatVersion"));
				// bridgeName - name of the component
				cppOrigin.setBridgeName(rootElement.getAttribute("bridgeName"));
				// bridgeVersion - dotted version of the component
				cppOrigin.setBridgeVersion(rootElement.getAttribute("bridgeVersion"));

				// Parameters are collected by tag anywhere under the root, and a repeated name
				// keeps the last value read.
				NodeList parameterList = rootElement.getElementsByTagName("BridgeParameter");
				for (int i = 0; i < parameterList.getLength(); i++)
				{
					Element param = (Element) parameterList.item(i);
					String name = param.getAttribute("name");
					String value = null;
					try
					{
						// use newer interface if this is Java 1.5 or newer
						value = param.getTextContent();
					}
					catch (AbstractMethodError ex)
					{
						// fallback to older method
						Node node = param.getFirstChild();
						if (node != null)
							value = node.getNodeValue();
					}
					// Values marked encoded="true" are decrypted before they are stored, so
					// bridges receive plain text.
					if ("true".equals(param.getAttribute("encoded")))
					{
						value = Encryption.decrypt(value);
					}
					options.put(name, value);
				}

				Element ge = XmlUtil.getFirstElement(rootElement, "GenericOperation");
				if (ge != null)
				{
					String path = ge.getAttribute("path");
					String name = ge.getAttribute("name");
					// DataQuality and AccessHistory get dedicated option classes; any other name
					// falls back to generic key/value options under that name.
					if ("DataQuality".equals(name))
					{
						operationOptions = new DataQualityOptions();
					}
					else if ("AccessHistory".equals(name))
					{
						operationOptions = new AccessHistoryOptions();
					}
					else
					{
						operationOptions = new MimbGenericKeyValueOptions(name);
					}
					// This XmlUtil is a different class from the imported MITI.util.XmlUtil, so it
					// must be written out in full.
					List optionElements = MITI.mimb.message.XmlUtil.getGenericOperationOptions(ge);
					operationOptions.setOutputPath(path);
					operationOptions.valueOf(optionElements);
				}
			}
			catch (ParserConfigurationException | SAXException | IOException ex)
			{
				MBCM.MIR_EXCEPTION_IN_JAVA_BRIDGE.log(ex, ex.toString());
				// exit calls System.exit, so nothing after a failed run-file read is ever reached.
				exit(-1, null);
			}
		}
		else
		{
			bridgeClass = bridgeClassOption.getStringValue();
			command = bridgeCommandOption.getStringValue();
			browseParameter = bridgeBrowsingParameterIdOption.getStringValue();

			if (mirXmlOption.isSet())
			{
				file = mirXmlOption.getFileValue();
			}

			for (String parameter : bridgeParameterOption.getValues())
			{
				// Index 0 (a leading "=") and -1 (no "=") are both rejected; only the first "="
				// splits, so "k = x=y" gives key "k" and value "x=y".
				int idx = parameter.indexOf("=");
				if (idx < 1)
				{
					MBCM.INVALID_PARAM_FORMAT.log(parameter);
					exit(-1, null);
					return;
				}
				options.put(parameter.substring(0, idx).trim(), parameter.substring(idx + 1).trim());
			}

			if (validationLevelOption.isSet())
				MIRValidationLevel.setDefaultLevel(MIRValidationLevel.getByName(validationLevelOption.getStringValue()));
			if (resetCacheOption.isSet())
			{
				int rc = resetCacheOption.getIntValue();
				if ((rc & 1) == 1)
				{
					MIMBCache.setResetXmiCache(true);
				}
				if ((rc & 2) == 2)
				{
					MIMBCache.setResetNativeCache(true);
				}
			}
		}

		// These checks run before the JVM check and before the memory monitor starts, so exit is
		// given no monitor here.
		if (bridgeClass == null)
		{
			MBCM.ERR_MISSING_REQUIRED_PARAMETER.log("bridgeClass");
			exit(-1, null);
			return;
		}

		if (command == null)
		{
			MBCM.ERR_MISSING_REQUIRED_PARAMETER.log("command");
			exit(-1, null);
			return;
		}

		printJavaInfo(minimumJava);

		// From here on exit receives the monitor, so it is stopped on every path and reported on
		// success.
		MemMonitor memMonitor = MemMonitor.start();

		Class<?> cls;
		try
		{
			MBCM.DBG_LOADING_JAVA_BRIDGE_CLASS.log(bridgeClass);
			cls = Class.forName(bridgeClass);
		}
		catch (ClassNotFoundException | LinkageError ex)
		{
			MBCM.COULD_NOT_LOAD_JAVA_CLASS.log(bridgeClass);
			MBCM.MIR_EXCEPTION_IN_JAVA_BRIDGE.log(ex, ex.toString());
			System.exit(1);
			return;
		}

		try
		{
			printVersionInfos(MIRLogger.getLogger());
			// A class that is not a JavaBridge or has no no-argument constructor fails here and is
			// handled by the catch below with status 1.
			JavaBridge bridge = (JavaBridge) cls.getDeclaredConstructor().newInstance();
			BridgeOptions bridgeOptions = new BridgeOptions();
			for (Map.Entry<String, String> entry : options.entrySet())
			{
				bridgeOptions.addOption(entry.getKey(), entry.getValue());
			}

			// Commands are matched without regard to case; a command that matches none of these
			// branches does nothing and the process exits with 0.
			if (command.equalsIgnoreCase("Import"))
			{
				if (file == null)
				{
					MBCM.ERR_MISSING_REQUIRED_PARAMETER.log("file");
					exit(-1, memMonitor);
					return;
				}
				bridge.runImport(file, bridgeOptions);
			}
			else if (command.equalsIgnoreCase("Export"))
			{
				if (file == null)
				{
					MBCM.ERR_MISSING_REQUIRED_PARAMETER.log("file");
					exit(-1, memMonitor);
					return;
				}
				bridge.runExport(file, bridgeOptions);
			}
			else if (command.equalsIgnoreCase("Test"))
			{
				// A failed test gives status 1, unlike missing parameters, which give -1.
				if (!bridge.runTest(bridgeOptions))
				{
					exit(1, memMonitor);
					return;
				}
			}
			else if (command.equalsIgnoreCase("Browse"))
			{
				if (file == null)
				{
					MBCM.ERR_MISSING_REQUIRED_PARAMETER.log("file");
					exit(-1, memMonitor);
					return;
				}
				bridge.runBrowse(file, bridgeOptions, browseParameter);
			}
			else if ("ImportGenericOperation".equalsIgnoreCase(command) || "DataQuality".equalsIgnoreCase(command))
			{
				bridge.runGenericOperation(bridgeOptions, operationOptions);
			}
		}
		catch (Exception | Error ex)
		{
			MBCM.MIR_EXCEPTION_IN_JAVA_BRIDGE.log(ex, ex.toString());
			exit(1, memMonitor);
			return;
		}
		exit(0, memMonitor);
	}

	/**
	 * A null monitor means the run ended before monitoring started, so only the exit status is
	 * applied.
	 */
	private static void exit(int returnValue, MemMonitor memMonitor)
	{
		if (memMonitor != null)
		{
			memMonitor.stop();

			// Memory figures are reported only for a successful run for which the monitor
			// collected data.
			if (returnValue == 0 && memMonitor.hasData())
			{
				MBCM.MEMORY_USAGE_REPORT.log(
						MemoryUnit.getJvmString(memMonitor.getMaxCommittedMemory()),
						MemoryUnit.getJvmString(memMonitor.getMaxUsedMemory()),
						MemoryUnit.getJvmString(memMonitor.getRecommendedMemory()));
			}
		}
		System.exit(returnValue);
	}
}
