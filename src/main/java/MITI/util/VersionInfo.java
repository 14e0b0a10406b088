package MITI.util;

import java.io.File;
import java.io.IOException;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * The component name, version and build date that a jar's manifest carries
 * (Implementation-Title, Implementation-Version, Build-Date).
 */
public class VersionInfo
{
	private final String component;
	private final String version;
	private final String date;

	private VersionInfo(String aComponent, String aVersion, String aDate)
	{
		component = aComponent;
		version = aVersion;
		date = aDate;
	}

	/** The version information of a manifest, or null when it has none. */
	public static VersionInfo loadManifest(Manifest manifest)
	{
		if (manifest == null)
			return null;
		Attributes attributes = manifest.getMainAttributes();
		String title = attributes.getValue(Attributes.Name.IMPLEMENTATION_TITLE);
		String version = attributes.getValue(Attributes.Name.IMPLEMENTATION_VERSION);
		if (title == null && version == null)
			return null;
		return new VersionInfo(title, version, attributes.getValue("Build-Date"));
	}

	/** The version information of the jar a class was loaded from, or null outside a jar. */
	public static VersionInfo loadMitiJar(Class<?> aClass)
	{
		try
		{
			File location = new File(aClass.getProtectionDomain().getCodeSource().getLocation().toURI());
			if (!location.isFile())
				return null;
			try (JarFile jar = new JarFile(location))
			{
				return loadManifest(jar.getManifest());
			}
		}
		catch (IOException | RuntimeException | java.net.URISyntaxException e)
		{
			return null;
		}
	}

	public String getComponent()
	{
		return component;
	}

	public String getVersionString()
	{
		return version;
	}

	public String getDate()
	{
		return date;
	}
}
