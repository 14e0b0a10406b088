/*
 * Declares the messages of running a bridge in a separate Java process as MIRMessage constants of
 * the single JBDG collection. The two-argument message() lets the key's prefix pick the severity;
 * the three-argument one fixes it, and getSeverity returns it before looking at the key.
 */
package MITI.messages.MIRModelBridge;

import MITI.messages.MIRMessage;
import MITI.util.log.MIRLogger;
import MITI.util.text.TextLiteralCollection;

/**
 * The messages of running a bridge in a child JVM.
 */
public final class JBDG extends TextLiteralCollection
{
	/**
	 * Must precede the constants: static fields initialize in text order and both message() forms
	 * read it.
	 */
	private static final JBDG COLLECTION = new JBDG();

	private JBDG()
	{
		super("JBDG");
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
	 * DEPRECATED matches no prefix, so WARNING is passed explicitly; without it the message would
	 * log as information.
	 */
	public static final MIRMessage DEPRECATED_MISC_PARAMETER = message("DEPRECATED_MISC_PARAMETER", "The Miscellaneous parameter '{0}' is deprecated.", MIRLogger.WARNING);
	public static final MIRMessage DETECTED_JVM_ARCHITECTURE = message("DETECTED_JVM_ARCHITECTURE", "The Java executable '{0}' is {1}-bit.");
	public static final MIRMessage DETECTED_JVM_VERSION = message("DETECTED_JVM_VERSION", "The Java executable '{0}' is version {1}.");
	/**
	 * The WRN prefix already yields a warning.
	 */
	public static final MIRMessage WRN_FILE_NOT_FOUND = message("WRN_FILE_NOT_FOUND", "File not found: '{0}'.");
	public static final MIRMessage JB_STARTING_JVM_PROCESS = message("JB_STARTING_JVM_PROCESS", "Starting the bridge in a new Java process.");
	public static final MIRMessage JB_PLATFORM_ERROR = message("JB_PLATFORM_ERROR", "Cannot start the process{0}: {1}", MIRLogger.ERROR);
	public static final MIRMessage JB_UNABLE_TO_START_JVM = message("JB_UNABLE_TO_START_JVM", "Unable to start the Java process of the bridge.");
	public static final MIRMessage JB_IMPORT_BRIDGE_FAILED = message("JB_IMPORT_BRIDGE_FAILED", "The bridge failed.");
}
