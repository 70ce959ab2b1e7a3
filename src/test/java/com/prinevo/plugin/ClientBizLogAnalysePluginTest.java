/*
 * Checks that client-log analysis plugins register once per class, and that a plugin's times span
 * the ten-minute window holding its log.
 */
package com.prinevo.plugin;

import static org.junit.Assert.assertEquals;

import com.prinevo.monitor.dto.ClientBizLog;

import java.text.SimpleDateFormat;

import org.junit.Test;

public class ClientBizLogAnalysePluginTest {

	static class CountPlugin extends ClientBizLogAnalysePlugin {
		public boolean accept(Object obj) {
			return obj instanceof ClientBizLog;
		}

		public AnalysePlugin analyse(Object obj) {
			setTimes(obj);
			return this;
		}

		public Object toEntity() {
			return null;
		}

		public AnalysePlugin createInstance() {
			return new CountPlugin();
		}
	}

	@Test
	public void pluginsRegisterOncePerClassAndTakeTenMinuteWindows() throws Exception {
		// clientPlugins is static, so the size is taken first and only the growth is checked.
		int before = AnalysePlugin.clientPlugins.size();
		new CountPlugin().register();
		new CountPlugin().register();
		assertEquals(before + 1, AnalysePlugin.clientPlugins.size());

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		ClientBizLog log = new ClientBizLog();
		log.setReqTime(format.parse("2024-03-01 10:07:31"));
		// analyse calls setTimes, which puts 10:07:31 into the ten-minute window from 10:00:00 to
		// 10:10:00.
		AnalysePlugin plugin = new CountPlugin().analyse(log);
		assertEquals(format.parse("2024-03-01 10:00:00"), plugin.getStartTime());
		assertEquals(format.parse("2024-03-01 10:10:00"), plugin.getEndTime());
	}
}
