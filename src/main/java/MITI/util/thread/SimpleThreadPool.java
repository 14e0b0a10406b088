package MITI.util.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A fixed number of named daemon worker threads.
 */
public class SimpleThreadPool extends ThreadPoolExecutor
{
	public SimpleThreadPool(String aName, int aNumberOfThreads)
	{
		super(aNumberOfThreads, aNumberOfThreads, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), new ThreadFactory() {
			private final AtomicInteger count = new AtomicInteger();

			@Override
			public Thread newThread(Runnable runnable)
			{
				Thread thread = new Thread(runnable, aName + "-" + count.incrementAndGet());
				thread.setDaemon(true);
				return thread;
			}
		});
	}

	/** Ends the workers once the submitted tasks are done. */
	public void close()
	{
		shutdown();
	}
}
