/*
 * Names a target by handler class and method name, held in the base class's two fields, so
 * equality covers both.
 */
package com.prinevo.cal.internal.statistic;

/**
 * A Spring MVC handler method.
 */
public class SpringWebHandler extends AbstractCalStatisticTarget {

	public SpringWebHandler(String appCode, String appHost, String handlerClassName, String handlerMethodName) {
		super(appCode, appHost, handlerClassName, handlerMethodName);
	}

	public String getHandlerClassName() {
		return name;
	}

	public String getHandlerMethodName() {
		return method;
	}
}
