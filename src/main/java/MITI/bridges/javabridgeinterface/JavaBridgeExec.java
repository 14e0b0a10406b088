/*
 * Runs a bridge operation (import, export, browse, test or generic operation) in a separate JVM
 * started from a Java executable, with JavaBridge as the main class. Each public operation first
 * resets and reparses the "Miscellaneous" option into extra JVM flags, pre/post script names and
 * environment entries. exec then writes an XML request file, builds the command line and
 * environment, runs the child with its output sent to the logger, and turns the exit code into log
 * messages and a MIRException. Import and export run the JVM between the optional pre- and
 * post-scripts, which must resolve under the setup's script directory. These steps pass their
 * state through instance fields, so calls on one instance overwrite each other's settings.
 */
package MITI.bridges.javabridgeinterface;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.cache.MIMBCache;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.mimb.MimbMessageLogOutputStream;
import MITI.bridges.mimb.MimbUtf8PrintStream;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.messages.MIRModelBridge.JBDG;
import MITI.messages.MIRModelBridge.MBCM;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.validation.MIRValidationLevel;
import MITI.util.Encryption;
import MITI.util.Exec;
import MITI.util.MiscParams;
import MITI.util.VersionNumber;
import MITI.util.XmlUtil;
import MITI.util.config.MitiDebug;
import MITI.util.config.MitiLocale;
import MITI.util.file.FileUtil;
import MITI.util.file.PropertyFile;
import MITI.util.log.MIRLogger;
import MITI.util.os.MachineInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Class that encapsulates details needed to execute a bridge.
 */
public class JavaBridgeExec extends Exec {
    /**
     * Written into the request file's javaVersion attribute; the four-argument constructor uses
     * the 1.7 constant.
     */
    public static final String JAVA_VERSION_7 = "1.7";
    public static final String JAVA_VERSION_8 = "1.8";

    // User set values
    private String bridgeClass;
    /**
     * Always JavaBridge; its name follows the classpath on the command line, so the child JVM
     * starts there, while bridgeClass only travels inside the request file.
     */
    private Class<?> mainClass;
    private MIRLogger logger;
    /**
     * Filled from the setup's Java executable on the first exec when no setter supplied one, and
     * kept for later calls.
     */
    private String javaExe;
    private String javaVersion;
    /**
     * Its entries are appended after the bundled MIR jars, and its library path, when not empty,
     * becomes java.library.path.
     */
    private ClassPath userClassPath;
    private String javaUserOptions = "";
    // the JVM options of the current call's Miscellaneous option
    private String miscJavaOptions = "";
    /**
     * Holds ready-made "-Dname=value" strings; buildCommandLine copies it, so -D tokens found in
     * option strings never grow this list.
     */
    private List<String> javaProperties;
    /**
     * Created on the first setEnvironmentProperty and never cleared here, so entries stay for
     * later operations on this instance; merged last into the child environment, so they override
     * the built-in variables.
     */
    private Map<String, String> userEnvironment;

    // Command name
    private static final String IMPORT_COMMAND = "Import";
    private static final String EXPORT_COMMAND = "Export";
    private static final String BROWSE_COMMAND = "Browse";
    private static final String TEST_COMMAND = "Test";
    /**
     * Also the root element name of the request file for javaGenericOperation, as every command
     * name is for its operation.
     */
    public static final String IMPORT_GENERIC_OPERATION_COMMAND = "ImportGenericOperation";
    
    private BridgeEnvironment bridgeEnvironment;
    /**
     * Set only from the -prescript and -postscript misc values and reset to null at the start of
     * each operation, so a script from an earlier call does not run again.
     */
    private String preScript = null;
    private String postScript = null;

    /**
     * Only records settings; no file or process work happens until a java* operation runs.
     */
    public JavaBridgeExec(MIRLogger logger, String bridgeClass, ClassPath userClassPath, BridgeEnvironment bridgeEnvironment, String javaVersion) throws MIRException {
        this.logger = logger;
        this.userClassPath = userClassPath;
        this.javaVersion = javaVersion;
        this.bridgeClass = bridgeClass;
        mainClass = JavaBridge.class;
        this.javaProperties = new ArrayList<String>();
        this.bridgeEnvironment = bridgeEnvironment;
    }
    
    public JavaBridgeExec(MIRLogger logger, String bridgeClass, ClassPath classPath, BridgeEnvironment bridgeEnvironment) throws MIRException {
    	this(logger, bridgeClass, classPath, bridgeEnvironment, JAVA_VERSION_7);
    }
    
    /**
     * Imports metadata from <code>file</code>.
     * 
     * @param file  file from which metadata is to be imported
     * @param options  user-specified bridge parameters
     * @param specification   bridge specification
     * 
     * @throws MIRException if cannot start JVM
     */
    public void javaImport(File file, MimbOptions options, BridgeSpecification specification) throws MIRException {
        // Options must be parsed before execScript, because parsing sets preScript and postScript;
        // an exception from exec skips the post-script.
        configureMiscellaneousOptions(options);
        MIRMetadataOrigin metadataOrigin = generateMetadataOrigin(specification);
        execScript(preScript);
        exec(IMPORT_COMMAND, file, options, bridgeEnvironment.getValidationLevel(), "", metadataOrigin, null);
        execScript(postScript);
    }

    /**
     * Exports metadata to <code>file</code>.
     * 
     * @param file  file to which metadata is to be exported
     * @param options  user-specified bridge parameters
     * 
     * @throws MIRException if cannot start JVM
     */
    public void javaExport(File file, MimbOptions options) throws MIRException {
        configureMiscellaneousOptions(options);
        execScript(preScript);
        // No metadata origin is passed, so the request file carries no vendor or tool attributes.
        exec(EXPORT_COMMAND, file, options, MIRValidationLevel.NONE, "", null, null);
        execScript(postScript);
    }

    /**
     * Browses metadata for file that has been specified by <code>browseParameter</code>.
     * 
     * @param file  source file
     * @param options  user-specified bridge parameters
     * @param specification   bridge specification
     * @param browseParameter  method that is used to identify file for which metadata is to be returned. For bridges
     * that don't use this parameter it should be specified as an empty string.
     * 
     * @throws MIRException if cannot start JVM
     */
    public void javaBrowse(File file, MimbOptions options, BridgeSpecification specification, String browseParameter) throws MIRException {
        configureMiscellaneousOptions(options);
        MIRMetadataOrigin metadataOrigin = generateMetadataOrigin(specification);
        // Browse runs no pre- or post-script and always uses the BROWSE validation level.
        exec(BROWSE_COMMAND, file, options, MIRValidationLevel.BROWSE, browseParameter, metadataOrigin, null);
    }

    /**
     * Executes bridge test using specified user parameters.
     * 
     * @param options  user-specified bridge parameters
     *
     * @throws MIRException if cannot start JVM
     */
    public void javaTest(MimbOptions options) throws MIRException {
        configureMiscellaneousOptions(options);
        // A null file means the request file gets no file attribute.
        exec(TEST_COMMAND, null, options, MIRValidationLevel.NONE, "", null, null);
    }
    
    /**
     * Executes bridge generic operation using specified user parameters.
     * 
     * @param options  user-specified bridge parameters
     *
     * @throws MIRException if cannot start JVM
     */
	public void javaGenericOperation(MimbOptions options, MimbGenericOperationOptions operationOptions) throws MIRException {
        configureMiscellaneousOptions(options);
        exec(IMPORT_GENERIC_OPERATION_COMMAND, null, options, MIRValidationLevel.NONE, "", null, operationOptions);
	}
		        
    /**
     * Sets java executable.
     * 
     * @param javaExe java executable
     */
    public void setJavaExe(String javaExe) {
        this.javaExe = javaExe;
    }

    public void setJavaUserOptions(String s) {
        javaUserOptions = s;
    }

    /**
     * The per-call state is reset before the option is read, so an operation without a
     * Miscellaneous value gets no extra JVM flags and no scripts.
     */
    private void configureMiscellaneousOptions(MimbOptions options) throws MIRException {
        String miscellaneousValue = options.getOptionValue("Miscellaneous", false);
        miscJavaOptions = "";
        preScript = postScript = null;

        if (miscellaneousValue != null)
            configureMiscellaneousOptions(miscellaneousValue);
    }

    /**
     * Example: -java.memory 4G with -java.parameters -Dx=1 yields " -Xmx4G -Dx=1";
     * buildCommandLine later moves -Dx=1 into the -D property block. Empty values are ignored, and
     * -java.executable only logs a deprecation message without touching javaExe.
     */
    private void configureMiscellaneousOptions(String miscellaneous) throws MIRException {
        MiscParams misc = MiscParams.parse(miscellaneous);

        String value = misc.getValue("-java.memory");

        if (value != null && !value.isEmpty())
            miscJavaOptions += " -Xmx" + value;

        value = misc.getValue("-java.parameters");

        if (value != null && !value.isEmpty())
            miscJavaOptions += " " + value;

        value = misc.getValue("-prescript");

        if (value != null && !value.isEmpty())
            preScript = value;

        value = misc.getValue("-postscript");

        if (value != null && !value.isEmpty())
            postScript = value;

        if (misc.contains("-java.executable")) {
            JBDG.DEPRECATED_MISC_PARAMETER.log("-java.executable");
        }

        if (misc.contains("-environment.variable")) {
            boolean bDeprecated = false;

            // Names are upper-cased only for the test and passed on with their original case; any
            // other name is dropped, and one deprecation message is logged after the loop however
            // many were dropped.
            for (Map.Entry<String, String> entry :
                misc.getMappedValues("-environment.variable").entrySet()) {
                String name = entry.getKey().toUpperCase();

                if (name.startsWith("INFA_") || name.startsWith("MAPR_") || name.equals("KRB5CCNAME")) {
                    setEnvironmentProperty(entry.getKey(), entry.getValue());
                }
                else {
                    bDeprecated = true;
                }
            }

            if (bDeprecated)
                JBDG.DEPRECATED_MISC_PARAMETER.log("-environment.variable");
        }
    }

    /**
     * A later put with the same key replaces the earlier value; the Miscellaneous parser fills
     * this same map.
     */
    public void setEnvironmentProperty(String key, String value) {
        if (userEnvironment == null)
            userEnvironment = new HashMap<String, String>();
        userEnvironment.put(key, value);
    }
    
    /**
     * Adds Java property.
     * <p>
     * The property is passed to the JVM as "-Dname=value".
     * 
     * @param name property name
     * @param value property value
     */
    public void addJavaProperty(String name, String value)
    {
        // Example: name mimb.x and value 5 become -Dmimb.x=5, appended after earlier properties.
        String property = "-D" + name + "=" + value;
        addJavaProperty(property);
    }

    private void addJavaProperty(String property) {
        javaProperties.add(property);
    }

    /**
     * Resolved against the bridge environment's Java directory in this order; a missing one logs a
     * warning, but the launch still goes ahead.
     */
    private static final String[] MIR_JARS = {
        "MIRUtil.jar",
        "MIR.jar",
        "MIRBridgeConstants.jar",
        "MIRExpressionLib.jar",
        "MIRModelBridge.jar",
        "MIRModelConverter.jar",
        "MIREtlBridgeLib.jar",
        "Mimb.jar",
        "MIRProfiler.jar",
        "MIRStatisticsUtil.jar",
        "Yaml/snakeyaml-2.0.jar",
    };

    /**
     * Added only when present, without the missing-jar warning.
     */
    private static final String[] MIR_OPTIONAL_JARS = {
        "Licensing.jar",
    };

    /**
     * Builds every argument after the Java executable: JVM flags from the option strings, Java 11+
     * diagnostics, the optional debugger hook, mimb.home and mimb.data, all -D properties,
     * -classpath, optional java.library.path, then the main class with -r and -s. Everything
     * before the main class is read by the JVM; -r and -s go to JavaBridge.
     */
    protected List<String> buildCommandLine(File requestFile, File shutdownFile, MimbOptions options, Map<String, String> environment, boolean bJava11_OrLater) throws MIRException {
        List<String> cmd = new ArrayList<String>();
        List<String> properties = new ArrayList<String>(javaProperties);

        // Sources in order: javaUserOptions, miscJavaOptions, then the setup's Java options.
        // Example on Java 8: "-Xss2m --add-opens java.base/java.lang=ALL-UNNAMED -Dk=v" puts
        // -Xss2m into cmd, moves -Dk=v into properties and drops both --add-opens tokens.
        for (Iterator<String> iter = Exec.splitCommandLine(javaUserOptions + miscJavaOptions + " " + bridgeEnvironment.getSetup().getJavaOptions()).iterator(); iter.hasNext(); ) {
            String arg = iter.next();

            if (arg.startsWith("-D"))
                properties.add(arg);
            else if (arg.equals("--add-opens")) {
                // --add-opens always consumes its value token, so the value is never taken as a
                // flag of its own; the option needs Java 9 or later, so the pair is kept only when
                // the JVM is 11 or later.
                String nextArg = iter.hasNext() ? iter.next() : "";
                if (bJava11_OrLater) {
                    cmd.add(arg);
                    cmd.add(nextArg);
                }
            }
            else
                cmd.add(arg);
        }

        // The architecture is only logged; it does not change any argument.
        boolean b64bit = Exec.is64bits(new File(javaExe));

        JBDG.DETECTED_JVM_ARCHITECTURE.log(javaExe, b64bit ? "64" : "32");

        if (bJava11_OrLater) {
            cmd.add("-XX:+PrintClassHistogram");
            // The JVM replaces %p with its process id; on non-Windows, kill -3 sends SIGQUIT,
            // which with PrintClassHistogram makes the JVM print a thread dump and class histogram
            // into the captured output.
            cmd.add("-XX:OnOutOfMemoryError=" + (MachineInfo.isWindows() ? "JavaSignal.exe" : "kill -3") + " %p");
        }

        // With this debug flag the child JVM waits (suspend=y) for a debugger on socket port 19988
        // before running bridge code.
        if (MitiDebug.getFlag(MitiDebug.Flag.JAVA_DEBUG_STOP)) {
            cmd.add("-Xdebug");
            cmd.add("-Xrunjdwp:transport=dt_socket,address=19988,server=y,suspend=y");
        }

        // These two properties are always placed before the collected ones, so a -Dmimb.home from
        // the options appears after them.
        cmd.add("-Dmimb.home=" + bridgeEnvironment.getHomeDirectory().getPath());
        cmd.add("-Dmimb.data=" + bridgeEnvironment.getSetup().getDataDirectory().getPath());
        
        for (String property : properties)
        {
            // Only this one property is dropped, and only for JVMs older than 11; every other
            // property passes unchanged.
            if (property.equals("-Dnashorn.args=--no-deprecation-warning") && !bJava11_OrLater)
                continue;

            cmd.add(property);
        }
              
        cmd.add("-classpath");
        
        // Built anew on each call with the current options.
        ClassPath cp = new ClassPath(bridgeEnvironment, logger, options);
        
        cp.addRelativePaths(bridgeEnvironment.getJavaDirectory(), MIR_JARS);

        // Checked before the optional jars are added, so only missing MIR_JARS entries trigger the
        // warning.
        if (!cp.isComplete())
            BLIB.SOME_JARS_NOT_FOUND.log(logger);

        cp.addOptionalRelativePaths(bridgeEnvironment.getJavaDirectory(), MIR_OPTIONAL_JARS);
        
        cp.appendClassPath(userClassPath);
        
        String classPath = cp.build();
        
        BLIB.DBG_DEBUG.log("Classpath: " + classPath);
        cmd.add(classPath);

        // Taken only from the user class path; an empty string means no java.library.path
        // property.
        String libraryPath = userClassPath.getLibraryPath();

        if (!libraryPath.isEmpty()) {
            BLIB.DBG_DEBUG.log("Library path: " + libraryPath);
            cmd.add("-Djava.library.path=" + libraryPath);
        }

        cmd.add(mainClass.getName());
        // -r names the request XML; -s names the shutdown file that is also handed to the process
        // builder.
        cmd.add("-r");
        cmd.add(requestFile.getPath());
        cmd.add("-s");
        cmd.add(shutdownFile.getPath());
        
        return cmd;
    }
    
    /**
     * Creates request file.
     * <p>
     * Request file is an XML file that JavaBridge uses to obtain information about target bridge, MM Object ID and
     * other attributes necessary to perform the operation.
     * 
     * @param command command ("Import", "Export", etc)
     * @param file source file to process
     * @param options parameters (key+value) specific to bridge to process the file
     * @param validationLevel model validation level
     * @param browseParameter browse parameter, used by the Browse command
     * @param metadataOrigin origin metadata object
     * 
     * @return XML representation of the request file containing command, source file, options and other attributes necessary
     * to process the file
     * @throws MIRException if any I/O errors occur
     */
    protected File createXmlRequestFile(String command, File file, MimbOptions options, MIRValidationLevel.Enum validationLevel, String browseParameter,
            MIRMetadataOrigin metadataOrigin, MimbGenericOperationOptions operationOptions) throws MIRException {
        // The root element is named after the command, e.g. <Import bridge="..." aliasId="..."
        // file="..." validationLevel="..." resetCache="0" javaVersion="1.7">, with one
        // BridgeParameter child per option.
        Element e = XmlUtil.parseString("<" + command + "/>");
        
        e.setAttribute("bridge", bridgeClass);
        
        // Only import and browse supply an origin; the other commands leave these attributes out.
        if (metadataOrigin != null) {
            e.setAttribute("vendorName", metadataOrigin.getVendorName());
            e.setAttribute("toolName", metadataOrigin.getToolName());
            e.setAttribute("toolVersion", metadataOrigin.getToolVersion());
            e.setAttribute("formatVersion", metadataOrigin.getFormatVersion());
            e.setAttribute("bridgeName", metadataOrigin.getBridgeName());
            e.setAttribute("bridgeVersion", metadataOrigin.getBridgeVersion());
        }
        
        e.setAttribute("aliasId", bridgeClass);
        
        if (file != null)
            e.setAttribute("file", file.getPath());
        
        e.setAttribute("validationLevel", validationLevel.getName());

        if (browseParameter != null && !browseParameter.isEmpty())
            e.setAttribute("browseParameter", browseParameter);

        // 0 = keep cache, 1 = reset XMI cache, 3 = reset XMI and native cache (bits, as JavaBridge reads them)
        String resetCache = "0";

        // The native reset only counts when the XMI reset is also set; a native reset alone still
        // yields 0.
        if (MIMBCache.isResetXmiCache()) {
            if (MIMBCache.isResetNativeCache())
                resetCache = "3";
            else
                resetCache = "1";
        }

        e.setAttribute("resetCache", resetCache);
        
        e.setAttribute("javaVersion", javaVersion);
         
        for (MimbOption option : options) {
            Element eb = XmlUtil.appendNewElement(e, "BridgeParameter");

            eb.setAttribute("name", option.getName());

            // Password-type values are encrypted before they reach the temp file, and
            // encoded="true" marks which values are encrypted.
            if (option.getParameter().getType() == Parameter.Type.PASSWORD) {
                eb.setAttribute("encoded", "true");
                XmlUtil.setElementValue(eb, Encryption.encrypt(option.getValue()));
            }
            else
                XmlUtil.setElementValue(eb, option.getValue());
        }

        // Only generic operations add this child, carrying the operation name, the absolute output
        // directory and the operation's own options.
        if (operationOptions != null) {
        	Element ep = XmlUtil.appendNewElement(e, "GenericOperation");

	        ep.setAttribute("name", operationOptions.getName());
	        ep.setAttribute("path", operationOptions.getOutputDir().getAbsolutePath());
	        
	        MITI.mimb.message.XmlUtil.addGenericOperationOptions(ep, operationOptions.getOptions());
        }
        
        // Written as UTF-8 into the setup's temp directory with the MJBC prefix; exec deletes it
        // once the child has finished or failed.
        File requestFile = MIRBridgeLib.makeTempFile(bridgeEnvironment.getSetup().getTempDirectory(), "MJBC", ".xml");

        FileUtil.writeContent(requestFile, XmlUtil.getString(e), FileUtil.UTF8);
        
        return requestFile;
    }

    /**
     * Invokes JavaBridge.
     * <p>
     * The name of the root element in the request file will be equal to the value of <code>command</code>
     * 
     * @param command command ("Import", "Export", etc)
     * @param file source file to process
     * @param options user-specified bridge parameters
     * @param validationLevel model validation level
     * @param metadataOrigin origin metadata object
     * @param browseParameter browse parameter, used by the Browse command
     * @param operationOptions command-specific options for bridge execution 
     * 
     * @throws MIRException if any I/O errors occur
     */
	protected void exec(String command, File file, MimbOptions options, MIRValidationLevel.Enum validationLevel, String browseParameter,
            MIRMetadataOrigin metadataOrigin, MimbGenericOperationOptions operationOptions) throws MIRException {
        // Created outside the try, so the finally block only runs for a request file that was
        // returned.
        File requestFile = createXmlRequestFile(command, file, options, validationLevel, browseParameter, metadataOrigin, operationOptions);

        try {
            // Child stdout and, through redirectErrToOut, stderr are decoded as UTF-8 and
            // forwarded to the logger.
            MimbUtf8PrintStream outputStream = new MimbUtf8PrintStream(new MimbMessageLogOutputStream(logger));

            if (javaExe == null)
                javaExe = bridgeEnvironment.getSetup().getJavaExecutable();

            File file2jvm = new File(javaExe);

            // A missing executable only logs a warning; the launch is still attempted.
            if (!file2jvm.exists())
                JBDG.WRN_FILE_NOT_FOUND.log(javaExe);

            // Get JVM version from release file in the root of JVM installation 
            boolean bJava11_OrLater = false;

            // The release file sits at the JDK root, one level above the executable's directory;
            // e.g. /opt/jdk/bin/java resolves to /opt/jdk/bin/../release. Without that file the
            // JVM is treated as older than 11.
            File file2release = new File(file2jvm.getParentFile(), "../release");

            if (file2release.exists()) {
                // JAVA_VERSION is quoted inside the release file, so the quotes are stripped
                // first, e.g. "17.0.2" becomes 17.0.2.
                String jvmVersion = new PropertyFile(file2release).getStringProperty("JAVA_VERSION").replace("\"", "");

                JBDG.DETECTED_JVM_VERSION.log(javaExe, jvmVersion);

                VersionNumber version2jvm = VersionNumber.parse(jvmVersion);

                // When parsing returns null, only "11" or a value starting with "11." counts as
                // Java 11 or later.
                if (version2jvm != null)
                    bJava11_OrLater = version2jvm.getMajor() >= 11;
                else
                    bJava11_OrLater = jvmVersion.equals("11") || jvmVersion.startsWith("11.");
            }

            Map<String, String> environment = System.getenv();

            // The same shutdown file path goes to JavaBridge through -s and to the process builder
            // through setShutdownFile.
            File shutdownFile = MIRBridgeLib.makeTempFile(bridgeEnvironment.getSetup().getTempDirectory(), "shutdown", ".pid");

            List<String> command2execute = new ArrayList<String>();
            
            command2execute.add(javaExe);
            command2execute.addAll(buildCommandLine(requestFile, shutdownFile, options, environment, bJava11_OrLater));
                
            JBDG.JB_STARTING_JVM_PROCESS.log(logger);
            
            File binDirectory =  bridgeEnvironment.getSetup().getBinDirectory();

            // Filled in this order: JDK_JAVA_OPTIONS (Java 11+ only), log level, OEM caller id,
            // language, debug flags, then userEnvironment, whose entries win on duplicate keys.
            Map<String, String> environment2java = new HashMap<String, String>();

            // Java 11+ launchers read extra options from JDK_JAVA_OPTIONS; only for them is this
            // key mapped to null.
            if (bJava11_OrLater)
                environment2java.put("JDK_JAVA_OPTIONS", null);

            environment2java.put("MIR_LOG_LEVEL", Integer.toString(logger.getLevel()));
            environment2java.put("MITI_OEM_CALLER_ID", bridgeEnvironment.getOemToken());
            environment2java.put("MIR_I18N_LANG", MitiLocale.getLang());
            MitiDebug.setFlags(environment2java);

            if (userEnvironment != null)
                environment2java.putAll(userEnvironment);

            int returnValue = 0;

            try {
                // Runs in the bin directory and returns the child's exit code; an IOException is
                // logged and rethrown as JB_UNABLE_TO_START_JVM.
                returnValue = new MITI.util.ProcessBuilder().setArguments(command2execute.toArray(new String[command2execute.size()]))
                        .setEnvironmentVariables(environment2java).setBaseDirectory(binDirectory)
                        .setOutputStream(outputStream).redirectErrToOut(true)
                        .setCharset(FileUtil.UTF8).setShutdownFile(shutdownFile).exec();
            } catch (IOException e) {
                JBDG.JB_PLATFORM_ERROR.log(logger, e, "",
                    e.getMessage());

                throw new MIRException(JBDG.JB_UNABLE_TO_START_JVM.getMessage(), e);
            }

            // 143 and 137 follow the 128-plus-signal convention (SIGTERM 15, SIGKILL 9), and 137
            // is reported as out of memory. Codes from -6 to 12 get no message here, e.g. exit
            // code 2 only leads to the exception below.
            if (returnValue == 143)
                MBCM.ERR_MIMB_SIGTERM.log(logger);
            else if (returnValue == 137)
                MBCM.ERR_MIMB_OOM.log(logger);
            else if (returnValue < -6 || returnValue > 12)
                MBCM.ERR_MIMB_EXE.log(logger, returnValue);

            // Any nonzero code, whether logged above or not, ends in the same MIRException.
            if (returnValue != 0)
                throw new MIRException(JBDG.JB_IMPORT_BRIDGE_FAILED.getMessage());
        } finally {
            // Runs on success and failure alike, so request files holding encrypted passwords do
            // not pile up in the temp directory; the shutdown file is not deleted here.
            requestFile.delete();
        }
    }

    /**
     * Returns the script as a File under scriptDir, or null after logging why: FileUtil.isSubPath
     * rejects the name, the file is missing, or the extension is neither .bat (any case) nor .sh
     * (lowercase only).
     */
    private File checkValidScript (File scriptDir, String scriptName){
        File file = null;

        if (!FileUtil.isSubPath(scriptDir, scriptName))
            {
                MBCM.UNSUPPORTED_SCRIPT_PATH.log(logger);
                file = null;
            }
            else
            {
                file = new File(scriptDir, scriptName);
                if (!file.exists())
                {
                    MBCM.SCRIPT_NOT_FOUND.log(logger, file.getPath());
                    file = null;
                }
                else if (!scriptName.toLowerCase().endsWith(".bat") && !scriptName.endsWith(".sh"))
                {
                    MBCM.UNSUPPORTED_SCRIPT_EXTENSION.log(logger, scriptName);
                    file = null;
                }
            }
        return file;
    }

    /**
     * Runs an optional pre- or post-script; null or empty means nothing to run. The first token
     * must name a script that checkValidScript accepts and is replaced by its full path, while the
     * remaining tokens pass through as arguments, e.g. "load.sh a b" runs <scriptDir>/load.sh with
     * a and b.
     */
    private void execScript(String command) throws MIRException
    {
        if (command == null || command.isEmpty())
        {
            return;
        }
        File scriptDir =  bridgeEnvironment.getSetup().getScriptDir();
        boolean bSuccess = true;
        int returnValue;
        File file = null;
        MITI.util.ProcessBuilder pb = new MITI.util.ProcessBuilder();
        List<String> args = Exec.splitCommandLine(command);

        // for the first argument, which ends up being the full path to the script file; otherwise script arguments.
        for (int i = 0; i < args.size(); i++)
        {
            String arg = args.get(i);

            if (i == 0)
            {
                file = checkValidScript(scriptDir, arg);
                if (file != null)
                {
                    arg = file.getPath();
                    pb.addArgument(arg);
                }
                else
                {
                    bSuccess = false;
                    break;
                }
            }
            else
            {
                pb.addArgument(arg);
            }
        }

        if (bSuccess)
        {
            MBCM.STARTING_SCRIPT.log(logger, file.getPath());

            try
            {
                // Unlike the JVM run, the script's stdout and stderr are collected separately,
                // read after exec returns and logged line by line, splitting on LF or CRLF.
                returnValue = pb.exec();

                String output = pb.getStdOut();

                // An empty stdout splits into one empty string and logs a single blank line;
                // stderr is skipped when empty.
                if (output != null)
                {
                    for (String line : output.split("(\\\r)?\\\n"))
                    {
                        MBCM.SCRIPT_MESSAGE.log(logger, line);
                    }
                }

                String errorOutput = pb.getStdErr();

                if (errorOutput != null && !errorOutput.isEmpty())
                {
                    for (String line : errorOutput.split("(\\\r)?\\\n"))
                    {
                        MBCM.SCRIPT_ERROR.log(logger, line);
                    }
                }

                // A nonzero exit is logged with the whole command string and then fails like a
                // rejected script.
                if (returnValue != 0)
                {
                    MBCM.SCRIPT_EXIT_CODE.log(logger, command, Integer.toString(returnValue));
                    bSuccess = false;
                }
            }
            catch (IOException e)
            {
                MBCM.SCRIPT_ERROR.log(logger, e, e.getMessage());
                bSuccess = false;
            }
        }

        // A rejected script, an IOException and a nonzero exit all end in one SCRIPT_FAILED
        // exception; for import and export, a failing pre-script stops the bridge from running.
        if (!bSuccess)
        {
            throw new MIRException(MBCM.SCRIPT_FAILED.getMessage());
        }
    }
    
    /**
     * Creates <code>MIRMetadataOrigin</code> object based on <code>BridgeSpecification</code>.
     * 
     * @param specification bridge specification
     * 
     * @return MIR metadata origin
     */
    private MIRMetadataOrigin generateMetadataOrigin(BridgeSpecification specification) {
        // Tool version and format version both take the product version, and the bridge id becomes
        // the bridge name; these values end up as request-file attributes.
        MIRMetadataOrigin origin = new MIRMetadataOrigin();
        
        origin.setVendorName(specification.getProductCompany());
        origin.setToolName(specification.getProductName());
        origin.setToolVersion(specification.getProductVersion());
        origin.setFormatVersion(specification.getProductVersion());
        origin.setBridgeName(specification.getBridgeId());
        origin.setBridgeVersion(specification.getBridgeVersion());
        
        return origin;
    }
}
