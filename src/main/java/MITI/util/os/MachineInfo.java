package MITI.util.os;

import MITI.util.memory.MemoryUnit;

import java.lang.management.ManagementFactory;

/**
 * Facts about the operating system and the running JVM.
 */
public final class MachineInfo
{
	private MachineInfo()
	{
	}

	public static boolean isWindows()
	{
		return System.getProperty("os.name", "").toLowerCase().startsWith("windows");
	}

	public static String getJavaVersion()
	{
		return System.getProperty("java.version") + " (" + System.getProperty("java.vendor") + ")";
	}

	public static String getJavaHome()
	{
		return System.getProperty("java.home");
	}

	/** The most memory the JVM may use, as a JVM option value such as 4g. */
	public static String getJavaMemory()
	{
		return MemoryUnit.getJvmString(Runtime.getRuntime().maxMemory());
	}

	/** The JVM's own options, as it was started with them. */
	public static String getJavaOptions()
	{
		return String.join(" ", ManagementFactory.getRuntimeMXBean().getInputArguments());
	}
}
