/*
 * Sends server, client and pool logs through MonitorJmsSendUtil and reads them back from their
 * queues. It checks batch sizes, the not-send filter and the settings lookup. Two tests reach a
 * separately loaded copy of the sender through Fresh.loader() by reflection. Queues are cleared
 * first, and each read waits for a given count of logs.
 */
package com.prinevo.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prinevo.Fresh;
import com.prinevo.Spool;
import com.prinevo.architecture.hedwig.common.util.ZkUtil;
import com.prinevo.cal.internal.util.SystemUtil;
import com.prinevo.monitor.dto.ClientBizLog;
import com.prinevo.monitor.dto.PoolDefinedLog;
import com.prinevo.monitor.dto.ServerBizLog;
import com.prinevo.monitor.util.LogFilterSwitch;
import com.prinevo.monitor.util.MonitorConfigCenterUtil;
import com.prinevo.monitor.util.MonitorConstants;
import com.prinevo.monitor.util.MonitorJmsSendUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CyclicBarrier;

import org.junit.Test;

public class MonitorSendTest {

	private static ServerBizLog serverLog(String reqId, String app) {
		ServerBizLog log = new ServerBizLog();
		log.setReqId(reqId);
		log.setProviderApp(app);
		log.setSuccessed(1);
		return log;
	}

	@Test
	public void logsReachTheirQueuesInBatches() throws Exception {
		Spool.clear("serverqueue");
		Spool.clear("pooldefinedlogqueue");
		// The remainder of the hash by 5 lies in -4..4 and its absolute value in 0..4, so a hash
		// of -7 gives clientqueue_2. Taking abs after the remainder also keeps Integer.MIN_VALUE
		// from giving a negative name.
		String clientTopic = "clientqueue_" + Math.abs(SystemUtil.getLocalhostIp().hashCode() % 5);
		Spool.clear(clientTopic);
		for (int i = 1; i <= 3; i++) {
			MonitorJmsSendUtil.asyncSendServerBizLog(serverLog("s" + i, "shop"));
		}
		ClientBizLog client = new ClientBizLog();
		client.setReqId("c1");
		client.setProviderApp("shop");
		MonitorJmsSendUtil.asyncSendClientBizLog(client);
		MonitorJmsSendUtil.asyncSendPoolDefinedLog(new PoolDefinedLog());

		List<JSONObject> server = Spool.await("serverqueue", 3);
		assertEquals(3, server.size());
		// Each line read back is an array of logs holding at most two, so the three server logs
		// must have gone out in at least two batches.
		for (JSONArray line : Spool.lines("serverqueue")) {
			assertTrue(line.size() <= 2);
		}
		assertEquals("c1", Spool.await(clientTopic, 1).get(0).getString("reqId"));
		assertEquals(1, Spool.await("pooldefinedlogqueue", 1).size());
		// the flushing thread never keeps the JVM from exiting
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// With no thread of this name the loop asserts nothing; it only requires such a thread
			// to be a daemon.
			if (thread.getName().equals("MonitorJmsSendUtil-scheduledExecutor-thread")) {
				assertTrue(thread.isDaemon());
			}
		}
	}

	@Test
	public void firstLogsOfNewQueuesFromSeveralThreadsAllArrive() throws Exception {
		// a class loader of its own, so that one flush has no more batches than the sending pool takes
		ClassLoader loader = Fresh.loader();
		// The method is invoked with a null target, so sendMessageAwait is static in the loaded
		// copy; it takes the message and the queue name.
		final Method send = loader.loadClass(MonitorJmsSendUtil.class.getName()).getMethod("sendMessageAwait", Object.class, String.class);
		for (int q = 0; q < 10; q++) {
			Spool.clear("newqueue" + q);
		}
		// The barrier releases all four threads together, so four senders race for the first
		// message to each new queue.
		final CyclicBarrier barrier = new CyclicBarrier(4);
		List<Thread> threads = new ArrayList<Thread>();
		for (int t = 0; t < 4; t++) {
			final int sender = t;
			Thread thread = new Thread(() -> {
				try {
					barrier.await();
					for (int q = 0; q < 10; q++) {
						send.invoke(null, Collections.singletonMap("sender", sender), "newqueue" + q);
					}
				} catch (Exception e) {
					// An exception ends only this thread and does not fail the test by itself; the
					// failure must show in the counts below.
					throw new IllegalStateException(e);
				}
			});
			thread.start();
			threads.add(thread);
		}
		for (Thread thread : threads) {
			thread.join();
		}
		for (int q = 0; q < 10; q++) {
			// Four senders by ten queues: each queue needs four messages, one per sender.
			assertEquals(4, Spool.await("newqueue" + q, 4).size());
		}
	}

	@Test
	public void filteredAppsAreNotSent() throws Exception {
		Spool.clear("serverqueue");
		MonitorJmsSendUtil.initZKLogFilter();
		// Only q1 is sent while quiet is filtered, so three of the four logs arrive, q2 among them
		// once the filter is removed.
		LogFilterSwitch.add("quiet");
		MonitorJmsSendUtil.asyncSendServerBizLog(serverLog("q1", "quiet"));
		LogFilterSwitch.remove("quiet");
		MonitorJmsSendUtil.asyncSendServerBizLog(serverLog("q2", "quiet"));
		MonitorJmsSendUtil.asyncSendServerBizLog(serverLog("q3", "loud"));
		MonitorJmsSendUtil.asyncSendServerBizLog(serverLog("q4", "loud"));
		List<JSONObject> sent = Spool.await("serverqueue", 3);
		assertEquals(3, sent.size());
		for (JSONObject log : sent) {
			assertTrue(!log.getString("reqId").equals("q1"));
		}

		// a filter already in ZooKeeper when the class loads holds from the first log on
		Spool.clear("serverqueue");
		ClassLoader loader = Fresh.loader();
		Object zk = loader.loadClass(ZkUtil.class.getName()).getMethod("getZkClientInstance").invoke(null);
		// The node is created, with any missing parents, before writeData, which throws on a node
		// that does not exist.
		zk.getClass().getMethod("createPersistent", String.class, boolean.class).invoke(zk, MonitorConstants.MONITOR_LOG_NOT_SEND_PATH, true);
		zk.getClass().getMethod("writeData", String.class, Object.class).invoke(zk, MonitorConstants.MONITOR_LOG_NOT_SEND_PATH,
				new HashSet<String>(Arrays.asList("quiet")));
		Class<?> logClass = loader.loadClass(ServerBizLog.class.getName());
		// The parameter is the fresh loader's ServerBizLog, a class distinct from the imported
		// one, so the logs must be built from logClass.
		Method send = loader.loadClass(MonitorJmsSendUtil.class.getName()).getMethod("asyncSendServerBizLog", logClass);
		for (String app : new String[] { "quiet", "loud" }) {
			Object log = logClass.newInstance();
			logClass.getMethod("setReqId", String.class).invoke(log, "start-" + app);
			logClass.getMethod("setProviderApp", String.class).invoke(log, app);
			send.invoke(null, log);
		}
		Spool.awaitLog("serverqueue", "reqId", "start-loud");
		for (JSONObject log : Spool.logs("serverqueue")) {
			assertTrue(!log.getString("reqId").equals("start-quiet"));
		}
	}

	@Test
	public void settingsComeFromTheMonitorFileOrTheDefaults() {
		assertEquals("20", MonitorConfigCenterUtil.getProperty("analyse.split"));
		assertEquals("30000", MonitorConfigCenterUtil.getProperty("analyse.period"));
		assertEquals("x", MonitorConfigCenterUtil.getProperty("no.such.key", "x"));
	}
}
