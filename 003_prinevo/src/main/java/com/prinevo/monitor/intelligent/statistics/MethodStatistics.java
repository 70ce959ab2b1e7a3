/*
 * Statistics for one service method as called from one client method. add hands each ClientBizLog
 * straight to the inherited doAdd, and the two method names are filled only through their setters.
 */
package com.prinevo.monitor.intelligent.statistics;

import com.prinevo.monitor.dto.ClientBizLog;

/**
 * Statistics of one service method for one caller, keyed "clientApp#clientMethod#group#version".
 */
public class MethodStatistics extends Statistics {
	private static final long serialVersionUID = 1L;
	/**
	 * Not derived from the logs passed to add; it must be set separately.
	 */
	private String clientMethodName;
	private String serviceMethodName;

	/**
	 * Adds no method-specific step before or after doAdd.
	 */
	@Override
	public void add(ClientBizLog clientBizLog) {
		doAdd(clientBizLog);
	}

	public String getClientMethodName() {
		return clientMethodName;
	}

	public void setClientMethodName(String clientMethodName) {
		this.clientMethodName = clientMethodName;
	}

	public String getServiceMethodName() {
		return serviceMethodName;
	}

	public void setServiceMethodName(String serviceMethodName) {
		this.serviceMethodName = serviceMethodName;
	}
}
