/*
 * Carries one call from the caller's thread to the handler's worker; its fields are final, so a
 * wrapper never changes after it is queued.
 */
package com.prinevo.cal.internal.statistic;

import com.prinevo.cal.internal.dto.CalLogInfo;

import java.util.Date;

/**
 * One call handed to the statistics: its target, its log, its cost in milliseconds and its time.
 */
public class CalStatisticTargetWrapper {
	private final ICalStatisticTarget calStatisticTarget;
	private final CalLogInfo calLogInfo;
	private final long costTime;
	private final Date logTime;

	public CalStatisticTargetWrapper(ICalStatisticTarget calStatisticTarget, CalLogInfo calLogInfo, long costTime, Date logTime) {
		this.calStatisticTarget = calStatisticTarget;
		this.calLogInfo = calLogInfo;
		this.costTime = costTime;
		this.logTime = logTime;
	}

	/**
	 * Logged now.
	 */
	public CalStatisticTargetWrapper(ICalStatisticTarget calStatisticTarget, CalLogInfo calLogInfo, long costTime) {
		// The time is taken here, on the caller's thread before queueing, so waiting in the
		// handler's queue does not move the call's time.
		this(calStatisticTarget, calLogInfo, costTime, new Date());
	}

	public ICalStatisticTarget getCalStatisticTarget() {
		return calStatisticTarget;
	}

	public CalLogInfo getCalLogInfo() {
		return calLogInfo;
	}

	public long getCostTime() {
		return costTime;
	}

	public Date getLogTime() {
		return logTime;
	}

	@Override
	public String toString() {
		// calLogInfo is left out of the string.
		return new StringBuilder("CalStatisticTargetWrapper[calStatisticTarget=").append(calStatisticTarget).append(",costTime=").append(costTime)
				.append(",logTime=").append(logTime).append(']').toString();
	}
}
