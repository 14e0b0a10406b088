package MITI.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The child end of the shutdown signal. The parent names a file with -s, and deleting that file is
 * how it asks the child to end. The child writes its process id into the file (creating it when
 * needed), watches it, and ends with exit code 143 (as on SIGTERM) once the file is gone.
 */
public final class Shutdown
{
	private static final long PERIOD_MS = 250;

	private Shutdown()
	{
	}

	public static void listen(File file)
	{
		try
		{
			Files.write(file.toPath(), Long.toString(ProcessHandle.current().pid()).getBytes(StandardCharsets.UTF_8));
		}
		catch (IOException e)
		{
			// a file that cannot be written cannot carry the signal: nothing to watch
			return;
		}
		Thread watcher = new Thread(() -> {
			while (file.exists())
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
