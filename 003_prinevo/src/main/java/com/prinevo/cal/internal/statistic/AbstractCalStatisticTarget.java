/*
 * Base for the four call-target kinds: it holds the app code and host plus two strings that each
 * subclass exposes under its own getter names. equals and hashCode cover all four values and
 * accept nulls, so equal targets hash alike and can serve as hash keys.
 */
package com.prinevo.cal.internal.statistic;

import org.apache.commons.lang.ObjectUtils;

/**
 * A target named by its app, host, a class (or path) and a method; equal when of the same type
 * with the same four values.
 */
abstract class AbstractCalStatisticTarget implements ICalStatisticTarget {
	private final String appCode;
	private final String appHost;
	protected final String name;
	protected final String method;

	AbstractCalStatisticTarget(String appCode, String appHost, String name, String method) {
		this.appCode = appCode;
		this.appHost = appHost;
		this.name = name;
		this.method = method;
	}

	public String getAppCode() {
		return appCode;
	}

	public String getAppHost() {
		return appHost;
	}

	@Override
	public boolean equals(Object obj) {
		// Comparing classes rather than using instanceof keeps a GeneralMethod and a
		// ServletForStatistic apart even when their four strings match.
		if (obj == null || obj.getClass() != getClass()) {
			return false;
		}
		AbstractCalStatisticTarget other = (AbstractCalStatisticTarget) obj;
		return ObjectUtils.equals(appCode, other.appCode) && ObjectUtils.equals(appHost, other.appHost) && ObjectUtils.equals(name, other.name)
				&& ObjectUtils.equals(method, other.method);
	}

	@Override
	public int hashCode() {
		// ObjectUtils.hashCode gives 0 for null, so any field may be null; each step multiplies
		// the running value by 31 and adds the next field's hash.
		return ((ObjectUtils.hashCode(appCode) * 31 + ObjectUtils.hashCode(appHost)) * 31 + ObjectUtils.hashCode(name)) * 31 + ObjectUtils.hashCode(method);
	}

	@Override
	public String toString() {
		// For example "GeneralMethod[appCode=a,appHost=h,name=C,method=m]".
		return new StringBuilder(getClass().getSimpleName()).append("[appCode=").append(appCode).append(",appHost=").append(appHost).append(",name=")
				.append(name).append(",method=").append(method).append(']').toString();
	}
}
