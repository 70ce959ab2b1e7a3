/*
 * Holds one service's statistics and one MethodStatisticsWrap per service method name, so a single
 * ClientBizLog updates three levels: the service, the method wrap and the wrap's per-caller entry.
 * toEntity copies the common fields plus the service name into a ServiceAnalyse.
 */
package com.prinevo.monitor.intelligent.statistics;

import com.prinevo.monitor.dto.ClientBizLog;
import com.prinevo.monitor.dto.ServiceAnalyse;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceStatistics extends Statistics {
	private static final long serialVersionUID = 1L;
	private String serviceName;
	/**
	 * Filled only through setHost; add leaves it untouched.
	 */
	private String host;
	private Map<String, MethodStatisticsWrap> methodMap = new ConcurrentHashMap<String, MethodStatisticsWrap>();

	public ServiceStatistics() {

	}

	public ServiceStatistics(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public Map<String, MethodStatisticsWrap> getMethodMap() {
		return methodMap;
	}

	public void add(ClientBizLog clientBizLog) {
		this.doAdd(clientBizLog);
		// Wraps are keyed by the log's service method name, the same name MergeUtil compares when
		// it merges wraps.
		MethodStatisticsWrap methodStatisticsWrap = getMethodStatistics(clientBizLog.getServiceMethodName());
		// The wrap takes this service's begin, end and appCode on each add, before the log is
		// applied to it.
		methodStatisticsWrap.setBegin(begin);
		methodStatisticsWrap.setEnd(end);
		methodStatisticsWrap.setAppCode(appCode);
		methodStatisticsWrap.setServiceMethodName(clientBizLog.getServiceMethodName());
		methodStatisticsWrap.add(clientBizLog);		
	}

	/**
	 * Concurrent first adds of one method may each build a wrap, but all share the wrap put first.
	 */
	public MethodStatisticsWrap getMethodStatistics(String methodName) {
		if (methodMap.containsKey(methodName)) {
			return methodMap.get(methodName);
		}
		MethodStatisticsWrap methodStatistics = new MethodStatisticsWrap(methodName);
		methodMap.putIfAbsent(methodName, methodStatistics);
		return methodMap.get(methodName);
	}

	/**
	 * Fills the passed object in place and returns that same instance.
	 */
	public ServiceAnalyse toEntity(ServiceAnalyse analyse) {
		super.toEntity(analyse);
		analyse.setServiceName(serviceName);
		return analyse;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setMethodMap(Map<String, MethodStatisticsWrap> methodMap) {
		this.methodMap = methodMap;
	}
}
