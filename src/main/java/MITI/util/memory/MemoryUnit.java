package MITI.util.memory;

/**
 * Memory sizes written the way JVM options take them (-Xmx): whole gigabytes as "2g", else
 * megabytes rounded up as "300m".
 */
public final class MemoryUnit
{
	public static final long MB = 1024L * 1024L;
	public static final long GB = 1024L * MB;

	private MemoryUnit()
	{
	}

	public static String getJvmString(long bytes)
	{
		if (bytes > 0 && bytes % GB == 0)
			return (bytes / GB) + "g";
		return ((bytes + MB - 1) / MB) + "m";
	}
}
