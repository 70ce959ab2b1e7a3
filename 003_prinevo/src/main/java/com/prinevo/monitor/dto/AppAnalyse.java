/*
 * A mutable Serializable bean holding one application's counters for one window. Setters fill it
 * outright, and the addAndGet methods add a delta with plain += on unsynchronized fields and
 * return the new total. Cost figures appear both as a long total and as int average, maximum and
 * minimum, and the extension data is kept both as a JSON string and as an ExtInfo object. Nothing
 * here derives one field from another: the average, the failure breakdown and the two extInfo
 * forms are each set on their own.
 */
package com.prinevo.monitor.dto;

import com.prinevo.monitor.intelligent.statistics.ExtInfo;

import java.io.Serializable;
import java.util.Date;

/**
 * Analysis of one application's calls in one window.
 */
public class AppAnalyse implements Serializable {
	/**
	 * Fixed, so serialized forms stay compatible while the field set is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String appCode;
	private Date startTime;
	private Date endTime;
	/**
	 * For example, a ten-minute window is 10 × 60 × 1000 = 600000.
	 */
	private int intervalTime; // 窗口长度(毫秒)
	private String statisticsHost;
	/**
	 * Total calls; nothing in this class keeps it equal to successedCounts plus failedCounts.
	 */
	private long calledCounts;
	private long successedCounts;
	private long failedCounts;
	/**
	 * The four failure kinds are counted separately, and no code here ties their sum to
	 * failedCounts.
	 */
	private long serverFailedCounts;
	private long clientFailedCounts;
	private long frameworkFailedCounts;
	private long thirdpartyFailedCounts;
	/**
	 * A long sum of costs, e.g. calls costing 120 and 80 give 200; dividing by calledCounts would
	 * give 100, but agvCostTime is never computed here.
	 */
	private long totalCostTime;
	/**
	 * Fast, common and slow counts; the thresholds that sort calls into them are not part of this
	 * class.
	 */
	private long fastCounts;
	private long commonCounts;
	private long slowCounts;
	/**
	 * int fields, unlike the long total; the average, maximum and minimum are only ever set and
	 * never accumulated.
	 */
	private int agvCostTime;
	private int maxCostTime;
	private int minCostTime;
	private int resultType;
	private String extInfo; // ExtInfo的JSON
	/**
	 * The parsed form of extInfo; setting either one leaves the other unchanged.
	 */
	private ExtInfo extInfoObj;

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public int getIntervalTime() {
		return intervalTime;
	}

	public void setIntervalTime(int intervalTime) {
		this.intervalTime = intervalTime;
	}

	public String getStatisticsHost() {
		return statisticsHost;
	}

	public void setStatisticsHost(String statisticsHost) {
		this.statisticsHost = statisticsHost;
	}

	public long getCalledCounts() {
		return calledCounts;
	}

	public void setCalledCounts(long calledCounts) {
		this.calledCounts = calledCounts;
	}

	public long getSuccessedCounts() {
		return successedCounts;
	}

	public void setSuccessedCounts(long successedCounts) {
		this.successedCounts = successedCounts;
	}

	public long getFailedCounts() {
		return failedCounts;
	}

	public void setFailedCounts(long failedCounts) {
		this.failedCounts = failedCounts;
	}

	public long getServerFailedCounts() {
		return serverFailedCounts;
	}

	public void setServerFailedCounts(long serverFailedCounts) {
		this.serverFailedCounts = serverFailedCounts;
	}

	public long getClientFailedCounts() {
		return clientFailedCounts;
	}

	public void setClientFailedCounts(long clientFailedCounts) {
		this.clientFailedCounts = clientFailedCounts;
	}

	public long getFrameworkFailedCounts() {
		return frameworkFailedCounts;
	}

	public void setFrameworkFailedCounts(long frameworkFailedCounts) {
		this.frameworkFailedCounts = frameworkFailedCounts;
	}

	public long getThirdpartyFailedCounts() {
		return thirdpartyFailedCounts;
	}

	public void setThirdpartyFailedCounts(long thirdpartyFailedCounts) {
		this.thirdpartyFailedCounts = thirdpartyFailedCounts;
	}

	public long getTotalCostTime() {
		return totalCostTime;
	}

	public void setTotalCostTime(long totalCostTime) {
		this.totalCostTime = totalCostTime;
	}

	public long getFastCounts() {
		return fastCounts;
	}

	public void setFastCounts(long fastCounts) {
		this.fastCounts = fastCounts;
	}

	public long getCommonCounts() {
		return commonCounts;
	}

	public void setCommonCounts(long commonCounts) {
		this.commonCounts = commonCounts;
	}

	public long getSlowCounts() {
		return slowCounts;
	}

	public void setSlowCounts(long slowCounts) {
		this.slowCounts = slowCounts;
	}

	public int getAgvCostTime() {
		return agvCostTime;
	}

	public void setAgvCostTime(int agvCostTime) {
		this.agvCostTime = agvCostTime;
	}

	public int getMaxCostTime() {
		return maxCostTime;
	}

	public void setMaxCostTime(int maxCostTime) {
		this.maxCostTime = maxCostTime;
	}

	public int getMinCostTime() {
		return minCostTime;
	}

	public void setMinCostTime(int minCostTime) {
		this.minCostTime = minCostTime;
	}

	public int getResultType() {
		return resultType;
	}

	public void setResultType(int resultType) {
		this.resultType = resultType;
	}

	public String getExtInfo() {
		return extInfo;
	}

	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}

	public ExtInfo getExtInfoObj() {
		return extInfoObj;
	}

	public void setExtInfoObj(ExtInfo extInfoObj) {
		this.extInfoObj = extInfoObj;
	}

	/**
	 * Returns the new total, e.g. 5 plus a delta of 3 returns 8; a negative delta subtracts, and
	 * overflow wraps as with any long.
	 */
	public long addAndGetCalledCounts(long delta) {
		return calledCounts += delta;
	}

	public long addAndGetSuccessedCounts(long delta) {
		return successedCounts += delta;
	}

	public long addAndGetFailedCounts(long delta) {
		return failedCounts += delta;
	}

	public long addAndGetServerFailedCounts(long delta) {
		return serverFailedCounts += delta;
	}

	public long addAndGetClientFailedCounts(long delta) {
		return clientFailedCounts += delta;
	}

	public long addAndGetFrameworkFailedCounts(long delta) {
		return frameworkFailedCounts += delta;
	}

	public long addAndGetThirdpartyFailedCounts(long delta) {
		return thirdpartyFailedCounts += delta;
	}

	/**
	 * The same += pattern as the counters; nothing else in this class reads totalCostTime.
	 */
	public long addAndGetTotalCostTime(long delta) {
		return totalCostTime += delta;
	}

	public long addAndGetFastCounts(long delta) {
		return fastCounts += delta;
	}

	public long addAndGetCommonCounts(long delta) {
		return commonCounts += delta;
	}

	public long addAndGetSlowCounts(long delta) {
		return slowCounts += delta;
	}
}
