package com.prinevo.cal.internal.statistic;

import com.prinevo.cal.internal.common.CalConfigCenter;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CalAnalyzer {
	private static Logger logger = LoggerFactory.getLogger(CalAnalyzer.class);
	private static CalAnalyzer calAnalyzer;
	private ScheduledExecutorService scheduledExecutorService;

	/**
	 * Returns null while CAL is disabled or if initialization threw. Because the instance stays
	 * null, each later call checks the config again and may initialize then. The config is read
	 * before this class's lock is taken: the config centre holds its own lock while it notifies
	 * this class, so taking them in the other order could deadlock.
	 */
	public static CalAnalyzer getCalAnalyzer() {
		boolean isCalEnabled = false;
		try {
			isCalEnabled = CalConfigCenter.getCalConfigCenter().isCalEnabled();
		} catch (Exception ex) {
			logger.error("Error occurs when getCalAnalyzer.", ex);
		}
		synchronized (CalAnalyzer.class) {
			if (calAnalyzer == null) {
				try {
					if(isCalEnabled){
						calAnalyzer = new CalAnalyzer();
						calAnalyzer.init();
					}
					// Logs on every call that finds no instance, including when CAL is disabled and
					// the result is still null.
					logger.info(new StringBuilder("CalAnalyzer initialized.").append(
							"calAnalyzer=").append(calAnalyzer).toString());
				} catch (Exception ex) {
					logger.error("Error occurs when getCalAnalyzer.", ex);
				}
			}
			return calAnalyzer;
		}
	}
	
	/**
	 * Enabling starts the analyzer only if none is running. Disabling stops it and clears the
	 * singleton so a later enable builds a fresh one. Not synchronized itself, so the config is
	 * read without this class's lock held.
	 */
	public static void notified(boolean calEnabled) {
		try {
			if (calEnabled) {
				getCalAnalyzer();
			} else {
				shutdown();
			}
			logger.info(new StringBuilder("CalAnalyzer notified.").append(
					"calAnalyzer=").append(calAnalyzer).toString());
		} catch (Exception ex) {
			logger.error("Error occurs when CalAnalyzer notified.", ex);
		}		
	}	
	
	public static synchronized void shutdown(){
		try {
			if(calAnalyzer!=null){
				calAnalyzer.destroy();
			}
		}catch(Exception ex){
			logger.error("Error occurs when shutdown CalAnalyzer.", ex);
		}finally {
			// Cleared in finally so a failed destroy still lets getCalAnalyzer create a new
			// instance.
			calAnalyzer=null;
			logger.info("CalAnalyzer is shutdown.");
		}
	}
	
	private synchronized void destroy(){
		try {
			if(scheduledExecutorService!=null){
				// shutdown() lets an analysis run already in progress finish; it only stops future
				// runs.
				scheduledExecutorService.shutdown();
			}
		}catch(Exception ex){
			logger.error("Error occurs when destroy CalAnalyzer.", ex);
		}finally {
			scheduledExecutorService=null;
			logger.info("CalAnalyzer is destroyed.");
		}
	}

	private CalAnalyzer() {
	}

	private void init() {
		try {
			scheduledExecutorService = Executors
					.newSingleThreadScheduledExecutor(new CalAnalyzerThreadFactory());
			// The first run is one minute after start, then one per minute. A single thread means
			// runs never overlap. If a run takes longer than a minute, the next run is delayed
			// rather than run concurrently.
			scheduledExecutorService.scheduleAtFixedRate(new CalAnalyzeTask(),
					1, 1, TimeUnit.MINUTES);
		} catch (Exception ex) {
			logger.error("Error occurs when initialize CalAnalyzer.", ex);
		}
	}

	private static class CalAnalyzerThreadFactory implements ThreadFactory {
		final AtomicInteger threadNumber = new AtomicInteger(1);

		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r,new StringBuilder("CAL-CalAnalyzer worker thread-")
					.append(threadNumber.getAndIncrement()).toString());
			// Daemon, so this worker never keeps the JVM alive on its own.
			thread.setDaemon(true);
			return thread;
		}
	}

	private static class CalAnalyzeTask implements Runnable {
		private static Logger logger = LoggerFactory
				.getLogger(CalAnalyzeTask.class);

		@Override
		public void run() {
			try {
				// Exceptions are caught here because scheduleAtFixedRate cancels all later runs
				// once a task throws.
				CalStatisticDataHelper.getCalStatisticDataHelper()
						.analyzeAndRefreshStatisticData();
			} catch (Exception ex) {
				logger.error("Error occurs when running calAnalyze task.", ex);
			}
		}
	}
}
