/*
 * Keeps one AppStatistics per provider app and per minute in a static two-level concurrent map,
 * keyed by app code and then by the minute-start string of the request time. add routes each log
 * into its minute's object, creating it on first use with a one-minute begin/end window. Finished
 * windows are taken out in bulk by getPrepareHandleList or getSendList, which remove what they
 * return. putToMemo puts statistics back in, merging into an existing entry for the same app and
 * minute.
 */
package com.prinevo.monitor.intelligent.statistics;

import com.prinevo.common.DateUtil;
import com.prinevo.monitor.dto.ClientBizLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;

public class TimeIntervalAppStatistics {
	/**
	 * Window length in ms, and also how long getPrepareHandleList waits after a window's end.
	 */
	private static int timeInterval = 60000;
	//统计结果集合
	private static final Map<String, ConcurrentHashMap<String, AppStatistics>> onlineHistory = new ConcurrentHashMap<String, ConcurrentHashMap<String, AppStatistics>>();
	
	public static void add(ClientBizLog clientBizLog) {
		//将数据添加到当前的分钟分析对象对象中
		getCurtAppStatistics(clientBizLog).add(clientBizLog);
	}
	
	/**
	 * Two threads hitting a new minute can each build an AppStatistics; both use the one put first.
	 */
	public static AppStatistics getCurtAppStatistics(ClientBizLog clientBizLog)
	{
		String appCode = clientBizLog.getProviderApp();
		String key = DateUtil.getMinsStartString(clientBizLog.getReqTime());
		if (onlineHistory.containsKey(appCode)&&onlineHistory.get(appCode).containsKey(key)) {
			return onlineHistory.get(appCode).get(key);
		}else {
			return getNewAppStatistics(clientBizLog,key);
		}
	}
	/**
	 * 为请求所在的分钟新建统计对象并放入内存
	 * @param clientBizLog
	 * @param key
	 * @return
	 */

	public static AppStatistics getNewAppStatistics(ClientBizLog clientBizLog,String key)
	{
		String appCode = clientBizLog.getProviderApp();
		AppStatistics curt = new AppStatistics(appCode);
		Date begin = DateUtil.getMinDate(clientBizLog.getReqTime());
		// begin is the minute start of the request time, so each window spans exactly 60000 ms
		// from there.
		Date end = new Date(begin.getTime() + timeInterval);
		curt.setBegin(begin);
		curt.setEnd(end);
		// putIfAbsent at both levels means that when creators race, the map and object stored
		// first are kept and this new object is dropped.
		onlineHistory.putIfAbsent(appCode, new ConcurrentHashMap<String, AppStatistics>());
		AppStatistics first = onlineHistory.get(appCode).putIfAbsent(key, curt);
		return first != null ? first : curt;

	}

	/**
	 * 从内存中取出结束时间早于一分钟前的统计对象
	 * @param date
	 * @return
	 */
	public static List<AppStatistics> getPrepareHandleList(Date date) {
		if(date==null)
		{
			return null;
		}
		List<AppStatistics> list = new ArrayList<AppStatistics>();
		for (Map<String, AppStatistics> map : onlineHistory.values()) {
			// An entry is taken once its end is more than one interval in the past, e.g. a window
			// ending at T is returned on the first call after T+60000.
			long oneMinsAgo = System.currentTimeMillis() - timeInterval; //一分钟前的时间
			if (map != null && map.size() > 0) {
				Iterator<String> iterator = map.keySet().iterator();
				while (iterator.hasNext()) {
					String key = iterator.next();
					AppStatistics value = map.get(key);
					if (value.getEnd().getTime() < oneMinsAgo) {
						list.add(value);
						// Removing through the key-set iterator deletes the entry from the live
						// map, so each object is returned once; emptied per-app maps stay in
						// place.
						iterator.remove();
					}
				}
			}
		}
		return list;
	}
	/**
	 * 获得除了当前key之外的发送列表
	 * @param curtKey
	 * @return
	 */

	public static List<AppStatistics> getSendList(String curtKey) {
		List<AppStatistics> list = new ArrayList<AppStatistics>();
		for (Map<String, AppStatistics> map : onlineHistory.values()) {
			if (map != null && map.size() > 0) {
				Iterator<String> iterator = map.keySet().iterator();
				while (iterator.hasNext()) {
					String key = iterator.next();
					AppStatistics value = map.get(key);
					// Every minute except curtKey is removed and returned, whatever its age; a
					// null curtKey matches no key.
					if (!StringUtils.equals(curtKey, key)) {
						list.add(value);
						iterator.remove();
					}
				}
			}
		}
		return list;
	}

	public static void putToMemo(AppStatistics value) {
		if (value != null) {
			String appCode = value.getAppCode();
			// The key is rebuilt from begin, so it must equal the string add used for that minute
			// for the merge to hit the same entry.
			String key = DateUtil.getMinsStartString(value.getBegin());
			if (onlineHistory.containsKey(appCode)) {
				if (onlineHistory.get(appCode).containsKey(key)) {
				    MergeUtil.mergeAppStatistics(onlineHistory.get(appCode).get(key), value);
				}else {
					onlineHistory.get(appCode).put(key, value);
				}
			}else {
				ConcurrentHashMap<String, AppStatistics> appMap = new ConcurrentHashMap<String, AppStatistics>();
				appMap.put(key, value);
				onlineHistory.put(appCode, appMap);
			}
		}
	}

	public static Map<String, ConcurrentHashMap<String, AppStatistics>> getOnlinethistory() {
		return onlineHistory;
	}
}
