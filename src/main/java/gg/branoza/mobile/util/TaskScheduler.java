package gg.branoza.mobile.util;

import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs the SDK's background tasks (config and ad requests, ready checks) on a small thread pool,
 * one pool for each ad layout, interstitial or splash.
 */
public class TaskScheduler {

	private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(3);

	public TaskScheduler() {
		executor.setRemoveOnCancelPolicy(true);
	}

	/**
	 * Schedules the task, and returns true when that fails: the task was NOT scheduled (the
	 * scheduler is shut down), so that the caller reports the request as failed.
	 */
	public boolean failsToSchedule(Runnable task, long delay, TimeUnit unit) {
		try {
			executor.schedule(task, delay, unit);
			return false;
		} catch (RejectedExecutionException e) {
			L.e(MobileUtil.ADMOGO, "task not scheduled:" + e);
			return true;
		}
	}

	/**
	 * Drops the tasks that have not started yet, also after shutdown.
	 */
	public void cancelAll() {
		for (Runnable task : executor.getQueue()) {
			((Future<?>) task).cancel(false);
		}
	}

	/**
	 * Takes no new tasks. Tasks already queued still run unless cancelAll drops them.
	 */
	public void shutdown() {
		executor.shutdown();
	}
}
