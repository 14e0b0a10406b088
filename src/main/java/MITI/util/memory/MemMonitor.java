package MITI.util.memory;

/**
 * Samples the JVM's heap while a bridge runs, in a daemon thread, and keeps the peaks. The
 * recommended memory is the peak used memory with half again as headroom, rounded up to 64 MB.
 */
public class MemMonitor implements Runnable
{
	private static final long PERIOD_MS = 200;

	private final Thread thread;
	private volatile boolean running = true;
	private long maxCommitted;
	private long maxUsed;
	private int samples;

	private MemMonitor()
	{
		thread = new Thread(this, "MemMonitor");
		thread.setDaemon(true);
	}

	public static MemMonitor start()
	{
		MemMonitor monitor = new MemMonitor();
		monitor.thread.start();
		return monitor;
	}

	@Override
	public void run()
	{
		while (running)
		{
			sample();
			try
			{
				Thread.sleep(PERIOD_MS);
			}
			catch (InterruptedException e)
			{
				return;
			}
		}
	}

	private synchronized void sample()
	{
		Runtime runtime = Runtime.getRuntime();
		long committed = runtime.totalMemory();
		maxCommitted = Math.max(maxCommitted, committed);
		maxUsed = Math.max(maxUsed, committed - runtime.freeMemory());
		samples++;
	}

	/** Stops sampling after one last sample. */
	public void stop()
	{
		running = false;
		thread.interrupt();
		sample();
	}

	public synchronized boolean hasData()
	{
		return samples > 0;
	}

	public synchronized long getMaxCommittedMemory()
	{
		return maxCommitted;
	}

	public synchronized long getMaxUsedMemory()
	{
		return maxUsed;
	}

	public synchronized long getRecommendedMemory()
	{
		long step = 64 * MemoryUnit.MB;
		return (maxUsed * 3 / 2 + step - 1) / step * step;
	}
}
