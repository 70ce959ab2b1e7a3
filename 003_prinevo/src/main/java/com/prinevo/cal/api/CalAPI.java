/*
 * Static entry points for application code to submit user-defined logs. Each call first makes sure
 * the facade was initialized once, through a volatile flag checked again under the class lock in
 * init(). All Throwables are caught and logged, so callers never receive an exception from these
 * methods. The method-call variant also obtains a context and releases it afterwards.
 */
package com.prinevo.cal.api;

import com.prinevo.cal.api.dto.CalUserDefinedLog;
import com.prinevo.cal.api.dto.CalUserDefinedMethodCallLog;
import com.prinevo.cal.internal.CalClientInternalFacade;
import com.prinevo.cal.internal.dto.CalContextInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CalAPI {
	private static Logger logger = LoggerFactory.getLogger(CalAPI.class);

	/**
	 * Volatile so the unlocked checks in the public methods see the value set inside the
	 * synchronized init().
	 */
	private static volatile boolean isCalInitialized = false;

	public static void addCalUserDefinedLog(CalUserDefinedLog calUserDefinedLog) {
		try {
			if (!isCalInitialized) {
				init();
			}
			if (CalClientInternalFacade.getCalClientInternalFacade().isCalEnabled()) {
				// The null check comes after the enabled check, so a null log is dropped silently
				// either way.
				if (null == calUserDefinedLog) {
					return;
				}
				CalClientInternalFacade.getCalClientInternalFacade().addCalUserDefinedLog(calUserDefinedLog);
			}
		} catch (Throwable t) {
			if (logger != null) {
				logger.error("Error occurs when call addCalUserDefinedLog for CalAPI.", t);// 不抛出异常
			}
		}
	}

	public static void addCalUserDefinedMethodCallLog(CalUserDefinedMethodCallLog calUserDefinedMethodCallLog) {
		try {
			if (!isCalInitialized) {
				init();
			}
			// Declared outside the inner try so the finally block can release it, including on the
			// early return for a null log.
			CalContextInfo calContextInfo = null;
			try {
				calContextInfo = CalClientInternalFacade.getCalClientInternalFacade().initAndGetCalContextInfo();
				if (CalClientInternalFacade.getCalClientInternalFacade().isCalEnabled()) {
					if (null == calUserDefinedMethodCallLog) {
						return;
					}
					CalClientInternalFacade.getCalClientInternalFacade().addCalUserDefinedMethodCallLog(calUserDefinedMethodCallLog, calContextInfo);
				}
			} finally {
				CalClientInternalFacade.getCalClientInternalFacade().cleanCalContextIfNeeded(calContextInfo);
			}

		} catch (Throwable t) {
			if (logger != null) {
				logger.error("Error occurs when call addCalUserDefinedMethodCallLog for CalAPI.", t);// 不抛出异常
			}
		}
	}

	/**
	 * Second check under the class lock keeps concurrent first callers from initializing the
	 * facade twice.
	 */
	private synchronized static void init() {
		if (!isCalInitialized) {
			try {
				logger.info("init for CalAPI.");
				CalClientInternalFacade.getCalClientInternalFacade().init();
				// Set only after the facade init succeeds, so a failed init is attempted again on
				// the next API call.
				isCalInitialized = true;
			} catch (Throwable t) {
				if (logger != null) {
					logger.error("Error occurs when init for CalAPI.", t);// 不抛出异常
				}
			}
		}
	}
}
