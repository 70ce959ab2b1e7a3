/*
 * Adds a host and a service name to the fields inherited from AppAnalyse.
 */
package com.prinevo.monitor.dto;

public class ServiceAnalyse extends AppAnalyse {
	
	private String appHost;
	
	private String serviceName;

	public String getAppHost() {
		return appHost;
	}

	public void setAppHost(String appHost) {
		this.appHost = appHost;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	
}
