package MITI.bridges.maven;

import java.util.Objects;

/**
 * The coordinates of a Maven artifact: group, artifact, version and the packaging of its file.
 */
public class ArtifactId
{
	/**
	 * The packaging of an artifact's file, with the file extension it is stored under.
	 */
	public enum Type
	{
		JAR("jar"), DLL("dll"), POM("pom");

		private final String extension;

		Type(String anExtension)
		{
			extension = anExtension;
		}

		public String getExtension()
		{
			return extension;
		}

		/**
		 * The type of a pom's packaging or a dependency's type; any other packaging (bundle, ...)
		 * is stored as a jar.
		 */
		public static Type of(String aPackaging)
		{
			for (Type xType : values())
			{
				if (xType.extension.equalsIgnoreCase(aPackaging))
				{
					return xType;
				}
			}
			return JAR;
		}
	}

	private final String groupId;
	private final String artifactId;
	private final String version;
	private final Type packaging;

	public ArtifactId(String aGroupId, String anArtifactId, String aVersion)
	{
		this(aGroupId, anArtifactId, aVersion, Type.JAR);
	}

	public ArtifactId(String aGroupId, String anArtifactId, String aVersion, Type aPackaging)
	{
		groupId = aGroupId;
		artifactId = anArtifactId;
		version = aVersion;
		packaging = aPackaging;
	}

	public String getGroupId()
	{
		return groupId;
	}

	public String getArtifactId()
	{
		return artifactId;
	}

	public String getVersion()
	{
		return version;
	}

	public Type getPackaging()
	{
		return packaging;
	}

	/**
	 * The path of the artifact's file with the given extension inside a repository.
	 */
	String getPath(String anExtension)
	{
		return groupId.replace('.', '/') + "/" + artifactId + "/" + version + "/" + artifactId + "-" + version + "." + anExtension;
	}

	@Override
	public boolean equals(Object anOther)
	{
		return anOther instanceof ArtifactId && toString().equals(anOther.toString());
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(groupId, artifactId, version, packaging);
	}

	@Override
	public String toString()
	{
		return groupId + ":" + artifactId + ":" + version + ":" + packaging.getExtension();
	}
}
