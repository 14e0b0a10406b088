/*
 * Wraps the bridge library's text literals in MIRMessage objects so they can be logged. BLIB owns
 * no collection of its own: each constant holds a reference to a BridgeLibLiterals literal, and
 * getText and getMessage read from it. Using any constant first initializes BLIB, which in turn
 * initializes BridgeLibLiterals, since every field reads one of its static fields.
 */
package MITI.messages.MIRModelBridge;

import MITI.literals.BridgeLibLiterals;
import MITI.messages.MIRMessage;

/**
 * The BridgeLib messages: each takes its key and text from the BridgeLibLiterals entry of the same
 * name.
 */
public final class BLIB
{
	/**
	 * Only a holder of constants; the private constructor keeps it from being created.
	 */
	private BLIB()
	{
	}

	/**
	 * The one-argument constructor leaves severity at 0, so getSeverity reads the level from the
	 * upper-cased prefix of the literal's own key; a key starting with DBG, in upper or lower
	 * case, logs as debug.
	 */
	public static final MIRMessage DBG_DEBUG = new MIRMessage(BridgeLibLiterals.DBG_DEBUG);
	public static final MIRMessage DBG_ERROR_DOWNLOADING_FROM_URL = new MIRMessage(BridgeLibLiterals.DBG_ERROR_DOWNLOADING_FROM_URL);
	public static final MIRMessage DBG_DUPLICATE_JAR = new MIRMessage(BridgeLibLiterals.DBG_DUPLICATE_JAR);
	public static final MIRMessage DBG_OPTIONAL_JAR_NOT_FOUND = new MIRMessage(BridgeLibLiterals.DBG_OPTIONAL_JAR_NOT_FOUND);
	public static final MIRMessage DBG_START_PROCESSING_CONNECTIONS = new MIRMessage(BridgeLibLiterals.DBG_START_PROCESSING_CONNECTIONS);
	public static final MIRMessage DBG_STOP_PROCESSING_CONNECTIONS = new MIRMessage(BridgeLibLiterals.DBG_STOP_PROCESSING_CONNECTIONS);
	/**
	 * These log as errors if their literals' keys start with ERR, as the field names do.
	 */
	public static final MIRMessage ERR_FILE_DIRECTORY_COLLISION = new MIRMessage(BridgeLibLiterals.ERR_FILE_DIRECTORY_COLLISION);
	public static final MIRMessage ERR_OPERATION_FAILED = new MIRMessage(BridgeLibLiterals.ERR_OPERATION_FAILED);
	public static final MIRMessage ERR_STORE_TYPE = new MIRMessage(BridgeLibLiterals.ERR_STORE_TYPE);
	/**
	 * A name without any of the ERR, WRN, DBG or STS prefixes falls back to information, when the
	 * literal's key lacks them too.
	 */
	public static final MIRMessage MITI_COMPONENT_BUILD_VERSION = new MIRMessage(BridgeLibLiterals.MITI_COMPONENT_BUILD_VERSION);
	public static final MIRMessage MITI_COMPONENT_EMPTY_BUILD_VERSION = new MIRMessage(BridgeLibLiterals.MITI_COMPONENT_EMPTY_BUILD_VERSION);
	/**
	 * Like the build version pair, an MSG key matches no prefix and logs as information.
	 */
	public static final MIRMessage MSG_NEW_CLASSIFIER_CREATED_FROM_SQL = new MIRMessage(BridgeLibLiterals.MSG_NEW_CLASSIFIER_CREATED_FROM_SQL);
	public static final MIRMessage MSG_NEW_SCHEMA_CREATED_FROM_SQL = new MIRMessage(BridgeLibLiterals.MSG_NEW_SCHEMA_CREATED_FROM_SQL);
	public static final MIRMessage SOME_JARS_NOT_FOUND = new MIRMessage(BridgeLibLiterals.SOME_JARS_NOT_FOUND);
	/**
	 * An STS key maps to MIRLogger.STATUS.
	 */
	public static final MIRMessage STS_LOADING_JARS = new MIRMessage(BridgeLibLiterals.STS_LOADING_JARS);
	public static final MIRMessage STS_PARSING_VIEWS = new MIRMessage(BridgeLibLiterals.STS_PARSING_VIEWS);
	/**
	 * A WRN key logs as a warning; no constant here passes a severity, so none overrides the key.
	 */
	public static final MIRMessage WRN_BY_NAME_AND_POSITION = new MIRMessage(BridgeLibLiterals.WRN_BY_NAME_AND_POSITION);
	public static final MIRMessage WRN_CANNOT_DETECT_SCHEMA_FOR_VIEW = new MIRMessage(BridgeLibLiterals.WRN_CANNOT_DETECT_SCHEMA_FOR_VIEW);
	public static final MIRMessage WRN_CANNOT_FIND_VIEWFEATURE_BY_POSITION = new MIRMessage(BridgeLibLiterals.WRN_CANNOT_FIND_VIEWFEATURE_BY_POSITION);
	public static final MIRMessage WRN_FAILED_TO_APPLY_DATATYPE = new MIRMessage(BridgeLibLiterals.WRN_FAILED_TO_APPLY_DATATYPE);
	public static final MIRMessage WRN_FILEMERGED = new MIRMessage(BridgeLibLiterals.WRN_FILEMERGED);
	public static final MIRMessage WRN_FILE_NOT_FOUND = new MIRMessage(BridgeLibLiterals.WRN_FILE_NOT_FOUND);
	public static final MIRMessage WRN_NEW_CLASSIFIER_CREATED_FROM_SQL_RENAMED = new MIRMessage(BridgeLibLiterals.WRN_NEW_CLASSIFIER_CREATED_FROM_SQL_RENAMED);
	public static final MIRMessage WRN_NO_POSITION = new MIRMessage(BridgeLibLiterals.WRN_NO_POSITION);
	public static final MIRMessage WRN_PARTITIONCREATED = new MIRMessage(BridgeLibLiterals.WRN_PARTITIONCREATED);
	public static final MIRMessage WRN_RENAMED_VIEW_ATTRIBUTE = new MIRMessage(BridgeLibLiterals.WRN_RENAMED_VIEW_ATTRIBUTE);
	public static final MIRMessage WRN_STORE_TYPE = new MIRMessage(BridgeLibLiterals.WRN_STORE_TYPE);
	public static final MIRMessage WRN_SYSTEM_TYPE = new MIRMessage(BridgeLibLiterals.WRN_SYSTEM_TYPE);
	public static final MIRMessage WRN_UNSUPPORTED_DB_TYPE_DEFAULT_APPLY = new MIRMessage(BridgeLibLiterals.WRN_UNSUPPORTED_DB_TYPE_DEFAULT_APPLY);
	public static final MIRMessage WRN_VIEW_CANNOT_FIND_SOURCE = new MIRMessage(BridgeLibLiterals.WRN_VIEW_CANNOT_FIND_SOURCE);
	public static final MIRMessage WRN_VIEW_WITHOUT_ASSOCIATION_OR_SQL = new MIRMessage(BridgeLibLiterals.WRN_VIEW_WITHOUT_ASSOCIATION_OR_SQL);
}
