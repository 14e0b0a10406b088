package MITI.util.file;

import MITI.MIRException;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Properties;

/**
 * A file of name=value lines, such as the release file at the root of a Java installation
 * (JAVA_VERSION="17.0.15"). Values are kept as written, quotes included.
 */
public class PropertyFile
{
	private final Properties properties = new Properties();

	public PropertyFile(File file) throws MIRException
	{
		try (Reader reader = Files.newBufferedReader(file.toPath(), FileUtil.UTF8))
		{
			properties.load(reader);
		}
		catch (IOException e)
		{
			throw new MIRException("Cannot read the property file '" + file.getPath() + "'.", e);
		}
	}

	/** The value of the property, an empty string when the file does not set it. */
	public String getStringProperty(String name)
	{
		return properties.getProperty(name, "");
	}
}
