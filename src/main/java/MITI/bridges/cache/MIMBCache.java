package MITI.bridges.cache;

/**
 * Whether this run resets the bridge caches: the XMI cache of imported models and the native
 * cache of the source tool's own files.
 */
public final class MIMBCache
{
	private static volatile boolean resetXmiCache;
	private static volatile boolean resetNativeCache;

	private MIMBCache()
	{
	}

	public static boolean isResetXmiCache()
	{
		return resetXmiCache;
	}

	public static void setResetXmiCache(boolean reset)
	{
		resetXmiCache = reset;
	}

	public static boolean isResetNativeCache()
	{
		return resetNativeCache;
	}

	public static void setResetNativeCache(boolean reset)
	{
		resetNativeCache = reset;
	}
}
