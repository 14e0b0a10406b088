package MITI.util.thread;

import java.util.concurrent.Callable;

/**
 * A task of a SimpleThreadPool: its call runs internalCall on a worker thread.
 */
public abstract class SimpleTask implements Callable<Boolean>
{
	@Override
	public Boolean call() throws Exception
	{
		return internalCall();
	}

	protected abstract Boolean internalCall() throws Exception;
}
