/*
 * Holds the statistics of one service method and splits them further per caller. Each ClientBizLog
 * is applied to the wrap through doAdd and then to a child MethodStatistics picked by caller app,
 * method name, service group and version. Children live in a ConcurrentHashMap and receive this
 * wrap's begin, end and appCode on every add.
 */
package com.prinevo.monitor.intelligent.statistics;

import com.prinevo.monitor.dto.ClientBizLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MethodStatisticsWrap extends Statistics {
	private static final long serialVersionUID = 1L;
	private String serviceMethodName;
	/**
	 * Keyed by the composite "callApp#methodName#serviceGroup#serviceVersion" string; MergeUtil
	 * merges entries by this key.
	 */
	private Map<String,MethodStatistics> methodStatisticsMap = new ConcurrentHashMap<String, MethodStatistics>();
	public MethodStatisticsWrap(){}
	public MethodStatisticsWrap(String methodName){
		serviceMethodName = methodName;
	}
	public String getServiceMethodName() {
		return serviceMethodName;
	}
	public void setServiceMethodName(String methodName) {
		serviceMethodName = methodName;
	}
	public void add(ClientBizLog clientBizLog){
		this.doAdd(clientBizLog);
		MethodStatistics methodStatistics = getMethodStatistics(clientBizLog);
		// The child's window and app code are overwritten from this wrap on each add, so they
		// always follow the wrap's current values.
		methodStatistics.setBegin(begin);
		methodStatistics.setEnd(end);
		methodStatistics.setAppCode(appCode);
		methodStatistics.add(clientBizLog);
	}
	
	public MethodStatistics getMethodStatistics(ClientBizLog clientBizLog) {
		// Example: callApp "web", method "query", group "g1" and version "1.0" give
		// "web#query#g1#1.0"; a null part appears as the text "null".
		String key=new StringBuilder(String.valueOf(clientBizLog.getCallApp())).append("#").append(clientBizLog.getMethodName())
				.append("#").append(clientBizLog.getServiceGroup()).append("#").append(clientBizLog.getServiceVersion()).toString();
		// Two threads adding the same new key at once may each create an entry; both use the one
		// put first.
		if(methodStatisticsMap.containsKey(key)){
			return methodStatisticsMap.get(key);
		}
		MethodStatistics methodStatistics = new MethodStatistics();
		// The child's clientMethodName is the whole composite key, not just the log's method name.
		methodStatistics.setClientMethodName(key);
		methodStatistics.setServiceMethodName(clientBizLog.getServiceMethodName());
		methodStatisticsMap.putIfAbsent(key, methodStatistics);
		return methodStatisticsMap.get(key);
	}
	public Map<String, MethodStatistics> getMethodStatisticsMap() {
		return methodStatisticsMap;
	}
	public void setMethodStatisticsMap(Map<String, MethodStatistics> methodStatisticsMap) {
		this.methodStatisticsMap = methodStatisticsMap;
	}
}
