/*
 * Declares the messages of the bridge runtime as MIRMessage constants of the single MBCM
 * collection: usage and parameter help for the command line, JVM start and memory reports, process
 * exit reasons, script runs and the installation's configuration files. Keys with an ERR prefix
 * get error severity from getSeverity; keys without a known prefix either pass a level through the
 * three-argument message() or log as information.
 */
package MITI.messages.MIRModelBridge;

import MITI.messages.MIRMessage;
import MITI.util.log.MIRLogger;
import MITI.util.text.TextLiteralCollection;

/**
 * Messages of the bridge runtime: the JavaBridge program, the bridge JVM a host starts, its
 * scripts, and the bridge list of an installation home.
 */
public final class MBCM extends TextLiteralCollection
{
	/**
	 * Must precede the constants: static fields initialize in text order and both message() forms
	 * dereference it, so moving it below would throw during class initialization.
	 */
	private static final MBCM COLLECTION = new MBCM();

	private MBCM()
	{
		super("MBCM");
	}

	private static MIRMessage message(String key, String text)
	{
		return new MIRMessage(COLLECTION.new TextLiteral(key, text));
	}

	/** A message whose key has no severity prefix but reports a failure or a problem. */
	private static MIRMessage message(String key, String text, int severity)
	{
		return new MIRMessage(COLLECTION.new TextLiteral(key, text), severity);
	}

	/**
	 * TITLE and PARAM_DESCR texts match no severity prefix and log as information.
	 */
	public static final MIRMessage TITLE1 = message("TITLE1", "JavaBridge: runs the import, export, browse, test or generic operation of a Java bridge.");
	public static final MIRMessage TITLE2 = message("TITLE2", "Usage: JavaBridge -c <bridge class> -x <command> [-f <model file>] [-o Name=Value ...] | -r <request.xml> | -h");
	public static final MIRMessage PARAM_DESCR_R = message("PARAM_DESCR_R", "Request file: an XML file whose root element is the command, with the bridge, file and options.");
	public static final MIRMessage PARAM_DESCR_F = message("PARAM_DESCR_F", "Model file (or directory) that the import or browse writes or the export reads.");
	public static final MIRMessage PARAM_DESCR_C = message("PARAM_DESCR_C", "Bridge class: the full name of a class that extends JavaBridge.");
	public static final MIRMessage PARAM_DESCR_X = message("PARAM_DESCR_X", "Command: Import, Export, Browse, Test, DataQuality or ImportGenericOperation.");
	public static final MIRMessage PARAM_DESCR_B = message("PARAM_DESCR_B", "Browse parameter passed to the bridge's browse.");
	public static final MIRMessage PARAM_DESCR_O = message("PARAM_DESCR_O", "Bridge option as Name=Value; may be repeated.");
	public static final MIRMessage PARAM_DESCR_V = message("PARAM_DESCR_V", "Model validation level by name.");
	/**
	 * The value is a bit mask: 1 and 2 pick one cache each, so 3 (1 plus 2) resets both.
	 */
	public static final MIRMessage PARAM_DESCR_RC = message("PARAM_DESCR_RC", "Reset cache bits: 1 resets the XMI cache, 2 the native cache, 3 both.");
	/**
	 * Four placeholders: Java version, path, maximum memory and options, in that order.
	 */
	public static final MIRMessage MSG_STARTING_JVM = message("MSG_STARTING_JVM", "Java {0} from '{1}', maximum memory {2}, options: {3}");
	/**
	 * No ERR prefix, so ERROR is passed; MIR_EXCEPTION_IN_JAVA_BRIDGE, INVALID_PARAM_FORMAT and
	 * COULD_NOT_LOAD_JAVA_CLASS do the same.
	 */
	public static final MIRMessage MINIMUM_JAVA_VERSION_ERROR = message("MINIMUM_JAVA_VERSION_ERROR", "Java version {0} is below the minimum {1} that this bridge needs.", MIRLogger.ERROR);
	public static final MIRMessage UNSUPPORTED_BRIDGE_OPERATION = message("UNSUPPORTED_BRIDGE_OPERATION", "The bridge '{0}' does not support the operation '{1}'.");
	public static final MIRMessage MIR_EXCEPTION_IN_JAVA_BRIDGE = message("MIR_EXCEPTION_IN_JAVA_BRIDGE", "The Java bridge failed: {0}", MIRLogger.ERROR);
	public static final MIRMessage INVALID_PARAM_FORMAT = message("INVALID_PARAM_FORMAT", "The bridge option '{0}' is not written as Name=Value.", MIRLogger.ERROR);
	/**
	 * ERR in the key already gives error severity, so no level is passed.
	 */
	public static final MIRMessage ERR_MISSING_REQUIRED_PARAMETER = message("ERR_MISSING_REQUIRED_PARAMETER", "The required parameter '{0}' is missing.");
	public static final MIRMessage DBG_LOADING_JAVA_BRIDGE_CLASS = message("DBG_LOADING_JAVA_BRIDGE_CLASS", "Loading the Java bridge class '{0}'.");
	public static final MIRMessage COULD_NOT_LOAD_JAVA_CLASS = message("COULD_NOT_LOAD_JAVA_CLASS", "Could not load the Java class '{0}'.", MIRLogger.ERROR);
	/**
	 * Reports peak committed and used memory and a recommended maximum; with no prefix it logs as
	 * information.
	 */
	public static final MIRMessage MEMORY_USAGE_REPORT = message("MEMORY_USAGE_REPORT", "Memory: {0} committed at most, {1} used at most; recommended maximum memory {2}.");
	/**
	 * The three ERR_MIMB messages each describe one way the bridge process can end; their prefix
	 * makes them errors.
	 */
	public static final MIRMessage ERR_MIMB_SIGTERM = message("ERR_MIMB_SIGTERM", "The bridge process was ended on request (SIGTERM).");
	public static final MIRMessage ERR_MIMB_OOM = message("ERR_MIMB_OOM", "The bridge process was killed, most likely out of memory.");
	public static final MIRMessage ERR_MIMB_EXE = message("ERR_MIMB_EXE", "The bridge process ended with the unexpected exit code {0}.");
	/**
	 * UNSUPPORTED_SCRIPT_PATH, SCRIPT_NOT_FOUND, UNSUPPORTED_SCRIPT_EXTENSION and SCRIPT_ERROR
	 * pass ERROR explicitly, since no key prefix would give it.
	 */
	public static final MIRMessage UNSUPPORTED_SCRIPT_PATH = message("UNSUPPORTED_SCRIPT_PATH", "A script must lie inside the scripts directory.", MIRLogger.ERROR);
	public static final MIRMessage SCRIPT_NOT_FOUND = message("SCRIPT_NOT_FOUND", "The script '{0}' does not exist.", MIRLogger.ERROR);
	public static final MIRMessage UNSUPPORTED_SCRIPT_EXTENSION = message("UNSUPPORTED_SCRIPT_EXTENSION", "The script '{0}' is neither a .bat nor a .sh file.", MIRLogger.ERROR);
	/**
	 * STARTING_SCRIPT, SCRIPT_MESSAGE and SCRIPT_EXIT_CODE carry no level and log as information.
	 */
	public static final MIRMessage STARTING_SCRIPT = message("STARTING_SCRIPT", "Starting the script '{0}'.");
	public static final MIRMessage SCRIPT_MESSAGE = message("SCRIPT_MESSAGE", "Script: {0}");
	public static final MIRMessage SCRIPT_ERROR = message("SCRIPT_ERROR", "Script error: {0}", MIRLogger.ERROR);
	public static final MIRMessage SCRIPT_EXIT_CODE = message("SCRIPT_EXIT_CODE", "The script '{0}' ended with exit code {1}.");
	public static final MIRMessage SCRIPT_FAILED = message("SCRIPT_FAILED", "The script failed.");
	public static final MIRMessage ERR_WRONG_MIMB_HOME_DIR = message("ERR_WRONG_MIMB_HOME_DIR", "The installation home is missing or is not a directory.");
	/**
	 * WARNING is passed explicitly; the text reports that invalid entries were left out rather
	 * than a failure.
	 */
	public static final MIRMessage MODEL_BRIDGE_CONFIGURATION_FILE_INVALID = message("MODEL_BRIDGE_CONFIGURATION_FILE_INVALID", "The bridge list file has invalid entries; they were left out.", MIRLogger.WARNING);
	/**
	 * Both name the file in {0}, followed by {1} after the colon; the ERR prefix makes them
	 * errors.
	 */
	public static final MIRMessage ERR_CANNOT_READ_CONFIG_FILE = message("ERR_CANNOT_READ_CONFIG_FILE", "Cannot read the configuration file '{0}': {1}");
	public static final MIRMessage ERR_CANNOT_PARSE_CONFIG_FILE = message("ERR_CANNOT_PARSE_CONFIG_FILE", "Cannot parse the configuration file '{0}': {1}");
}
