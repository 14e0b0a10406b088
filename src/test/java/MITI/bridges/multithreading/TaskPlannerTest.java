/*
 * Tests TaskPlanner through Squares, which squares integers on a pool of two threads and records
 * the threads that process and finish each task. start takes the inputs and must be followed by
 * stop, after which add is rejected. Tests cover finish order and threads, the errors thrown from
 * start, and inputs for which create returns null.
 */
package MITI.bridges.multithreading;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import MITI.MIRException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionException;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

class TaskPlannerTest {

	/** Squares numbers on the pool and lists the results in finish order. */
	static class Squares extends TaskPlanner<Integer, Integer> {
		/**
		 * A plain list suffices here because the test expects finish to run only on the caller's
		 * thread. The thread-name sets are concurrent because process runs on pool threads.
		 */
		final List<Integer> finished = new ArrayList<>();
		final Set<String> processThreads = ConcurrentHashMap.newKeySet();
		final Set<String> finishThreads = ConcurrentHashMap.newKeySet();

		Squares() {
			super(2);
		}

		@Override
		protected Task create(Integer data) {
			// The third argument is the number padded to three digits, so its text order matches
			// numeric order from 0 to 999. The shuffled input is expected to finish in ascending
			// order.
			return new Task(data, "square " + data, String.format("%03d", data)) {
				@Override
				protected Integer process() throws MIRException {
					processThreads.add(Thread.currentThread().getName());
					try {
						// Early tasks are slowest, so later ones complete first.
						Thread.sleep(data < 5 ? 30 - data * 5 : 0);
					} catch (InterruptedException e) {
						throw new MIRException(e);
					}
					return data * data;
				}

				@Override
				protected void finish() throws MIRException {
					finishThreads.add(Thread.currentThread().getName());
					if (data < 0)
						throw new MIRException("Cannot finish " + data);
					// result holds the value process returned for this task.
					finished.add(result);
				}
			};
		}
	}

	@Test
	void finishesInOrderOnCallersThread() throws Exception {
		Squares planner = new Squares();
		List<Integer> data = IntStream.range(0, 30).boxed().collect(Collectors.toList());
		Collections.shuffle(data);
		planner.start(data);
		planner.stop();
		assertEquals(IntStream.range(0, 30).map(i -> i * i).boxed().collect(Collectors.toList()), planner.finished);
		// finish ran only on the test's own thread, while process ran on both pool threads, Task-1
		// and Task-2.
		assertEquals(Set.of(Thread.currentThread().getName()), planner.finishThreads);
		assertEquals(Set.of("Task-1", "Task-2"), planner.processThreads);
		// After stop, adding more work throws RejectedExecutionException.
		assertThrows(RejectedExecutionException.class, () -> planner.add(31));
	}

	@Test
	void failures() {
		Squares planner = new Squares();
		assertThrows(MIRException.class, () -> planner.start(List.of()));
		// An empty input throws. A MIRException thrown in finish reaches the caller of start with
		// its message, and the planner still needs stop afterwards.
		assertEquals("Cannot finish -1", assertThrows(MIRException.class, () -> planner.start(List.of(-1, 2))).getMessage());
		planner.stop();
	}

	@Test
	void inputsWithoutATaskAreSkipped() throws Exception {
		Squares planner = new Squares() {
			@Override
			protected Task create(Integer data) {
				// Returning null skips the input, so of 3, 2, 1, 4 only 2 and 4 give tasks,
				// finishing as 4 and 16.
				return data % 2 == 0 ? super.create(data) : null;
			}
		};
		planner.start(List.of(3, 2, 1, 4));
		planner.stop();
		assertEquals(List.of(4, 16), planner.finished);
	}
}
