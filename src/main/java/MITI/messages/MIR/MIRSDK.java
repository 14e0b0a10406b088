/*
 * Holds the SDK's messages as MIRMessage constants, each a text literal of the one MIRSDK
 * collection.
 */
package MITI.messages.MIR;

import MITI.messages.MIRMessage;
import MITI.util.text.TextLiteralCollection;

/**
 * Messages of the metadata model SDK.
 */
public final class MIRSDK extends TextLiteralCollection
{
	/**
	 * Must stay above the messages: static fields initialize in text order and message() reads it.
	 */
	private static final MIRSDK COLLECTION = new MIRSDK();

	private MIRSDK()
	{
		super("MIRSDK");
	}

	private static MIRMessage message(String key, String text)
	{
		return new MIRMessage(COLLECTION.new TextLiteral(key, text));
	}

	public static final MIRMessage XML_PARSER_INIT = message("XML_PARSER_INIT", "Cannot create an XML parser: {0}");
}
