/*
 * Wraps an intercepted method call: it obtains a context from the facade singleton, runs the
 * target through pjp.proceed(), measures the elapsed time and, when the facade reports collection
 * enabled, hands the result or throwable to the facade for statistics. Errors from context setup
 * or statistics are only logged, while the target's own exception is rethrown unchanged. init and
 * destroy forward lifecycle calls to the same facade.
 */
package com.prinevo.cal.aop;

import com.prinevo.cal.internal.CalClientInternalFacade;
import com.prinevo.cal.internal.dto.CalContextInfo;
import com.prinevo.cal.internal.statistic.CalStatisticTargetWrapper;
import com.prinevo.cal.internal.util.CalUtils;

import org.aspectj.lang.ProceedingJoinPoint;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CalAspect {
	private static Logger logger = LoggerFactory.getLogger(CalAspect.class);
	
	public Object doAroundMethodCall(ProceedingJoinPoint pjp)
			throws Throwable {
		Object returnValue = null;//initialize
		CalContextInfo calContextInfo = null;
		// The outer finally releases the context even when the target method throws; calContextInfo
		// may still be null there.
		try {
			try {
				calContextInfo = CalClientInternalFacade.getCalClientInternalFacade().initAndGetCalContextInfo();
			} catch (Throwable ex) {
				// A failed initialization is logged only, so it never replaces the target's result.
				logger.error("Error occurs when CalAspect initializes the cal context.", ex);
			} finally {
				// the target method is invoked even if the context could not be initialized
				Throwable t = null;
				Object returnValueOfMethodCall = null;
				// Wall-clock milliseconds, so a call finishing within one millisecond may record a
				// cost of 0.
				long startTime = System.currentTimeMillis();
				try {
					returnValueOfMethodCall = pjp.proceed();
					returnValue = returnValueOfMethodCall;
				} catch (Throwable e) {
					// Kept for the finally block; it stays null on a normal return, and
					// returnValueOfMethodCall stays null when the target threw.
					t = e;
					throw e;
				} finally {
					// Any failure while recording is caught here, so it can neither hide the
					// target's exception nor turn a normal return into a failure.
					try {
						long costTime = System.currentTimeMillis() - startTime;
						if(CalClientInternalFacade.getCalClientInternalFacade().isCalEnabled()){
							CalStatisticTargetWrapper calStatisticTargetWrapper = CalClientInternalFacade.getCalClientInternalFacade().handleForMethodCall(pjp, returnValueOfMethodCall, t, costTime, calContextInfo);
							if (t != null) {
								String errorMessageWithDetailInfo = CalUtils.getErrorMessageWithDetailInfo(t, calStatisticTargetWrapper);
								logger.error("CalAspect catched Throwable. Details: {}", errorMessageWithDetailInfo);
							}
						}
					} catch (Throwable ex) {
						logger.error("Error occurs when doAroundMethodCall method of CalAspect called.", ex);
					}
				}
			}
		}finally{
			CalClientInternalFacade.getCalClientInternalFacade().cleanCalContextIfNeeded(calContextInfo);
		}
		// Reached only after a normal return; a rethrown exception leaves the method before this
		// point.
		return returnValue;
	}

	public void init() {
		logger.info("init for CalAspect.");
		CalClientInternalFacade.getCalClientInternalFacade().init();
	}

	public void destroy() {
		logger.info("destroy for CalAspect.");
		CalClientInternalFacade.getCalClientInternalFacade().destroy();
	}


	public static void main(String[] args) {

	}

}
