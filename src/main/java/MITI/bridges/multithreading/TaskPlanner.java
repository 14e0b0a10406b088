/*
 * Runs a batch of inputs through a thread pool and then finishes the results on the calling thread
 * in id order. `start` turns each input into a `Task` through the subclass `create`, sorts the
 * tasks and submits them. It then loops: `collect` waits for any one task to complete and gathers
 * the leading run of PROCESSED tasks, `canFinalize` decides whether that run is big enough, and
 * `finalize` calls `finish` on each task and removes it. `taskContainer` and the counters are
 * shared with worker threads and guarded by `syncObj`. `add` can append tasks while the container
 * is non-empty.
 */
package MITI.bridges.multithreading;

import MITI.MIRException;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.thread.SimpleTask;
import MITI.util.thread.SimpleThreadPool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.RejectedExecutionException;
import java.util.stream.Collectors;

public abstract class TaskPlanner<T, U> {

	private boolean isDebug;
	private int submittedTaskCount;
	protected List<Task> taskContainer;
	private int numberThreads;
	private SimpleThreadPool threadPool;
	private ExecutorCompletionService<Boolean> taskService;
	/**
	 * Batch threshold for `canFinalize`: while more than this many tasks are pending, processed
	 * tasks are held back until more than this many are ready.
	 */
	protected int minProcessedTaskCount = 10;
	protected final Object syncObj = new Object();

	public enum Status {
		WAITING, PROCESSING, PROCESSED, FINISHED;
	}

	public TaskPlanner() {
		this(1);
	}

	public TaskPlanner(int numberThreads) {
		this(numberThreads, false);
	}

	public TaskPlanner(int numberThreads, boolean isDebug) {
		this.numberThreads = numberThreads;
		this.isDebug = isDebug;
	}

	private boolean isInitialized = false;

	/**
	 * Runs only once. It must run before `submit` or `add`, because the pool, the completion
	 * service and `taskContainer` are created here. A thread count below 1 is replaced by the
	 * processor count.
	 */
	public synchronized final void initialize() {
		if (isInitialized)
			return;
		if (numberThreads < 1) {
			numberThreads = Runtime.getRuntime().availableProcessors();
			BLIB.DBG_DEBUG.log("[INFO] The number of threads was set by default using method Runtime.availableProcessors(): " + numberThreads);
		}
		threadPool = new SimpleThreadPool("Task", numberThreads);
		taskService = new ExecutorCompletionService<Boolean>(threadPool);
		taskContainer = new LinkedList<Task>();
		isInitialized = true;
	}

	public void start(Collection<T> data) throws MIRException, InterruptedException {
		if (data == null || data.isEmpty())
			throw new MIRException("Nothing to process.");

		initialize();
		List<Task> tasks = null;
		synchronized (syncObj) {
			// The tasks are sorted by id, so the container holds them in id order, and `collect`
			// releases them in that order.
			for (Task task : create(data)) {
				submit(task);
			}
			tasks = null;
		}
		// The loop ends only when `finalize` has removed every task, so tasks appended through
		// `add` during the loop extend it.
		while (this.taskContainer.size() > 0) {
			try {
				tasks = collect();
				// When `canFinalize` declines, the processed tasks stay in the container and are
				// gathered again on the next wake-up, together with any newer ones.
				if (tasks.isEmpty() || !canFinalize(Collections.unmodifiableList(tasks)))
					continue;
				finalize(tasks);
			} finally {
				if (tasks != null)
					tasks.clear();
			}
		}
	}

	protected List<Task> collect() throws MIRException, InterruptedException {
		synchronized (syncObj) {
			if (this.taskContainer.isEmpty())
				throw new MIRException("Nothing to collect.");
		}
		// Blocks until any one submitted task completes. The returned future is not read, so each
		// completion only paces one round of gathering.
		taskService.take();
		onWakeUp();
		List<Task> list = new ArrayList<TaskPlanner<T, U>.Task>();
		synchronized (syncObj) {
			// Only the unbroken prefix counts: with statuses PROCESSED, PROCESSING, PROCESSED,
			// just the first task is returned, keeping the finishing order equal to the container
			// order.
			for (Task task : taskContainer) {
				if (task.getStatus().equals(Status.PROCESSED))
					list.add(task);
				else {
					if (isDebug) {
						BLIB.DBG_DEBUG.log("[DEBUG] " + task.toString() + " has blocked the collection of processed tasks. Index: " + this.taskContainer.indexOf(task));
					}
					break;
				}
			}
		}
		return list;
	}

	protected void onWakeUp() {
	}

	private int finishedTaskCount = 0;

	protected void finalize(List<Task> tasks) throws MIRException {
		synchronized (syncObj) {
			for (Task task : tasks) {
				// The finally block marks the task FINISHED and removes it even when `finish`
				// throws; that exception then leaves `finalize` and `start`.
				try {
					task.finish();
				} finally {
					task.changeStatus(Status.FINISHED);
					finishedTaskCount++;
					this.taskContainer.remove(task);
				}
			}
			BLIB.DBG_DEBUG.log("[INFO]: Finished " + finishedTaskCount + "/" + submittedTaskCount);
		}
	}

	public void stop() { threadPool.close(); }

	public void clear() {
		synchronized (syncObj) {
			if (this.taskContainer != null)
				this.taskContainer.clear();
			if (submittedTaskCount > 0)
				submittedTaskCount = 0;
			if (finishedTaskCount > 0)
				finishedTaskCount = 0;
		}
	}

	public void add(T data) throws RejectedExecutionException {
		synchronized (syncObj) {
			// An empty container means either that all tasks are finished or that none were
			// started, so new work is refused. A null from `create` is silently skipped.
			if (this.taskContainer.isEmpty())
				throw new RejectedExecutionException("Task Planner has finished collecting tasks, you cannot add new tasks to the current work queue.");
			Task task = create(data);
			if (task != null)
				this.submit(task);
		}
	}

	final protected void submit(Task task) {
		synchronized (syncObj) {
			taskService.submit(task);
			taskContainer.add(task);
			submittedTaskCount++;
			if (isDebug)
				BLIB.DBG_DEBUG.log("[INFO]: " + task.toString() + " has been added to the task queue.");
		}
	}

	protected void statusChanged(Task task) throws MIRException {
	}

	protected boolean canFinalize(List<Task> tasks) {
		int taskCnt = getTaskCount();
		// Example with the threshold at 10: with 25 tasks pending, 11 processed tasks are
		// finalized, but 10 are not; with 7 pending, any non-empty list is finalized.
		return (taskCnt > this.minProcessedTaskCount && tasks.size() > this.minProcessedTaskCount) || taskCnt <= this.minProcessedTaskCount ? true : false;
	}

	protected int getTaskCount() {
		synchronized (syncObj) {
			return this.taskContainer.size();
		}
	}

	protected Collection<Task> create(Collection<T> collection) throws MIRException {
		return collection.stream().map(x -> create(x)).filter(x -> x != null).sorted().collect(Collectors.toList());
	}

	protected abstract Task create(T data);

	public abstract class Task extends SimpleTask implements Comparable<Task> {

		private final String id;
		protected String name;
		private volatile Status status;
		private long changedStatusTime;
		protected final T input;
		protected U result;

		/**
		 * The id is the input's hashCode in hex and the name is its toString. Inputs with equal
		 * hashes get equal ids, which `compareTo` orders as equal.
		 */
		public Task(T input) { this(input, input.toString(), Integer.toHexString(input.hashCode())); }

		public Task(T input, String name, String id) {
			this.id = id;
			this.name = name;
			this.input = input;
			this.status = Status.WAITING;
			this.changedStatusTime = System.currentTimeMillis();
		}

		final public String getId() { return this.id; }

		final public Status getStatus() { return this.status; }

		public U getResult() { return this.result; }

		public T getInput() { return this.input; }

		protected long getChangedStatusTime() { return this.changedStatusTime; }

		/**
		 * Marks the task PROCESSING, stores the output of `process`, and in a finally block marks
		 * it PROCESSED even if `process` throws. A failed task therefore still unblocks `collect`,
		 * and its `result` keeps its earlier value.
		 */
		final protected Boolean internalCall() throws Exception {
			boolean result = false;
			try {
				this.changeStatus(Status.PROCESSING);
				this.result = process();
				result = true;
			} finally {
				this.changeStatus(Status.PROCESSED);
			}
			return result;
		}

		/**
		 * `changedStatusTime` advances only in debug mode, and the elapsed time is truncated to
		 * whole seconds. `statusChanged` runs for each transition, on the worker thread for
		 * PROCESSING and PROCESSED and under `syncObj` for FINISHED.
		 */
		private void changeStatus(Status status) throws MIRException {
			Status lastStatus = this.status;
			this.status = status;
			if (isDebug) {
				long currTime = System.currentTimeMillis();
				long elapsedTime = (currTime - this.changedStatusTime) / 1000;
				this.changedStatusTime = currTime;
				BLIB.DBG_DEBUG.log("[STATUS]: " + this.toString() + " status changed from " + lastStatus + " to " + this.status + ". Time: " + elapsedTime + " seconds.");
			}
			statusChanged(this);
		}

		abstract protected U process() throws MIRException;

		abstract protected void finish() throws MIRException;

		/**
		 * Lexicographic comparison of the id strings, so hex ids such as "a" sort after "1f".
		 */
		@Override
		public int compareTo(Task other) { return this.id.compareTo(other.id); }

		@Override
		public String toString() { return "[Task (" + this.name + " : " + this.id + ")]"; }
	}

}
