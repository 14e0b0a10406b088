package MITI.bridges.mimb;

import MITI.MIRException;
import MITI.util.file.PropertyFile;

import java.io.File;

/**
 * The installation a host runs bridges from: its home with bin/, conf/ and data/ folders, the
 * Java executable and options for the bridges' JVM. conf/conf.properties may name the script
 * folder (M_SCRIPT_PATH).
 */
public class MIRSetup
{
	private final File homeDirectory;
	private String javaExecutable;
	private String javaOptions = "";

	public MIRSetup(File aHomeDirectory)
	{
		homeDirectory = aHomeDirectory;
		javaExecutable = new File(System.getProperty("java.home"), "bin/java").getPath();
	}

	public File getHomeDirectory()
	{
		return homeDirectory;
	}

	public File getBinDirectory()
	{
		return new File(homeDirectory, "bin");
	}

	private File getConfDirectory()
	{
		return new File(homeDirectory, "conf");
	}

	public File getDataDirectory()
	{
		return new File(homeDirectory, "data");
	}

	/** data/temp, made when missing. */
	public File getTempDirectory()
	{
		File result = new File(getDataDirectory(), "temp");
		result.mkdirs();
		return result;
	}

	/** The folder of pre and post scripts: M_SCRIPT_PATH of conf/conf.properties, else bin/. */
	public File getScriptDir()
	{
		File xConf = new File(getConfDirectory(), "conf.properties");
		if (xConf.isFile())
		{
			String xPath;
			try
			{
				xPath = new PropertyFile(xConf).getStringProperty("M_SCRIPT_PATH").trim();
			}
			catch (MIRException e)
			{
				return getBinDirectory();
			}
			if (!xPath.isEmpty())
			{
				File result = new File(xPath);
				return result.isAbsolute() ? result : new File(homeDirectory, xPath);
			}
		}
		return getBinDirectory();
	}

	public String getJavaExecutable()
	{
		return javaExecutable;
	}

	public void setJavaExecutable(String aJavaExecutable)
	{
		javaExecutable = aJavaExecutable;
	}

	/** The options given to every bridge JVM (such as -Dhttp.proxyHost=...); never null. */
	public String getJavaOptions()
	{
		return javaOptions;
	}

	public void setJavaOptions(String someJavaOptions)
	{
		javaOptions = someJavaOptions == null ? "" : someJavaOptions;
	}
}
