package MITI.util.config;

import java.io.File;

/**
 * Where the installation home is: the mimb.home system property that a host passes to the bridge
 * JVM, else the folder above the java/ folder that holds this library's jar, else the working
 * directory.
 */
public final class MimbConfiguration
{
	private MimbConfiguration()
	{
	}

	public static File getMimbHome()
	{
		String home = System.getProperty("mimb.home");
		if (home != null && !home.isEmpty())
			return new File(home);
		try
		{
			File jar = new File(MimbConfiguration.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			File dir = jar.getParentFile();
			if (jar.isFile() && dir != null && dir.getName().equals("java") && dir.getParentFile() != null)
				return dir.getParentFile();
		}
		catch (Exception e)
		{
			// no code source: fall back on the working directory
		}
		return new File(System.getProperty("user.dir"));
	}
}
