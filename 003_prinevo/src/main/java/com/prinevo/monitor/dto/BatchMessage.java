package com.prinevo.monitor.dto;

import com.prinevo.monitor.util.MonitorConfigCenterUtil;
import com.prinevo.monitor.util.MonitorConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The messages waiting for one queue. A batch is full after jms.autoSendSize puts; a send takes
 * everything waiting, in lists of at most jms.defaultCount.
 */
public class BatchMessage {
	private final String queueName;
	private final AtomicInteger messagecounts = new AtomicInteger(0);
	private final BizLogsQueue bizlogsqueue = new BizLogsQueue();

	public BatchMessage(String queueName) {
		this.queueName = queueName;
	}

	/**
	 * Returns true when this put fills the batch, and starts counting the next one.
	 */
	public boolean putAndSend(Object message) {
		bizlogsqueue.queue.add(message);
		// Read on every put, so a config change applies at once; a missing or non-numeric value
		// throws NumberFormatException.
		int autoSendSize = Integer.parseInt(MonitorConfigCenterUtil.getProperty(MonitorConstants.PROP_KEY_AUTO_SEND_SIZE));
		// With autoSendSize 3, the third put returns true and the fourth starts a new count of 1.
		if (messagecounts.incrementAndGet() >= autoSendSize) {
			messagecounts.set(0);
			return true;
		}
		return false;
	}

	public String getQueueName() {
		return queueName;
	}

	public AtomicInteger getMessagecounts() {
		return messagecounts;
	}

	public BizLogsQueue getBizlogsqueue() {
		return bizlogsqueue;
	}

	public static class BizLogsQueue {
		private final Queue<Object> queue = new ConcurrentLinkedQueue<Object>();

		/**
		 * Takes every waiting message off the queue.
		 */
		public List<List<Object>> getSendLogs() {
			int defaultCount = Integer.parseInt(MonitorConfigCenterUtil.getProperty(MonitorConstants.PROP_KEY_DEFAULT_COUNT));
			List<List<Object>> result = new ArrayList<List<Object>>();
			List<Object> list = new ArrayList<Object>();
			for (Object message = queue.poll(); message != null; message = queue.poll()) {
				// A list is closed only when one more message arrives: 5 messages with
				// defaultCount 2 give lists of 2, 2 and 1.
				if (list.size() == defaultCount) {
					result.add(list);
					list = new ArrayList<Object>();
				}
				list.add(message);
			}
			// The last list is always added, so an empty queue gives one empty list rather than an
			// empty result.
			result.add(list);
			return result;
		}
	}
}
