/*
 * Aggregates client business logs for one application and fans each accepted log out to a per-host
 * child keyed by provider host, which passes it on to service and method levels. Calls to add
 * build this tree. The fetch methods and getComboxInfo later walk hostMap, each host's service
 * map, each method wrap and its method map to build flat analysis records and filter options. The
 * begin, end and appCode values inherited from Statistics are copied down on every add, so
 * children share this object's time window.
 */
package com.prinevo.monitor.intelligent.statistics;

import com.prinevo.monitor.dto.AnalyseWrapEntity;
import com.prinevo.monitor.dto.AppAnalyse;
import com.prinevo.monitor.dto.ClientBizLog;
import com.prinevo.monitor.dto.ComboxInfo;
import com.prinevo.monitor.dto.HostAnalyse;
import com.prinevo.monitor.dto.MethodAnalyse;
import com.prinevo.monitor.dto.ServiceAnalyse;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

public class AppStatistics extends Statistics{
	private static final long serialVersionUID = 1L;
	// 主机ip作为key
	private Map<String, HostStatistics> hostMap = new ConcurrentHashMap<String, HostStatistics>();

	public AppStatistics() {

	}

	public AppStatistics(String appCode) {
		this.appCode = appCode;
	}

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public Map<String, HostStatistics> getHostMap() {
		return hostMap;
	}

	@Override
	public void add(ClientBizLog clientBizLog) {
		if (clientBizLog.getLayerType() != 1) {
			// 只处理 layerType 为 1 的日志
			return;
		}
		// The inherited doAdd runs on this level before the log is handed to its host, so this
		// level records the log before its host child does.
		doAdd(clientBizLog);
		HostStatistics hostStatistics = getHostStatistics(clientBizLog
				.getProviderHost());
		// Begin, end and appCode are pushed into the host entry on every add, before
		// hostStatistics.add, so a host created now or earlier carries this app's current window
		// and code when it records the log.
		hostStatistics.setBegin(begin);
		hostStatistics.setEnd(end);
		hostStatistics.setAppCode(appCode);
		hostStatistics.add(clientBizLog);
	}

	/**
	 * Creates the host entry on first use; two threads adding the same new host at once share the
	 * entry put first.
	 */
	public HostStatistics getHostStatistics(String providerHost) {
		if (hostMap.containsKey(providerHost)) {
			return hostMap.get(providerHost);
		}
		HostStatistics hostStatistics = new HostStatistics(providerHost);
		hostMap.putIfAbsent(providerHost, hostStatistics);
		return hostMap.get(providerHost);
	}

	public Date getBegin() {
		return begin;
	}

	public void setBegin(Date begin) {
		this.begin = begin;
	}

	public Date getEnd() {
		return end;
	}

	public void setEnd(Date end) {
		this.end = end;
	}

	/**
	 * Checks a half-open window [begin, end). With begin at 1000 ms and end at 2000 ms, 1000 is
	 * inside and 2000 is not. Any null among value, begin or end gives false.
	 */
	public boolean in(Date value) {
		if (value == null || begin == null || end == null) {
			return false;
		}
		if (value.getTime() >= begin.getTime()
				&& value.getTime() < end.getTime()) {
			return true;
		}
		return false;
	}

	/**
	 * Fills only the fields handled by the inherited toEntity and returns the same object it was
	 * given, so callers can chain it.
	 */
	public AppAnalyse toEntity(AppAnalyse analyse) {
		super.toEntity(analyse);
		return analyse;
	}

	/**
	 * 将各主机、服务、方法的统计展开为方法分析列表，key 按 "#" 拆分出调用方应用、调用方方法、服务分组和版本
	 */
	public List<MethodAnalyse> fetchMethodAnalyses() {
		List<MethodAnalyse> result = new ArrayList<MethodAnalyse>();

		for (Entry<String, HostStatistics> entry : hostMap.entrySet()) {
			HostStatistics hostStatistics = entry.getValue();
			for (Entry<String, ServiceStatistics> serviceEntry : hostStatistics
					.getServiceMap().entrySet()) {
				ServiceStatistics serviceStatistics = serviceEntry.getValue();
				for (Entry<String, MethodStatisticsWrap> methodWrapEntry : serviceStatistics
						.getMethodMap().entrySet()) {
					MethodStatisticsWrap methodStatisticsWrap = methodWrapEntry
							.getValue();
					for (Entry<String, MethodStatistics> methodEntry : methodStatisticsWrap
							.getMethodStatisticsMap().entrySet()) {
						MethodAnalyse methodAnalyse = new MethodAnalyse();
						methodAnalyse.setAppHost(hostStatistics.getHost());
						methodAnalyse.setServiceName(serviceStatistics
								.getServiceName());
						methodAnalyse.setServiceMethodName(methodEntry
								.getValue().getServiceMethodName());
						// Each method key must split into at least four parts. String.split drops
						// trailing empty strings, so a key such as "a#b##" yields two parts and
						// cm[2] throws ArrayIndexOutOfBoundsException.
						String[] cm = methodEntry.getKey().split("#");
						methodAnalyse.setClientAppCode(cm[0]);
						methodAnalyse.setClientMethodName(cm[1]);
						methodAnalyse.setServiceGroup(cm[2]);
						methodAnalyse.setServiceVersion(cm[3]);
						// toEntity is applied to the record only after the fields taken from the
						// key have been set.
						methodEntry.getValue().toEntity(methodAnalyse);
						result.add(methodAnalyse);
					}

				}
			}

		}
		return result;
	}
	
	
	/**
	 * Builds the app record plus the host, service and method lists in a single walk of the tree,
	 * so all four come from the same pass over the maps.
	 */
	public AnalyseWrapEntity fetchAnalyseWrapEntity() {
		AnalyseWrapEntity result = new AnalyseWrapEntity();
		AppAnalyse analyse = new AppAnalyse();
		this.toEntity(analyse);
		result.setAppAnalyse(analyse);

		for (Entry<String, HostStatistics> entry : hostMap.entrySet()) {
			HostAnalyse hostAnalyse = new HostAnalyse();
			hostAnalyse.setAppHost(hostAnalyse.getAppHost());
			HostStatistics hostStatistics = entry.getValue();
			// HostStatistics.toEntity sets appHost from the host's own name. The service and
			// method records below read hostAnalyse.getAppHost(), so this call must come before
			// them.
			result.getHostAnalyseList().add(hostStatistics.toEntity(hostAnalyse));
			
			for (Entry<String, ServiceStatistics> serviceEntry : hostStatistics.getServiceMap().entrySet()) {
				ServiceStatistics serviceStatistics = serviceEntry.getValue();
		
				ServiceAnalyse serviceAnalyse = new ServiceAnalyse();
				serviceAnalyse.setAppHost(hostAnalyse.getAppHost());
				result.getServiceAnalyseList().add(serviceStatistics.toEntity(serviceAnalyse));
				
				for (Entry<String, MethodStatisticsWrap> methodWrapEntry : serviceStatistics.getMethodMap().entrySet()) {
					MethodStatisticsWrap methodStatisticsWrap = methodWrapEntry.getValue();
					for (Entry<String, MethodStatistics> methodEntry : methodStatisticsWrap.getMethodStatisticsMap().entrySet()) {
						
						MethodAnalyse methodAnalyse = new MethodAnalyse();
						methodAnalyse.setAppHost(hostAnalyse.getAppHost());
						methodAnalyse.setServiceName(serviceStatistics.getServiceName());
						methodAnalyse.setServiceMethodName(methodEntry.getValue().getServiceMethodName());
						String[] cm = methodEntry.getKey().split("#");
						methodAnalyse.setClientAppCode(cm[0]);
						methodAnalyse.setClientMethodName(cm[1]);
						methodAnalyse.setServiceGroup(cm[2]);
						methodAnalyse.setServiceVersion(cm[3]);
						// Uses the same key split as fetchMethodAnalyses, so the same four-part
						// key rule applies.
						result.getMethodAnalyseList().add(methodEntry.getValue().toEntity(methodAnalyse));
					}

				}
			}
		}
		return result;
	}

	public void setHostMap(Map<String, HostStatistics> hostMap) {
		this.hostMap = hostMap;
	}

	/**
	 * Collects selectable values. Hosts come straight from the map keys. Client app codes and
	 * client methods come from every method record. Service methods are grouped by service name.
	 */
	public ComboxInfo getComboxInfo() {
		ComboxInfo comboxInfo = new ComboxInfo();
		comboxInfo.setAppCode(appCode);
		comboxInfo.getHosts().addAll(hostMap.keySet());
		List<MethodAnalyse> list = fetchMethodAnalyses();
		for (MethodAnalyse methodAnalyse : list) {
			
			comboxInfo.getClientAppCodes().add(methodAnalyse.getClientAppCode());
			comboxInfo.getClientMethods().add(methodAnalyse.getClientMethodName());
			String serviceName = methodAnalyse.getServiceName();
			// Each service name maps to a HashSet, so a method reported under several hosts or
			// clients appears once for that service.
			if(comboxInfo.getService().containsKey(serviceName)){
				comboxInfo.getService().get(serviceName).add(methodAnalyse.getServiceMethodName());
			}else{
				HashSet<String> set = new HashSet<String>();
				set.add(methodAnalyse.getServiceMethodName());
				comboxInfo.getService().put(serviceName, set);
			}
		}
		return comboxInfo;
	}
}
