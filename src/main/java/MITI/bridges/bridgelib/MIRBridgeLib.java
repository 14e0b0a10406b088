package MITI.bridges.bridgelib;

import MITI.MIRException;

import java.io.File;
import java.io.IOException;

/**
 * Helpers shared by the bridges.
 */
public class MIRBridgeLib
{
	/**
	 * Makes a new empty file with a unique name (prefix, random part, suffix) in a folder, which
	 * is made when missing.
	 *
	 * @throws MIRException if the file cannot be made
	 */
	public static File makeTempFile(File directory, String prefix, String suffix) throws MIRException
	{
		try
		{
			directory.mkdirs();
			return File.createTempFile(prefix, suffix, directory);
		}
		catch (IOException e)
		{
			throw new MIRException("Cannot make a temporary file in '" + directory.getPath() + "'.", e);
		}
	}
}
