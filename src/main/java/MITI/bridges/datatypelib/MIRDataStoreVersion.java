package MITI.bridges.datatypelib;

/**
 * A data store type (a system type such as ORACLE or ODBC) with its version.
 */
public class MIRDataStoreVersion
{
	private final String dataStoreType;
	private final int majorVersion;
	private final int minorVersion;
	private final int releaseVersion;

	public MIRDataStoreVersion(String dataStoreType, int majorVersion, int minorVersion, int releaseVersion)
	{
		this.dataStoreType = dataStoreType;
		this.majorVersion = majorVersion;
		this.minorVersion = minorVersion;
		this.releaseVersion = releaseVersion;
	}

	public String getDataStoreType()
	{
		return dataStoreType;
	}

	public int getMajorVersion()
	{
		return majorVersion;
	}

	public int getMinorVersion()
	{
		return minorVersion;
	}

	public int getReleaseVersion()
	{
		return releaseVersion;
	}

	/** Whether a data store type is set. */
	public boolean isValid()
	{
		return getDataStoreType() != null && !getDataStoreType().isEmpty();
	}
}
