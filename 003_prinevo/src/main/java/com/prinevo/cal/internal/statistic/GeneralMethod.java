/*
 * Names a target by class name and method signature, held in the base class's two fields, so
 * equality covers both.
 */
package com.prinevo.cal.internal.statistic;

/**
 * A Spring bean method.
 */
public class GeneralMethod extends AbstractCalStatisticTarget {

	public GeneralMethod(String appCode, String appHost, String className, String methodSignature) {
		super(appCode, appHost, className, methodSignature);
	}

	public String getClassName() {
		return name;
	}

	public String getMethodSignature() {
		return method;
	}
}
