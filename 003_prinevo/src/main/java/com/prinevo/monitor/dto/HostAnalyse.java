/*
 * Adds one field, the application host, to everything AppAnalyse carries.
 */
package com.prinevo.monitor.dto;

public class HostAnalyse extends AppAnalyse {
	
	private String appHost;

	public String getAppHost() {
		return appHost;
	}

	public void setAppHost(String appHost) {
		this.appHost = appHost;
	}
	
}
