package MITI.util;

import java.io.File;

/**
 * The child end of the shutdown signal. The parent names a file with -s; the child watches it and
 * ends (exit code 143, as on SIGTERM) once the file exists with some content, which is how the
 * parent asks it to end. An empty or missing file asks nothing.
 */
public final class Shutdown
{
	private static final long PERIOD_MS = 250;

	private Shutdown()
	{
	}

	public static void listen(File file)
	{
		Thread watcher = new Thread(() -> {
			while (!isRequested(file))
			{
				try
				{
					Thread.sleep(PERIOD_MS);
				}
				catch (InterruptedException e)
				{
					return;
				}
			}
			System.exit(143);
		}, "Shutdown");
		watcher.setDaemon(true);
		watcher.start();
	}

	static boolean isRequested(File file)
	{
		return file.isFile() && file.length() > 0;
	}
}
