/*
 * Names a target by servlet path and HTTP method, so GET and POST on one path count as separate
 * targets.
 */
package com.prinevo.cal.internal.statistic;

/**
 * A servlet request.
 */
public class ServletForStatistic extends AbstractCalStatisticTarget {

	public ServletForStatistic(String appCode, String appHost, String servletPath, String httpMethod) {
		super(appCode, appHost, servletPath, httpMethod);
	}

	public String getServletPath() {
		return name;
	}

	public String getHttpMethod() {
		return method;
	}
}
