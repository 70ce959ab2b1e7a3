/*
 * Names a target by action class and method name, held in the base class's two fields, so equality
 * covers both.
 */
package com.prinevo.cal.internal.statistic;

/**
 * A Struts2 action method.
 */
public class Struts2ActionMethod extends AbstractCalStatisticTarget {

	public Struts2ActionMethod(String appCode, String appHost, String actionClassName, String actionMethodName) {
		super(appCode, appHost, actionClassName, actionMethodName);
	}

	public String getActionClassName() {
		return name;
	}

	public String getActionMethodName() {
		return method;
	}
}
