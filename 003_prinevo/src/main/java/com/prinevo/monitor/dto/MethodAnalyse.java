/*
 * Adds to ServiceAnalyse the service method, its group and version, and the calling app and
 * method, so each instance describes one service method for one caller. The class only adds fields
 * and accessors.
 */
package com.prinevo.monitor.dto;

/**
 * Analysis of one service method for one caller.
 */
public class MethodAnalyse extends ServiceAnalyse {
	/**
	 * Each Serializable class in the hierarchy has its own UID; this one covers only the fields
	 * declared here.
	 */
	private static final long serialVersionUID = 1L;
	private String serviceMethodName;
	private String clientAppCode;
	private String clientMethodName;
	private String serviceGroup;
	private String serviceVersion;

	public String getServiceMethodName() {
		return serviceMethodName;
	}

	public void setServiceMethodName(String serviceMethodName) {
		this.serviceMethodName = serviceMethodName;
	}

	public String getClientAppCode() {
		return clientAppCode;
	}

	public void setClientAppCode(String clientAppCode) {
		this.clientAppCode = clientAppCode;
	}

	public String getClientMethodName() {
		return clientMethodName;
	}

	public void setClientMethodName(String clientMethodName) {
		this.clientMethodName = clientMethodName;
	}

	public String getServiceGroup() {
		return serviceGroup;
	}

	public void setServiceGroup(String serviceGroup) {
		this.serviceGroup = serviceGroup;
	}

	public String getServiceVersion() {
		return serviceVersion;
	}

	public void setServiceVersion(String serviceVersion) {
		this.serviceVersion = serviceVersion;
	}
}
