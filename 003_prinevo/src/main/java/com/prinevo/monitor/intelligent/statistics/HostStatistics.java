/*
 * Aggregates logs for one provider host under an application and forwards each one to a
 * per-service child, kept in a concurrent map keyed by service name. add records the log on this
 * level, pushes the window and codes down, then lets the service add it. fetchClientAppCodes reads
 * client codes out of the method keys two levels below. fetchMailContent packages this host's
 * error rows and failed count.
 */
package com.prinevo.monitor.intelligent.statistics;

import com.prinevo.monitor.dto.ClientBizLog;
import com.prinevo.monitor.dto.HostAnalyse;
import com.prinevo.monitor.dto.MailContent;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;

public class HostStatistics extends Statistics {
	private static final long serialVersionUID = 1L;
	private String host;

	private Map<String, ServiceStatistics> serviceMap = new ConcurrentHashMap<String, ServiceStatistics>();

	public HostStatistics() {

	}

	public HostStatistics(String host) {
		this.host = host;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public Map<String, ServiceStatistics> getServiceMap() {
		return serviceMap;
	}

	public void setServiceMap(Map<String, ServiceStatistics> serviceMap) {
		this.serviceMap = serviceMap;
	}

	@Override
	public void add(ClientBizLog clientBizLog) {
		doAdd(clientBizLog);
		ServiceStatistics serviceStatistics = getServiceStatistics(clientBizLog
				.getServiceName());
		serviceStatistics.setBegin(begin);
		serviceStatistics.setEnd(end);
		// The service's host comes from the log's provider host rather than from this.host.
		// AppStatistics keys hosts by that same value, so the two match when the log arrives
		// through it.
		serviceStatistics.setHost(clientBizLog.getProviderHost());
		serviceStatistics.setAppCode(appCode);
		serviceStatistics.add(clientBizLog);
	}

	/**
	 * Creates the service entry on first use; concurrent first adds of one service share the entry
	 * put first.
	 */
	public ServiceStatistics getServiceStatistics(String serviceName) {
		if (serviceMap.containsKey(serviceName)) {
			return serviceMap.get(serviceName);
		}
		ServiceStatistics serviceStatistics = new ServiceStatistics(serviceName);
		serviceMap.putIfAbsent(serviceName, serviceStatistics);
		return serviceMap.get(serviceName);
	}

	public HostAnalyse toEntity(HostAnalyse analyse) {
		super.toEntity(analyse);
		analyse.setAppHost(host);
		return analyse;
	}

	public Set<String> fetchClientAppCodes() {
		Set<String> set = new HashSet<String>();
		for (Entry<String, ServiceStatistics> entry : serviceMap.entrySet()) {
			Collection<MethodStatisticsWrap> values = entry.getValue()
					.getMethodMap().values();
			for (MethodStatisticsWrap curt : values) {
				Set<String> keys = curt.getMethodStatisticsMap().keySet();
				for (String key : keys) {
					// A key needs a "#" after at least one character. "appA#m#g#1" yields "appA",
					// while "#m" or a bare "appA" is skipped.
					if (StringUtils.isNotEmpty(key) && key.indexOf("#") > 0) {
						set.add(key.split("#")[0]);
					}
				}
			}
		}
		return set;
	}

	public MailContent fetchMailContent() {
		MailContent mailContent = new MailContent();
		mailContent.setAppCode(appCode);
		mailContent.setHost(host);
		// errorMap and getFailedCounts are inherited from Statistics, and each error row is handed
		// to the mail content as is.
		for (Entry<String, ErrorRow> entry : errorMap.entrySet()) {
			mailContent.addErrorRow(entry.getValue());
		}
		mailContent.setTotalCount(getFailedCounts().get());
		return mailContent;
	}
}
