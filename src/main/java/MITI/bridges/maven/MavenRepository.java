package MITI.bridges.maven;

/**
 * A Maven repository named by its URL (https:, http: or file:); equal URLs make equal
 * repositories, so a repository can key a map.
 */
public final class MavenRepository
{
	/** The public repository that the bridges' disclaimer names. */
	public static final MavenRepository DEFAULT = new MavenRepository("https://repo.maven.apache.org/maven2/");

	private final String url;

	public MavenRepository(String anUrl)
	{
		url = anUrl.endsWith("/") ? anUrl : anUrl + "/";
	}

	public String getUrl()
	{
		return url;
	}

	@Override
	public boolean equals(Object anOther)
	{
		return anOther instanceof MavenRepository && url.equals(((MavenRepository) anOther).url);
	}

	@Override
	public int hashCode()
	{
		return url.hashCode();
	}

	@Override
	public String toString()
	{
		return url;
	}
}
