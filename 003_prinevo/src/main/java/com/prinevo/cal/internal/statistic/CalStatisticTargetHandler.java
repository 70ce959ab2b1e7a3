/*
 * Producers call the static handle method, which puts the call onto the current instance's
 * unbounded queue. The single daemon worker takes entries one at a time and passes each to
 * CalStatisticDataHelper. getCalStatisticTargetHandler creates the instance lazily, shutdown
 * discards it, and notified switches between the two.
 */
package com.prinevo.cal.internal.statistic;

import com.prinevo.cal.internal.common.CalConfigCenter;
import com.prinevo.cal.internal.common.CalConstants;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Takes the calls off the callers' threads: one daemon worker hands each to
 * CalStatisticDataHelper. It runs while CAL is enabled; handle drops calls while it is disabled.
 */
public class CalStatisticTargetHandler {
	private static Logger logger = LoggerFactory.getLogger(CalStatisticTargetHandler.class);
	/**
	 * Volatile so handle can read it without the lock; it is assigned only after init has started
	 * the worker.
	 */
	private static volatile CalStatisticTargetHandler calStatisticTargetHandler;
	private final BlockingQueue<CalStatisticTargetWrapper> queue = new LinkedBlockingQueue<CalStatisticTargetWrapper>();
	private Thread worker;

	/**
	 * Null while CAL is disabled. As in CalAnalyzer, the config is read before this class's lock
	 * is taken.
	 */
	public static CalStatisticTargetHandler getCalStatisticTargetHandler() {
		boolean isCalEnabled = false;
		try {
			isCalEnabled = CalConfigCenter.getCalConfigCenter().isCalEnabled();
		} catch (Exception ex) {
			logger.error("Error occurs when getCalStatisticTargetHandler.", ex);
		}
		synchronized (CalStatisticTargetHandler.class) {
			// If the config read failed, isCalEnabled stays false, so an existing instance is
			// returned as is and none is created.
			if (calStatisticTargetHandler == null && isCalEnabled) {
				CalStatisticTargetHandler handler = new CalStatisticTargetHandler();
				handler.init();
				calStatisticTargetHandler = handler;
			}
			return calStatisticTargetHandler;
		}
	}

	public static void handle(CalStatisticTargetWrapper calStatisticTargetWrapper) {
		// The field is read once into a local, so a concurrent shutdown that nulls it cannot make
		// the add below fail.
		CalStatisticTargetHandler handler = calStatisticTargetHandler;
		if (handler != null && calStatisticTargetWrapper != null) {
			// No capacity is given, so add does not block the caller.
			handler.queue.add(calStatisticTargetWrapper);
		}
	}

	public static void notified(boolean calEnabled) {
		if (calEnabled) {
			getCalStatisticTargetHandler();
		} else {
			shutdown();
		}
	}

	public static synchronized void shutdown() {
		if (calStatisticTargetHandler != null) {
			// The interrupt makes take throw InterruptedException, so the worker returns; entries
			// still queued go away with the instance.
			calStatisticTargetHandler.worker.interrupt();
			calStatisticTargetHandler = null;
			logger.info("CalStatisticTargetHandler is shutdown.");
		}
	}

	private void init() {
		worker = new Thread(new Runnable() {
			public void run() {
				// Any other exception is only logged, so one failing update does not stop the
				// thread.
				while (!Thread.currentThread().isInterrupted()) {
					try {
						CalStatisticDataHelper.getCalStatisticDataHelper().updateStatisticForCalStatisticTargetWrapper(queue.take());
					} catch (InterruptedException e) {
						return;
					} catch (Exception ex) {
						logger.error("Error occurs when handle calStatisticTargetWrapper.", ex);
					}
				}
			}
		}, CalConstants.CAL_THREAD_NAME_PREFIX + "CalStatisticTargetHandler worker thread");
		// As a daemon, the worker does not keep the JVM running.
		worker.setDaemon(true);
		worker.start();
	}
}
