/*
 * Serializable holder of one application's client app codes, client methods, hosts and a map from
 * service name to a set of values. addComboxInfo unions another instance's values into this one
 * when both share the same app code.
 */
package com.prinevo.monitor.dto;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class ComboxInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String appCode;
	
	private HashSet<String> clientAppCodes = new HashSet<String>();
	
	private HashSet<String> clientMethods = new HashSet<String>();
	
	private HashSet<String> hosts = new HashSet<String>();
	
	private HashMap<String,HashSet<String>> service = new HashMap<String,HashSet<String>>();
	
	public String getAppCode() {
		return appCode;
	}
	
	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	/**
	 * The getters return the live sets, so changes made by callers show up here.
	 */
	public Set<String> getClientAppCodes() {
		return clientAppCodes;
	}
	
	public void setClientAppCodes(HashSet<String> clientAppCodes) {
		this.clientAppCodes = clientAppCodes;
	}
	
	public Set<String> getClientMethods() {
		return clientMethods;
	}
	
	public void setClientMethods(HashSet<String> clientMethods) {
		this.clientMethods = clientMethods;
	}
	
	public Set<String> getHosts() {
		return hosts;
	}
	
	public void setHosts(HashSet<String> hosts) {
		this.hosts = hosts;
	}
	
	public HashMap<String, HashSet<String>> getService() {
		return service;
	}
	
	public void setService(HashMap<String, HashSet<String>> service) {
		this.service = service;
	}

	public void addComboxInfo(ComboxInfo comboxInfo) {
		// StringUtils.equals treats two null codes as equal; a different code or a null argument
		// leaves this object unchanged.
		if( comboxInfo != null && StringUtils.equals(comboxInfo.getAppCode(), this.appCode)) {
			this.hosts.addAll(comboxInfo.getHosts());
			this.clientAppCodes.addAll(comboxInfo.getClientAppCodes());
			this.clientMethods.addAll(comboxInfo.getClientMethods());
			// Example: this {a:[x]} merged with {a:[y], b:[z]} becomes {a:[x,y], b:[z]}.
			for( String serviceName : comboxInfo.getService().keySet()) {
				if( this.service.containsKey(serviceName)) {
					this.service.get(serviceName).addAll(comboxInfo.getService().get(serviceName));
				} else {
					// A copy, so later merges into this key leave the other object's set alone.
					this.service.put(serviceName, new HashSet<String>(comboxInfo.getService().get(serviceName)));
				}
			}
		}
	}
}
