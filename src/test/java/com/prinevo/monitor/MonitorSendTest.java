package com.prinevo.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prinevo.Spool;
import com.prinevo.cal.internal.util.SystemUtil;
import com.prinevo.monitor.dto.ClientBizLog;
import com.prinevo.monitor.dto.PoolDefinedLog;
import com.prinevo.monitor.dto.ServerBizLog;
import com.prinevo.monitor.util.LogFilterSwitch;
import com.prinevo.monitor.util.MonitorConfigCenterUtil;
import com.prinevo.monitor.util.MonitorJmsSendUtil;

import java.util.List;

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
		for (JSONArray line : Spool.lines("serverqueue")) {
			assertTrue(line.size() <= 2);
		}
		assertEquals("c1", Spool.await(clientTopic, 1).get(0).getString("reqId"));
		assertEquals(1, Spool.await("pooldefinedlogqueue", 1).size());
	}

	@Test
	public void filteredAppsAreNotSent() throws Exception {
		Spool.clear("serverqueue");
		MonitorJmsSendUtil.initZKLogFilter();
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
	}

	@Test
	public void settingsComeFromTheMonitorFileOrTheDefaults() {
		assertEquals("20", MonitorConfigCenterUtil.getProperty("analyse.split"));
		assertEquals("30000", MonitorConfigCenterUtil.getProperty("analyse.period"));
		assertEquals("x", MonitorConfigCenterUtil.getProperty("no.such.key", "x"));
	}
}
