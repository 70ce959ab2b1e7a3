/*
 * Bundles one application-level analysis with lists of host, service and method analyses into a
 * single result.
 */
package com.prinevo.monitor.dto;

import java.util.ArrayList;
import java.util.List;

public class AnalyseWrapEntity {
	private AppAnalyse appAnalyse;
	private List<HostAnalyse> hostAnalyseList;
	private List<ServiceAnalyse> serviceAnalyseList;
    private List<MethodAnalyse> methodAnalyseList;
	/**
	 * Starts with three empty lists, so the getters return non-null lists until a setter replaces
	 * one; appAnalyse stays null until it is set.
	 */
	public AnalyseWrapEntity(){
		hostAnalyseList = new ArrayList<HostAnalyse>();
		serviceAnalyseList = new ArrayList<ServiceAnalyse>();
		methodAnalyseList = new ArrayList<MethodAnalyse>();
	}
	public AppAnalyse getAppAnalyse() {
		return appAnalyse;
	}
	/**
	 * Returns the live list, so callers can add entries directly.
	 */
	public List<HostAnalyse> getHostAnalyseList() {
		return hostAnalyseList;
	}
	public List<ServiceAnalyse> getServiceAnalyseList() {
		return serviceAnalyseList;
	}
	public List<MethodAnalyse> getMethodAnalyseList() {
		return methodAnalyseList;
	}
	public void setAppAnalyse(AppAnalyse appAnalyse) {
		this.appAnalyse = appAnalyse;
	}
	public void setHostAnalyseList(List<HostAnalyse> hostAnalyseList) {
		this.hostAnalyseList = hostAnalyseList;
	}
	public void setServiceAnalyseList(List<ServiceAnalyse> serviceAnalyseList) {
		this.serviceAnalyseList = serviceAnalyseList;
	}
	public void setMethodAnalyseList(List<MethodAnalyse> methodAnalyseList) {
		this.methodAnalyseList = methodAnalyseList;
	}
}
