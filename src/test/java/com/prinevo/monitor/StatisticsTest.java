/*
 * Feeds client logs into the per-minute statistics of TimeIntervalAppStatistics and checks the
 * counts and the host, service and method breakdowns. It also checks how finished minutes leave
 * the live set, and how statistics and analyses merge. The minutes are kept in static state shared
 * by the tests, so each test uses its own app code. Most figures come from the four logs added by
 * minute().
 */
package com.prinevo.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.prinevo.common.DateUtil;
import com.prinevo.monitor.dto.AnalyseWrapEntity;
import com.prinevo.monitor.dto.AppAnalyse;
import com.prinevo.monitor.dto.ClientBizLog;
import com.prinevo.monitor.dto.ComboxInfo;
import com.prinevo.monitor.dto.MailContent;
import com.prinevo.monitor.dto.MethodAnalyse;
import com.prinevo.monitor.intelligent.statistics.AppStatistics;
import com.prinevo.monitor.intelligent.statistics.MergeUtil;
import com.prinevo.monitor.intelligent.statistics.Statistics;
import com.prinevo.monitor.intelligent.statistics.TimeIntervalAppStatistics;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class StatisticsTest {

	/**
	 * Every log has caller front.show, group g, version 1 and layer 1; the service method is the
	 * service plus ".get", so S1 gives S1.get.
	 */
	static ClientBizLog log(String app, String reqId, String host, String service, int cost, Integer successed, Date at) {
		ClientBizLog log = new ClientBizLog();
		log.setProviderApp(app);
		log.setReqId(reqId);
		log.setProviderHost(host);
		log.setServiceName(service);
		log.setServiceMethodName(service + ".get");
		log.setCallApp("front");
		log.setMethodName("show");
		log.setServiceGroup("g");
		log.setServiceVersion("1");
		log.setCostTime(cost);
		log.setSuccessed(successed);
		log.setLayerType(1);
		log.setReqTime(at);
		return log;
	}

	/**
	 * Adds r1 (h1, S1, 10 ms), r2 (h1, S2, 50 ms), the timed-out failure r3 (h2, S1, 100 ms) and
	 * r4 on layer 2. The tests expect r4 to be left out, leaving three calls.
	 */
	static AppStatistics minute(String app, Date at) {
		TimeIntervalAppStatistics.add(log(app, "r1", "h1", "S1", 10, 1, at));
		TimeIntervalAppStatistics.add(log(app, "r2", "h1", "S2", 50, 1, at));
		ClientBizLog failed = log(app, "r3", "h2", "S1", 100, -1, at);
		failed.setErrorType("SERVICE_TIMEOUT_ERROR");
		failed.setExceptionDesc("read timed out");
		TimeIntervalAppStatistics.add(failed);
		ClientBizLog otherLayer = log(app, "r4", "h1", "S1", 5, 1, at);
		otherLayer.setLayerType(2);
		TimeIntervalAppStatistics.add(otherLayer);
		return TimeIntervalAppStatistics.getCurtAppStatistics(failed);
	}

	@Test
	public void logsOfAMinuteAreCountedPerAppHostServiceAndMethod() {
		AppStatistics app = minute("stats", new Date());
		AnalyseWrapEntity entity = app.fetchAnalyseWrapEntity();
		AppAnalyse analyse = entity.getAppAnalyse();
		// Costs 10, 50 and 100 give one fast, one common and one slow call, min 10, max 100 and
		// average 160 / 3 = 53, over 60000 ms.
		assertEquals(3, analyse.getCalledCounts());
		assertEquals(1, analyse.getFailedCounts());
		assertEquals(1, analyse.getFastCounts());
		assertEquals(1, analyse.getCommonCounts());
		assertEquals(1, analyse.getSlowCounts());
		assertEquals(10, analyse.getMinCostTime());
		assertEquals(100, analyse.getMaxCostTime());
		assertEquals(53, analyse.getAgvCostTime());
		assertEquals(60000, analyse.getIntervalTime());
		assertTrue(analyse.getExtInfo().contains("\"fastestReqId\":\"r1\"") && analyse.getExtInfo().contains("\"slowestReqId\":\"r3\""));
		// Hosts h1 and h2; h1 with S1 and S2 plus h2 with S1 make three services, and three
		// methods likewise.
		assertEquals(2, entity.getHostAnalyseList().size());
		assertEquals(3, entity.getServiceAnalyseList().size());
		assertEquals(3, entity.getMethodAnalyseList().size());

		List<MethodAnalyse> methods = app.fetchMethodAnalyses();
		assertEquals(3, methods.size());
		assertEquals("front", methods.get(0).getClientAppCode());
		assertEquals("show", methods.get(0).getClientMethodName());
		assertEquals("1", methods.get(0).getServiceVersion());

		ComboxInfo combox = app.getComboxInfo();
		assertEquals(new HashSet<String>(Arrays.asList("h1", "h2")), combox.getHosts());
		assertEquals(new HashSet<String>(Arrays.asList("S1.get")), combox.getService().get("S1"));

		// Only h2 had a failure, so its mail has one row, naming r3.
		MailContent mail = app.getHostStatistics("h2").fetchMailContent();
		assertEquals(1, mail.getTotalCount());
		assertEquals("SERVICE_TIMEOUT_ERROR", mail.getRows().get(0).getErrorType());
		assertEquals(Arrays.asList("r3"), mail.getRows().get(0).getUrlList());
	}

	@Test
	public void windowsMoveOutWhenDone() {
		Date now = new Date();
		AppStatistics old = minute("windows", new Date(now.getTime() - 300000));
		AppStatistics current = minute("windows", now);
		// The minute five minutes back is finished and handed out; the current one stays live.
		List<AppStatistics> done = TimeIntervalAppStatistics.getPrepareHandleList(now);
		assertTrue(done.contains(old));
		assertFalse(done.contains(current));

		TimeIntervalAppStatistics.putToMemo(old);
		// Stored by putToMemo, the old minute is found again, and three more logs take it from 3
		// to 6 calls.
		AppStatistics again = minute("windows", new Date(now.getTime() - 300000));
		assertSame(old, again);
		assertEquals(6, again.getCallCounts().get());

		List<AppStatistics> send = TimeIntervalAppStatistics.getSendList(DateUtil.getMinsStartString(now));
		assertTrue(send.contains(old));
		assertFalse(send.contains(current));
		// what putToMemo gets back for a stored minute merges into it
		TimeIntervalAppStatistics.putToMemo(old);
		AppStatistics copy = new AppStatistics("windows");
		copy.setBegin(current.getBegin());
		copy.setEnd(current.getEnd());
		copy.add(log("windows", "r9", "h3", "S3", 1, 1, now));
		// copy spans current's minute, so it merges in: 3 + 1 = 4 calls, with its 1 ms log r9 now
		// the fastest.
		TimeIntervalAppStatistics.putToMemo(copy);
		assertEquals(4, current.getCallCounts().get());
		assertEquals(1, current.getMinCostTime());
		assertEquals("r9", current.getFastestReqId());
	}

	@Test
	public void analysesComeBackOnlyInsideTheWindow() {
		AppStatistics app = minute("back", new Date(System.currentTimeMillis() - 600000));
		AppAnalyse analyse = app.fetchAnalyseWrapEntity().getAppAnalyse();
		AppStatistics target = new AppStatistics("back");
		target.setBegin(app.getBegin());
		target.setEnd(app.getEnd());
		// target spans the analysed minute, so the analysis turns back into three calls, slowest
		// r3 and one timeout.
		Statistics.toStatistics(target, analyse);
		assertEquals(3, target.getCallCounts().get());
		assertEquals("r3", target.getSlowestReqId());
		assertEquals(1, target.getErrorMap().get("SERVICE_TIMEOUT_ERROR").getErrorCount().intValue());

		AppStatistics later = new AppStatistics("back");
		later.setBegin(app.getEnd());
		later.setEnd(new Date(app.getEnd().getTime() + 60000));
		// later starts where the analysed minute ends, so nothing of the analysis is added to it.
		Statistics.toStatistics(later, analyse);
		assertEquals(0, later.getCallCounts().get());
	}

	@Test
	public void treesAndAnalysesMerge() {
		Date at = new Date(System.currentTimeMillis() - 900000);
		AppStatistics a = new AppStatistics("merge");
		AppStatistics b = new AppStatistics("merge");
		a.setBegin(at);
		a.setEnd(new Date(at.getTime() + 60000));
		b.setBegin(a.getBegin());
		b.setEnd(a.getEnd());
		a.add(log("merge", "a1", "h1", "S1", 30, 1, at));
		b.add(log("merge", "b1", "h1", "S1", 5, 1, at));
		b.add(log("merge", "b2", "h2", "S1", 90, 1, at));
		// b joins a: 1 + 2 = 3 calls, two on h1 and its S1, fastest b1 at 5 ms, slowest b2 at 90
		// ms.
		MergeUtil.mergeAppStatistics(a, b);
		assertEquals(3, a.getCallCounts().get());
		assertEquals(2, a.getHostStatistics("h1").getCallCounts().get());
		assertEquals(2, a.getHostStatistics("h1").getServiceStatistics("S1").getCallCounts().get());
		assertEquals("b1", a.getFastestReqId());
		assertEquals("b2", a.getSlowestReqId());

		AppStatistics other = new AppStatistics("otherApp");
		other.setBegin(a.getBegin());
		other.setEnd(a.getEnd());
		other.add(log("otherApp", "o1", "h1", "S1", 1, 1, at));
		// A different app code is not merged, so a keeps three calls.
		MergeUtil.mergeAppStatistics(a, other);
		assertEquals(3, a.getCallCounts().get());

		AppAnalyse first = analyse("merge", 0, 60000, 10, "x1", 4);
		AppAnalyse second = analyse("merge", 60000, 120000, 2, "x2", 6);
		// Calls add up, 4 + 6 = 10, and the span widens to 0..120000. Min cost 2 comes with x2 and
		// max cost 10 with x1.
		MergeUtil.mergeAppAnalyse(first, second);
		assertEquals(10, first.getCalledCounts());
		assertEquals(new Date(0), first.getStartTime());
		assertEquals(new Date(120000), first.getEndTime());
		assertEquals(2, first.getExtInfoObj().getMinCostTime());
		assertEquals("x2", first.getExtInfoObj().getFastestReqId());
		assertEquals(10, first.getExtInfoObj().getMaxCostTime());
		assertEquals("x1", first.getExtInfoObj().getSlowestReqId());

		ComboxInfo combox = a.getComboxInfo();
		combox.addComboxInfo(other.getComboxInfo());
		assertEquals(2, combox.getHosts().size());
		ComboxInfo same = new ComboxInfo();
		same.setAppCode("merge");
		same.getHosts().add("h9");
		// same shares a's app code, so its host h9 is added.
		combox.addComboxInfo(same);
		assertTrue(combox.getHosts().contains("h9"));
	}

	/**
	 * extInfo is JSON that gives one cost as both min and max and one request id as both fastest
	 * and slowest, with no errors.
	 */
	private static AppAnalyse analyse(String app, long start, long end, int cost, String reqId, long calls) {
		AppAnalyse analyse = new AppAnalyse();
		analyse.setAppCode(app);
		analyse.setStartTime(new Date(start));
		analyse.setEndTime(new Date(end));
		analyse.setCalledCounts(calls);
		analyse.setExtInfo("{\"minCostTime\":" + cost + ",\"maxCostTime\":" + cost + ",\"fastestReqId\":\"" + reqId + "\",\"slowestReqId\":\"" + reqId
				+ "\",\"errorMap\":{}}");
		return analyse;
	}

	@Test
	public void theFirstToRegisterIsTheMergeMaster() {
		// After registering, this process is expected to be both the merge master and alive.
		Statistics.registeMaster();
		assertTrue(Statistics.isMergeMasterIp());
		assertTrue(Statistics.isMasterAlive());
	}
}
