/*
 * Defines the SQL engine's messages as MIRMessage constants, each a text literal of the single
 * EXPLIB collection; no severity is passed, so each key's prefix sets it, DBG debug and WRN
 * warning.
 */
package MITI.messages.MIRExpressionLib;

import MITI.messages.MIRMessage;
import MITI.util.text.TextLiteralCollection;

/**
 * The messages of the SQL engine.
 */
public final class EXPLIB extends TextLiteralCollection
{
	/**
	 * Stays above the constants, since static fields initialize in text order and message()
	 * dereferences it.
	 */
	private static final EXPLIB COLLECTION = new EXPLIB();

	private EXPLIB()
	{
		super("EXPLIB");
	}

	private static MIRMessage message(String key, String text)
	{
		return new MIRMessage(COLLECTION.new TextLiteral(key, text));
	}

	public static final MIRMessage DBG_CANNOT_FIND_SRC_OPERATION = message("DBG_CANNOT_FIND_SRC_OPERATION", "Cannot find the source operation '{0}'.");
	public static final MIRMessage WRN_CANNOT_PARSE_STATEMENT = message("WRN_CANNOT_PARSE_STATEMENT", "Cannot parse the SQL statement '{0}': {1}");
	public static final MIRMessage DBG_STATEMENT_NOT_SUPPORTED = message("DBG_STATEMENT_NOT_SUPPORTED", "The SQL statement '{0}' is skipped: no lineage is built for this kind of statement.");
	public static final MIRMessage DBG_CANNOT_RESOLVE_COLUMN = message("DBG_CANNOT_RESOLVE_COLUMN", "Cannot resolve the column '{0}'.");
}
