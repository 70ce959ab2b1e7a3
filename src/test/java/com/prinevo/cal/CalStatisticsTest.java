/*
 * Tests CAL's statistics side. The first test checks per-minute aggregates sent to the calanalyse
 * topic. The second starts three CAL singletons at the same moment in fresh class loaders. The
 * third checks how the config node switches CAL and the sending of success logs. The call helper
 * wraps a target with a log entry, a cost and a time. The @Before step empties both spool topics,
 * so each test reads only what it produced. Results are read through Spool, which polls for up to
 * a minute.
 */
package com.prinevo.cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.prinevo.Fresh;
import com.prinevo.Spool;
import com.prinevo.architecture.hedwig.common.util.ZkUtil;
import com.prinevo.cal.api.CalAPI;
import com.prinevo.cal.api.dto.CalUserDefinedMethodCallLog;
import com.prinevo.cal.internal.CalClientInternalFacade;
import com.prinevo.cal.internal.common.CalConfig;
import com.prinevo.cal.internal.common.CalConfigCenter;
import com.prinevo.cal.internal.common.CalConstants;
import com.prinevo.cal.internal.dto.CalLogInfo;
import com.prinevo.cal.internal.statistic.CalAnalyzer;
import com.prinevo.cal.internal.statistic.CalStatisticDataHelper;
import com.prinevo.cal.internal.statistic.CalStatisticTargetHandler;
import com.prinevo.cal.internal.statistic.CalStatisticTargetWrapper;
import com.prinevo.cal.internal.statistic.GeneralMethod;
import com.prinevo.cal.internal.statistic.Struts2ActionMethod;
import com.prinevo.cal.internal.util.DateUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CyclicBarrier;

import org.junit.Before;
import org.junit.Test;

public class CalStatisticsTest {

	/**
	 * A null exception name marks a successful call. The target is cast to ICalStatisticTarget, so
	 * anything passed here must implement that interface.
	 */
	private static CalStatisticTargetWrapper call(Object target, String method, long cost, Date at, String exception) {
		CalLogInfo log = new CalLogInfo();
		log.setActionMethod(method);
		log.setExceptionClassname(exception);
		return new CalStatisticTargetWrapper((com.prinevo.cal.internal.statistic.ICalStatisticTarget) target, log, cost, at);
	}

	/**
	 * Both topics are cleared before every test, since the absence checks below would otherwise
	 * see logs left by earlier tests.
	 */
	@Before
	public void clearSpool() {
		Spool.clear("calanalyse");
		Spool.clear("calqueue");
	}

	@Test
	public void finishedMinutesAreSentPerTarget() throws Exception {
		// a helper of its own, so that the running CalAnalyzer can't send part of the counts
		CalStatisticDataHelper helper = new CalStatisticDataHelper();
		// The calls are dated two minutes back, so their minute has already ended when the
		// analysis pass runs.
		Date earlier = new Date(System.currentTimeMillis() - 120000);
		// The four calls below use new but equal GeneralMethod instances, and the failing call
		// uses this one. The test expects all five to be counted in one record, so the helper must
		// group targets by value, not by instance.
		GeneralMethod bean = new GeneralMethod("testApp", "h", "OrderService", "OrderService.stats-bean");
		// The five costs 10, 40, 60, 120 and 90 give a minimum of 10 and a maximum of 120. They
		// sum to 320, and 320 / 5 = 64 is the average asserted below.
		for (long cost : new long[] { 10, 40, 60, 120 }) {
			helper.updateStatisticForCalStatisticTargetWrapper(call(new GeneralMethod("testApp", "h", "OrderService", "OrderService.stats-bean"), "m", cost, earlier, null));
		}
		helper.updateStatisticForCalStatisticTargetWrapper(call(bean, "m", 90, earlier, "java.lang.IllegalStateException"));
		Struts2ActionMethod action = new Struts2ActionMethod("testApp", "h", "OrderAction", "OrderAction.stats-action");
		helper.updateStatisticForCalStatisticTargetWrapper(call(action, "m", 5, earlier, null));
		// This call is dated a minute ahead, so its minute has not finished and this pass must not
		// send it.
		helper.updateStatisticForCalStatisticTargetWrapper(call(new Struts2ActionMethod("testApp", "h", "OrderAction", "OrderAction.stats-now"), "m", 5,
				new Date(System.currentTimeMillis() + 60000), null));
		// One analysis pass sends every finished minute at once, which is what makes the absence
		// check at the end valid.
		helper.analyzeAndRefreshStatisticData();

		JSONObject beanStats = Spool.awaitLog("calanalyse", "actionMethod", "OrderService.stats-bean");
		assertEquals(5, beanStats.getIntValue("calledCounts"));
		assertEquals(4, beanStats.getIntValue("successedCounts"));
		assertEquals(1, beanStats.getIntValue("failedCounts"));
		assertEquals(2, beanStats.getIntValue("fastCounts"));
		assertEquals(1, beanStats.getIntValue("commonCounts"));
		assertEquals(2, beanStats.getIntValue("slowCounts"));
		assertEquals(10, beanStats.getIntValue("minCostTime"));
		assertEquals(120, beanStats.getIntValue("maxCostTime"));
		assertEquals(64, beanStats.getIntValue("agvCostTime"));
		// A GeneralMethod target reports layerType 2, and a Struts2ActionMethod reports 1, as
		// asserted for the action further down.
		assertEquals(2, beanStats.getIntValue("layerType"));
		// The window is the whole minute that holds the call time: it starts at the minute's start
		// and ends 60000 ms later.
		assertEquals(DateUtils.getMinuteStartDate(earlier).getTime(), beanStats.getLongValue("startTime"));
		assertEquals(DateUtils.getMinuteStartDate(earlier).getTime() + 60000, beanStats.getLongValue("endTime"));
		JSONObject actionStats = Spool.awaitLog("calanalyse", "actionMethod", "OrderAction.stats-action");
		assertEquals(1, actionStats.getIntValue("calledCounts"));
		assertEquals(1, actionStats.getIntValue("layerType"));
		// one pass sent all it sends, so the unfinished minute would be here by now
		for (JSONObject stats : Spool.logs("calanalyse")) {
			assertFalse("OrderAction.stats-now".equals(stats.getString("actionMethod")));
		}
	}

	/**
	 * Each round starts CAL afresh in a class loader of its own, so a deadlock stays in that round.
	 */
	@Test
	public void theConfigCentreStartsWhileTheWorkersAskForIt() throws Exception {
		// Three static getters, each of which is run on its own thread in every round.
		String[][] starts = { { "com.prinevo.cal.internal.statistic.CalAnalyzer", "getCalAnalyzer" },
				{ "com.prinevo.cal.internal.statistic.CalStatisticTargetHandler", "getCalStatisticTargetHandler" },
				{ "com.prinevo.cal.internal.common.CalConfigCenter", "getCalConfigCenter" } };
		// Each of the 20 rounds loads the classes through a new loader, so their static
		// initialisation runs again and the race is repeated.
		for (int i = 0; i < 20; i++) {
			ClassLoader loader = Fresh.loader();
			// The barrier holds all three threads until each has arrived, so the three getters
			// start as close together as possible.
			CyclicBarrier barrier = new CyclicBarrier(starts.length);
			List<Thread> threads = new ArrayList<Thread>();
			for (String[] start : starts) {
				Method method = loader.loadClass(start[0]).getMethod(start[1]);
				// An exception here is thrown on the worker thread and never reaches the test.
				// Only a thread that is still running after the join fails the test.
				Thread thread = new Thread(() -> {
					try {
						barrier.await();
						method.invoke(null);
					} catch (Exception e) {
						throw new IllegalStateException(e);
					}
				});
				// The threads are daemons, so a deadlocked round cannot keep the JVM alive after
				// the test has failed.
				thread.setDaemon(true);
				thread.start();
				threads.add(thread);
			}
			for (Thread thread : threads) {
				// Each join waits up to a minute, so a round that hangs costs at most three
				// minutes before the test fails on the first thread still alive.
				thread.join(60000);
				assertFalse("deadlock in round " + i, thread.isAlive());
			}
		}
	}

	@Test
	public void theConfigNodeSwitchesCalAndSuccessLogs() throws Exception {
		// This test relies on the default config, with CAL enabled for this app, being in place at
		// the start.
		assertTrue(CalClientInternalFacade.getCalClientInternalFacade().isCalEnabled());
		CalConfig off = new CalConfig();
		// The disabled set names testApp, the app code that these tests run under.
		off.getCalDisabledAppCodeSet().add("testApp");
		try {
			ZkUtil.getZkClientInstance().writeData(CalConstants.CAL_CONFIG_PATH, off);
			assertFalse(CalClientInternalFacade.getCalClientInternalFacade().isCalEnabled());
			// While CAL is disabled for the app, the analyzer getter returns null.
			assertNull(CalAnalyzer.getCalAnalyzer());
			CalAPI.addCalUserDefinedMethodCallLog(new CalUserDefinedMethodCallLog(GeneralMethod.class, "run", null, null, null, 1, "while-off"));
			ZkUtil.getZkClientInstance().writeData(CalConstants.CAL_CONFIG_PATH, new CalConfig());
			assertTrue(CalClientInternalFacade.getCalClientInternalFacade().isCalEnabled());
			CalAPI.addCalUserDefinedMethodCallLog(new CalUserDefinedMethodCallLog(GeneralMethod.class, "run", null, null, null, 1, "while-on"));
			// The test waits for the later log first, which gives any log sent while CAL was off
			// time to appear before its absence is checked.
			Spool.awaitLog("calqueue", "memo", "while-on");
			for (JSONObject log : Spool.logs("calqueue")) {
				assertFalse("while-off".equals(log.getString("memo")));
			}

			CalConfig quiet = new CalConfig();
			// This setting drops successful calls for the app while still sending failed ones.
			quiet.getNoNeedToSendCalLogInfoWhenSuccessAppCodeSet().add("testApp");
			ZkUtil.getZkClientInstance().writeData(CalConstants.CAL_CONFIG_PATH, quiet);
			assertFalse(CalConfigCenter.getCalConfigCenter().isNeedToSendCalLogInfoWhenSuccess());
			GeneralMethod target = new GeneralMethod("testApp", "h", "Quiet", "Quiet.run");
			// Both calls go straight to the handler. Only the failing one is expected to reach
			// calqueue.
			CalStatisticTargetHandler.handle(call(target, "quiet-success", 1, new Date(), null));
			CalStatisticTargetHandler.handle(call(target, "quiet-failure", 1, new Date(), "java.lang.RuntimeException"));
			assertNotNull(Spool.awaitLog("calqueue", "actionMethod", "quiet-failure"));
			for (JSONObject log : Spool.logs("calqueue")) {
				assertFalse("quiet-success".equals(log.getString("actionMethod")));
			}
		} finally {
			// The default config is written back even when an assertion fails, so later tests find
			// CAL enabled.
			ZkUtil.getZkClientInstance().writeData(CalConstants.CAL_CONFIG_PATH, new CalConfig());
		}
	}
}
