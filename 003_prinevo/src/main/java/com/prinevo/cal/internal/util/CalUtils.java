/*
 * Formats CAL diagnostic text in several ways. It joins class and method names and builds an error
 * message from a statistic target and an exception. It also finds the servlet method behind a
 * request by scanning a throwable's stack for HttpServlet.service, and renders objects as JSON
 * with a class-name fallback. The stack scan reuses the name joiner, so its result has the same
 * "Class.method" shape. All methods are static and share only the logger.
 */
package com.prinevo.cal.internal.util;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.prinevo.architecture.hedwig.common.util.HedwigUtil;
import com.prinevo.cal.internal.dto.CalLogInfo;
import com.prinevo.cal.internal.statistic.CalStatisticTargetWrapper;
import com.prinevo.cal.internal.statistic.ICalStatisticTarget;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Util functions for CAL
 * 
 */
public class CalUtils {

	private static Logger logger = LoggerFactory.getLogger(CalUtils.class);

	/**
	 * Adds the dot only when the class name is present: ("Foo", "bar") gives "Foo.bar", a blank
	 * class gives "bar", a blank method gives "Foo.", and both blank give an empty string.
	 */
	public static String getMethodNameWithClassName(final String className, final String methodName) {

		final StringBuilder sb = new StringBuilder();

		if (StringUtils.isNotBlank(className)) {
			sb.append(className);
			sb.append(".");
		}

		if (StringUtils.isNotBlank(methodName)) {
			sb.append(methodName);
		}

		return sb.toString();

	}

	/**
	 * Yields "calStatisticTarget=<target> and exceptionDetails=<details>", dropping whichever part
	 * is missing; with no target and a null throwable the result is empty. A missing wrapper or
	 * target is only logged as a warning and does not stop the message from being built.
	 */
	public static String getErrorMessageWithDetailInfo(final Throwable throwable,
			final CalStatisticTargetWrapper calStatisticTargetWrapper) {

		final StringBuilder sb = new StringBuilder();

		ICalStatisticTarget calStatisticTarget = null;
		if (calStatisticTargetWrapper != null) {

			calStatisticTarget = calStatisticTargetWrapper.getCalStatisticTarget();

			if (calStatisticTarget == null) {
				logger.warn("calStatisticTarget is null. Why? calStatisticTargetWrapper="
						+ calStatisticTargetWrapper, throwable);
			}

			else {
				if (calStatisticTarget != null) {
					sb.append("calStatisticTarget=" + calStatisticTarget.toString());
				}
			}
		} else {
			logger.warn("calStatisticTargetWrapper is null. Why?", throwable);
		}

		if (throwable != null) {

			// The separator is written only when the target part was appended, so a message
			// without a target starts directly with exceptionDetails.
			if (calStatisticTarget != null) {
				sb.append(" and ");
			}

			String exceptionDetails = null;

			if (calStatisticTargetWrapper != null) {
				final CalLogInfo calLogInfo = calStatisticTargetWrapper.getCalLogInfo();
				if (calLogInfo != null) {
					exceptionDetails = calLogInfo.getExceptionDesc();
				}
			}

			// An exception description already recorded in the wrapper's CalLogInfo takes
			// precedence; the full stack trace is used when it is absent or blank.
			if (StringUtils.isBlank(exceptionDetails)) {
				exceptionDetails = ExceptionUtils.getFullStackTrace(throwable);
			}

			sb.append("exceptionDetails=" + exceptionDetails);

		}

		return sb.toString();
	}

	/**
	 * Returns null for a null throwable or when no servlet frame can be located.
	 */
	public static String tryToGetServletMethodNameWithClassNameFromThrowable(final Throwable throwable) {

		String returnValue = null;

		if (throwable != null) {
			final StackTraceElement[] stackTraceElements = throwable.getStackTrace();
			returnValue = tryToGetServletMethodNameWithClassNameFromStackTraceElements(stackTraceElements);
		}

		return returnValue;
	}

	private static String tryToGetServletMethodNameWithClassNameFromStackTraceElements(
			final StackTraceElement[] stackTraceElements) {

		String returnValue = null;

		if (stackTraceElements != null) {

			int firstHttpServletServiceMethodIndex = -1;
			StackTraceElement stackTraceElement = null;

			for (int i = 0, length = stackTraceElements.length; i < length; i++) {

				stackTraceElement = stackTraceElements[i];

				final boolean isHttpServletServiceMethodStackTraceElement = isHttpServletServiceMethodStackTraceElement(stackTraceElement);

				if (isHttpServletServiceMethodStackTraceElement) {
					firstHttpServletServiceMethodIndex = i;
					break;
				}

			}

			if (-1 != firstHttpServletServiceMethodIndex) {

				// Index 0 of a stack trace is the innermost frame, so the frame just before
				// HttpServlet.service is the method it invoked, such as a servlet's doGet; if
				// service is itself the innermost frame the index is -1 and nothing is returned.
				final int myServletIndex = firstHttpServletServiceMethodIndex - 1;

				if ((myServletIndex >= 0) && (myServletIndex < stackTraceElements.length)) {

					final StackTraceElement foundStackTraceElement = stackTraceElements[myServletIndex];

					final String fullClassName = foundStackTraceElement.getClassName();
					final String methodName = foundStackTraceElement.getMethodName();
					// With no dot, lastIndexOf gives -1 and the whole name is kept;
					// "com.x.MyServlet" becomes "MyServlet".
					final String simpleClassName = fullClassName.substring(fullClassName.lastIndexOf(".") + 1);

					returnValue = getMethodNameWithClassName(simpleClassName, methodName);

				}

			}

			if (StringUtils.isBlank(returnValue)) {
				logger.warn("Can not find servletMethodNameWithClassName from stackTraceElements. stackTraceElements={}",
						stackTraceElements);
			}

		}

		return returnValue;

	}

	private static boolean isHttpServletServiceMethodStackTraceElement(final StackTraceElement stackTraceElement) {

		boolean returnValue = false;

		if (stackTraceElement != null) {

			final String stackTraceClassName = stackTraceElement.getClassName();

			// Only a frame of HttpServlet itself named service qualifies; a subclass that
			// overrides service does not match by class name.
			if (stackTraceClassName.equals("javax.servlet.http.HttpServlet")) {

				final String stackTraceMethodName = stackTraceElement.getMethodName();

				if (stackTraceMethodName.equals("service")) {
					returnValue = true;
				}

			}

		}

		return returnValue;

	}

	/**
	 * Returns null for null input; only a JSONException switches to the "instance of" text, and
	 * other runtime exceptions propagate.
	 */
	public static String getObjectAsString(final Object object) {

		String returnValue = null;

		if (object != null) {
			try {
				returnValue = JSONObject.toJSONString(object);
			} catch (final JSONException jsonException) {
				logger.warn("JSONException occurs for JSONObject.toJSONString(). So use instance of that simple class name instead. object's class="
						+ object.getClass());
				final String actionClassName = HedwigUtil.getRawClassName(object);
				returnValue = "instance of " + actionClassName;
			}
		}

		return returnValue;

	}

	public static void main(final String[] args) {
	}

}
