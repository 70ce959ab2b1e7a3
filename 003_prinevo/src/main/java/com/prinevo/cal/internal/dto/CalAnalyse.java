/*
 * A bean of call statistics for one target, with its layer, app and host, class and method, a time
 * span, outcome and speed counts, and cost figures. It only holds values, through getters and
 * setters, and computes none of them.
 */
package com.prinevo.cal.internal.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * Per-minute call statistics of one target.
 */
public class CalAnalyse implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * An Integer, so it can stay null, while the int counters below start at 0.
	 */
	private Integer layerType;
	private String appCode;
	private String appHost;
	private String actionClassname;
	private String actionMethod;
	/**
	 * The start and end of the span the counters cover; nothing here forces them to fall on minute
	 * bounds.
	 */
	private Date startTime;
	private Date endTime;
	/**
	 * Total calls, kept apart from the successful and failed counts; this class does not check
	 * that they add up.
	 */
	private int calledCounts;
	private int successedCounts;
	private int failedCounts;
	/**
	 * Calls sorted by speed into fast, common and slow; the limits between them are not defined
	 * here.
	 */
	private int fastCounts;
	private int commonCounts;
	private int slowCounts;
	/**
	 * Average cost in ms as an int, set apart from totalCostTime; nothing here derives one from
	 * the other.
	 */
	private int agvCostTime;
	/**
	 * Long gives room for sums beyond int range: 3,000 calls of 1,000,000 ms add up to
	 * 3,000,000,000, more than 2,147,483,647.
	 */
	private long totalCostTime;
	/**
	 * Largest and smallest single cost in ms.
	 */
	private int maxCostTime;
	/**
	 * Starts at 0 like the other ints, so a new object reports a minimum of 0 until it is set.
	 */
	private int minCostTime;

	public Integer getLayerType() {
		return layerType;
	}

	public void setLayerType(Integer layerType) {
		this.layerType = layerType;
	}

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public String getAppHost() {
		return appHost;
	}

	public void setAppHost(String appHost) {
		this.appHost = appHost;
	}

	public String getActionClassname() {
		return actionClassname;
	}

	public void setActionClassname(String actionClassname) {
		this.actionClassname = actionClassname;
	}

	public String getActionMethod() {
		return actionMethod;
	}

	public void setActionMethod(String actionMethod) {
		this.actionMethod = actionMethod;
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

	public int getCalledCounts() {
		return calledCounts;
	}

	public void setCalledCounts(int calledCounts) {
		this.calledCounts = calledCounts;
	}

	public int getSuccessedCounts() {
		return successedCounts;
	}

	public void setSuccessedCounts(int successedCounts) {
		this.successedCounts = successedCounts;
	}

	public int getFailedCounts() {
		return failedCounts;
	}

	public void setFailedCounts(int failedCounts) {
		this.failedCounts = failedCounts;
	}

	public int getFastCounts() {
		return fastCounts;
	}

	public void setFastCounts(int fastCounts) {
		this.fastCounts = fastCounts;
	}

	public int getCommonCounts() {
		return commonCounts;
	}

	public void setCommonCounts(int commonCounts) {
		this.commonCounts = commonCounts;
	}

	public int getSlowCounts() {
		return slowCounts;
	}

	public void setSlowCounts(int slowCounts) {
		this.slowCounts = slowCounts;
	}

	public int getAgvCostTime() {
		return agvCostTime;
	}

	public void setAgvCostTime(int agvCostTime) {
		this.agvCostTime = agvCostTime;
	}

	public long getTotalCostTime() {
		return totalCostTime;
	}

	public void setTotalCostTime(long totalCostTime) {
		this.totalCostTime = totalCostTime;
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
}
