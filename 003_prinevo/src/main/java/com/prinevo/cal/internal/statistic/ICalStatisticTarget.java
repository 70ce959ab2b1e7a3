package com.prinevo.cal.internal.statistic;

/**
 * What per-minute CAL statistics are kept for; equal targets share one count.
 */
public interface ICalStatisticTarget {

	/**
	 * The abstract base compares both values in equals and hashCode.
	 */
	String getAppCode();

	String getAppHost();
}
