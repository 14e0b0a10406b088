package MITI.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Command line helpers for running programs: splitting a command line, reading its Name=Value
 * arguments, and telling whether an executable is a 64 bits one.
 */
public class Exec
{
	protected Exec()
	{
	}

	/**
	 * Splits a command line into arguments at spaces outside quotes; double or single quotes
	 * keep spaces and are removed.
	 */
	public static List<String> splitCommandLine(String aCommandLine)
	{
		List<String> result = new ArrayList<String>();
		StringBuilder xArg = null;
		char xQuote = 0;
		for (char c : (aCommandLine == null ? "" : aCommandLine).toCharArray())
		{
			if (xQuote != 0)
			{
				if (c == xQuote)
					xQuote = 0;
				else
					xArg.append(c);
			}
			else if (c == '"' || c == '\'')
			{
				xQuote = c;
				xArg = xArg == null ? new StringBuilder() : xArg;
			}
			else if (Character.isWhitespace(c))
			{
				if (xArg != null)
					result.add(xArg.toString());
				xArg = null;
			}
			else
			{
				xArg = xArg == null ? new StringBuilder() : xArg;
				xArg.append(c);
			}
		}
		if (xArg != null)
			result.add(xArg.toString());
		return result;
	}

	/**
	 * The Name=Value arguments of a command line (such as -Dhttp.proxyHost=host), by name; an
	 * argument without '=' maps to an empty value; a later value replaces an earlier one.
	 */
	public static Map<String, String> getEnvVars(String aCommandLine)
	{
		Map<String, String> result = new LinkedHashMap<String, String>();
		for (String xArg : splitCommandLine(aCommandLine))
		{
			int i = xArg.indexOf('=');
			if (i < 0)
				result.put(xArg, "");
			else
				result.put(xArg.substring(0, i), xArg.substring(i + 1));
		}
		return result;
	}

	/**
	 * Whether an executable is a 64 bits one, read from its header: the class byte of an ELF
	 * file, the machine of a PE file (Windows), the magic number of a Mach-O file. When the
	 * header cannot be read or is none of these, the architecture of the running JVM is
	 * assumed.
	 */
	public static boolean is64bits(File anExecutable)
	{
		try (RandomAccessFile xFile = new RandomAccessFile(anExecutable, "r"))
		{
			byte[] xHeader = new byte[5];
			xFile.readFully(xHeader);
			if (xHeader[0] == 0x7F && xHeader[1] == 'E' && xHeader[2] == 'L' && xHeader[3] == 'F')
				return xHeader[4] == 2;
			if (xHeader[0] == 'M' && xHeader[1] == 'Z')
			{
				xFile.seek(0x3C);
				long xPe = Integer.toUnsignedLong(Integer.reverseBytes(xFile.readInt()));
				xFile.seek(xPe);
				if (Integer.reverseBytes(xFile.readInt()) == 0x00004550)
				{
					int xMachine = Short.toUnsignedInt(Short.reverseBytes(xFile.readShort()));
					return xMachine == 0x8664 || xMachine == 0xAA64 || xMachine == 0x0200;
				}
			}
			int xMagic = ((xHeader[0] & 0xFF) << 24) | ((xHeader[1] & 0xFF) << 16) | ((xHeader[2] & 0xFF) << 8) | (xHeader[3] & 0xFF);
			if (xMagic == 0xCFFAEDFE || xMagic == 0xFEEDFACF)
				return true;
			if (xMagic == 0xCEFAEDFE || xMagic == 0xFEEDFACE)
				return false;
		}
		catch (IOException e)
		{
			// not readable: fall back on the running JVM
		}
		return System.getProperty("os.arch").contains("64");
	}
}
