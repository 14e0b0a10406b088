package MITI.util;

import java.io.File;

/**
 * The child end of the shutdown signal. The parent names a file with -s and asks the child to end
 * by writing into it; the child watches the file and ends (exit code 143, as on SIGTERM) once it
 * exists with some content. An empty or missing file asks nothing.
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
			while (!(file.isFile() && file.length() > 0))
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
}
