/*
 * Holds one CalAnalyse record together with thread-safe counters for calls, successes, failures,
 * the three speed bands and cost times. Recording code increments the atomic counters through the
 * objects the getters return. getCalculatedCalAnalyse later copies their current values into the
 * held record and returns that record. Every counter starts at zero.
 */
package com.prinevo.cal.internal.dto;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class CalAnalyseDataWrapper {
	/**
	 * Carries the descriptive fields of the record; the counters are written into this same
	 * object, not into a copy, each time getCalculatedCalAnalyse runs.
	 */
	private CalAnalyse calAnalyse;
	
	/**
	 * 调用总次数
	 */
	private AtomicInteger calledCounts = new AtomicInteger(0);
	/**
	 * 成功次数
	 */
	private AtomicInteger successedCounts = new AtomicInteger(0);
	/**
	 * 失败次数
	 */
	private AtomicInteger failedCounts = new AtomicInteger(0);
	/**
	 * 快请求调用次数(0～40ms)
	 */
	private AtomicInteger fastCounts = new AtomicInteger(0);
	/**
	 * 普通请求调用次数(40～80ms)
	 */
	private AtomicInteger commonCounts = new AtomicInteger(0);
	/**
	 * 慢请求调用次数(>80ms)
	 */
	private AtomicInteger slowCounts = new AtomicInteger(0);
	/**
	 * 平均调用时间
	 */
	private AtomicInteger agvCostTime = new AtomicInteger(0);
	/**
	 * 总花销时间
	 */
	private AtomicLong totalCostTime = new AtomicLong(0);
	/**
	 * 最大花销时间
	 */
	private AtomicInteger maxCostTime = new AtomicInteger(0);
	/**
	 * 最小花销时间
	 */
	private AtomicInteger minCostTime = new AtomicInteger(0);
	
	public CalAnalyseDataWrapper(CalAnalyse calAnalyse) {
		this.calAnalyse=calAnalyse;
	}
	
	public CalAnalyse getCalAnalyse() {
		return calAnalyse;
	}

	/**
	 * Overwrites the ten statistic fields of the held record with the counters' current values and
	 * returns that same instance. Identity fields set elsewhere, such as app code or class name,
	 * are left as they are.
	 */
	public CalAnalyse getCalculatedCalAnalyse() {
		calAnalyse.setCalledCounts(this.calledCounts.get());
		calAnalyse.setSuccessedCounts(this.successedCounts.get());
		calAnalyse.setFailedCounts(this.failedCounts.get());
		calAnalyse.setFastCounts(this.fastCounts.get());
		calAnalyse.setCommonCounts(this.commonCounts.get());
		calAnalyse.setSlowCounts(this.slowCounts.get());
		calAnalyse.setAgvCostTime(this.agvCostTime.get());
		calAnalyse.setTotalCostTime(this.totalCostTime.get());
		calAnalyse.setMaxCostTime(this.maxCostTime.get());
		calAnalyse.setMinCostTime(this.minCostTime.get());
		
		return calAnalyse;
	}

	public void setCalAnalyse(CalAnalyse calAnalyse) {
		this.calAnalyse = calAnalyse;
	}

	public AtomicInteger getCalledCounts() {
		return calledCounts;
	}
	/**
	 * Replaces the counter object itself; a reference returned earlier by the getter still points
	 * at the previous counter, and increments made through it are no longer copied out.
	 */
	public void setCalledCounts(AtomicInteger calledCounts) {
		this.calledCounts = calledCounts;
	}
	public AtomicInteger getSuccessedCounts() {
		return successedCounts;
	}
	public void setSuccessedCounts(AtomicInteger successedCounts) {
		this.successedCounts = successedCounts;
	}
	public AtomicInteger getFailedCounts() {
		return failedCounts;
	}
	public void setFailedCounts(AtomicInteger failedCounts) {
		this.failedCounts = failedCounts;
	}
	public AtomicInteger getFastCounts() {
		return fastCounts;
	}
	public void setFastCounts(AtomicInteger fastCounts) {
		this.fastCounts = fastCounts;
	}
	public AtomicInteger getCommonCounts() {
		return commonCounts;
	}
	public void setCommonCounts(AtomicInteger commonCounts) {
		this.commonCounts = commonCounts;
	}
	public AtomicInteger getSlowCounts() {
		return slowCounts;
	}
	public void setSlowCounts(AtomicInteger slowCounts) {
		this.slowCounts = slowCounts;
	}
	public AtomicInteger getAgvCostTime() {
		return agvCostTime;
	}
	public void setAgvCostTime(AtomicInteger agvCostTime) {
		this.agvCostTime = agvCostTime;
	}
	public AtomicLong getTotalCostTime() {
		return totalCostTime;
	}
	public void setTotalCostTime(AtomicLong totalCostTime) {
		this.totalCostTime = totalCostTime;
	}
	public AtomicInteger getMaxCostTime() {
		return maxCostTime;
	}
	public void setMaxCostTime(AtomicInteger maxCostTime) {
		this.maxCostTime = maxCostTime;
	}
	public AtomicInteger getMinCostTime() {
		return minCostTime;
	}
	public void setMinCostTime(AtomicInteger minCostTime) {
		this.minCostTime = minCostTime;
	}
	/**
	 * Leaves calAnalyse null, so setCalAnalyse must be called before getCalculatedCalAnalyse.
	 */
	public CalAnalyseDataWrapper() {
		super();
	}

	public static void main(String[] args) {


	}

}
