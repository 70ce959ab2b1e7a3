/*
 * Declares what collection adapters call on the internal client: obtain and release a per-call
 * context, check the global enabled switch, record one finished unit of work for each integration
 * point (Spring 3 handler interceptor, Struts 2 interceptor, web filter, AOP method call), accept
 * user-defined logs, and run init and destroy.
 */
package com.prinevo.cal.internal;

import com.prinevo.cal.api.dto.CalUserDefinedLog;
import com.prinevo.cal.api.dto.CalUserDefinedMethodCallLog;
import com.prinevo.cal.internal.dto.CalContextInfo;
import com.prinevo.cal.internal.statistic.CalStatisticTargetWrapper;

import javax.servlet.http.HttpServletRequest;

import org.aspectj.lang.ProceedingJoinPoint;

public interface ICalClientInternalFacade {
	CalContextInfo initAndGetCalContextInfo(HttpServletRequest request);
	CalContextInfo initAndGetCalContextInfo();
	/**
	 * Callers in this document pass the value from initAndGetCalContextInfo here from a finally
	 * block, which includes null when obtaining the context failed.
	 */
	void cleanCalContextIfNeeded(CalContextInfo calContextInfo);
	boolean isCalEnabled();
	CalStatisticTargetWrapper handleForSpring3WebHandlerInterceptor(HttpServletRequest request,Object handler, Exception exception,long costTime, CalContextInfo calContextInfo);
	CalStatisticTargetWrapper handleForStruts2Interceptor(Exception exception,long costTime, CalContextInfo calContextInfo);
	CalStatisticTargetWrapper handleForWebFilter(HttpServletRequest request,Exception exception,long costTime, CalContextInfo calContextInfo);
	/**
	 * CalAspect passes a null return value with the throwable when the target threw, and a null
	 * throwable on success.
	 */
	CalStatisticTargetWrapper handleForMethodCall(ProceedingJoinPoint pjp,Object returnValueOfMethodCall, Throwable t,long costTime, CalContextInfo calContextInfo);
	void addCalUserDefinedLog(CalUserDefinedLog calUserDefinedLog);
	void addCalUserDefinedMethodCallLog(CalUserDefinedMethodCallLog calUserDefinedMethodCallLog, CalContextInfo calContextInfo);
	void init();
	void destroy();
}
