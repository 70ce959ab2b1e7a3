/*
 * A record of one method call that the user logs: the class, method name, arguments, result, any
 * throwable, elapsed milliseconds and a memo. The constructor sets every value, and the class has
 * no setters.
 */
package com.prinevo.cal.api.dto;

import java.io.Serializable;

/**
 * 用户自己记录的一次方法调用
 */
public class CalUserDefinedMethodCallLog implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * A Class field; the class itself implements Serializable.
	 */
	private Class theClass;
	private String methodName;
	/**
	 * The array is kept and returned as given, not copied, so later changes to it show in the log.
	 */
	private Object[] inParam;
	private Object outParam;
	/**
	 * null when the call ended normally.
	 */
	private Throwable throwable;
	private long costTimeInMilliseconds;
	private String memo;

	/**
	 * The arguments come in the same order as the fields; pass a null throwable for a call that
	 * ended normally.
	 */
	public CalUserDefinedMethodCallLog(Class theClass, String methodName, Object[] inParam, Object outParam, Throwable throwable,
			long costTimeInMilliseconds, String memo) {
		this.theClass = theClass;
		this.methodName = methodName;
		this.inParam = inParam;
		this.outParam = outParam;
		this.throwable = throwable;
		this.costTimeInMilliseconds = costTimeInMilliseconds;
		this.memo = memo;
	}

	public Class getTheClass() {
		return theClass;
	}

	public String getMethodName() {
		return methodName;
	}

	public Object[] getInParam() {
		return inParam;
	}

	public Object getOutParam() {
		return outParam;
	}

	public Throwable getThrowable() {
		return throwable;
	}

	public long getCostTimeInMilliseconds() {
		return costTimeInMilliseconds;
	}

	public String getMemo() {
		return memo;
	}
}
