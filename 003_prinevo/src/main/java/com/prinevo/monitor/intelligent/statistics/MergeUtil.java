/*
 * Folds one monitoring snapshot into another, in place, down the tree app → host → service →
 * method wrap → per-caller method statistics, and also merges flat AppAnalyse records and their
 * host, service and method kinds. Each tree merge first adds src's own common counters into result
 * through mergeComminField, then walks src's child map: a child whose key is already in result is
 * merged recursively, and any other is inserted as is. The overloads taking longAgo also require
 * each level to pass a time-gap check before it is merged. When a check fails, result is returned
 * unchanged.
 */
package com.prinevo.monitor.intelligent.statistics;

import com.alibaba.fastjson.JSONObject;
import com.prinevo.common.JSONUtil;
import com.prinevo.monitor.dto.AppAnalyse;
import com.prinevo.monitor.dto.HostAnalyse;
import com.prinevo.monitor.dto.MethodAnalyse;
import com.prinevo.monitor.dto.ServiceAnalyse;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.lang.StringUtils;

public class MergeUtil {

	public static AppStatistics mergeAppStatistics(AppStatistics result,AppStatistics src){
		// Both objects must be non-null with equal app codes; otherwise nothing is added.
		if(!checkIsMergeable(result, src)){
			return result;
		}
		// Only src's app-level counters are added here; each host carries separate counters of its
		// own, which are merged per host below.
		mergeComminField(result, src);
		Map<String, HostStatistics> resultMap = result.getHostMap();
		Map<String, HostStatistics> srcMap = src.getHostMap();
		Iterator<Entry<String, HostStatistics>> it = srcMap.entrySet().iterator();
		while(it.hasNext()){
			Entry<String, HostStatistics> entry = it.next();
			if(resultMap.containsKey(entry.getKey())){
				mergeHostStatistics(resultMap.get(entry.getKey()), entry.getValue());
			}else{
				// A host found only in src is inserted as the same object, not a copy, so later
				// merges into result also change the instance src still holds.
				resultMap.put(entry.getKey(), entry.getValue());
			}
		}
		return result;
	}
	public static AppStatistics mergeAppStatistics(AppStatistics result,AppStatistics src,long longAgo){
		// Besides the null and app-code rules, result's newTime must be at least longAgo after
		// src's.
		if(!checkIsMergeable(result, src,longAgo)){
			return result;
		}
		mergeComminField(result, src);
		Map<String, HostStatistics> resultMap = result.getHostMap();
		Map<String, HostStatistics> srcMap = src.getHostMap();
		Iterator<Entry<String, HostStatistics>> it = srcMap.entrySet().iterator();
		while(it.hasNext()){
			Entry<String, HostStatistics> entry = it.next();
			if(resultMap.containsKey(entry.getKey())){
				// Each nested level repeats the time check with its own newTime values, so a host
				// can be skipped here even though the app counters above were already added.
				mergeHostStatistics(resultMap.get(entry.getKey()), entry.getValue(), longAgo);
			}else{
				resultMap.put(entry.getKey(), entry.getValue());
			}
		}
		return result;
	}
	public static HostStatistics mergeHostStatistics(HostStatistics result,HostStatistics src){
		// Unlike the longAgo overload, this one checks neither nulls nor app codes; only the host
		// names must match.
		if(!StringUtils.equals(result.getHost(), src.getHost())){
			return result;
		}
		mergeComminField(result, src);
		Map<String, ServiceStatistics> resultMap = result.getServiceMap();
		Map<String, ServiceStatistics> srcMap = src.getServiceMap();
		Iterator<Entry<String, ServiceStatistics>> it = srcMap.entrySet().iterator();
		while(it.hasNext()){
			Entry<String, ServiceStatistics> entry = it.next();
			if(resultMap.containsKey(entry.getKey())){
				mergeServiceStatistics(resultMap.get(entry.getKey()), entry.getValue());
			}else{
				resultMap.put(entry.getKey(), entry.getValue());
			}
		}
		return result;
	}
	public static HostStatistics mergeHostStatistics(HostStatistics result,HostStatistics src,long longAgo){
		// Checks run in order: non-null, same app code, time gap, then same host name.
		if(!checkIsMergeable(result,src,longAgo)){
			return result;
		}
		if(!StringUtils.equals(result.getHost(), src.getHost())){
			return result;
		}
		mergeComminField(result, src);
		Map<String, ServiceStatistics> resultMap = result.getServiceMap();
		Map<String, ServiceStatistics> srcMap = src.getServiceMap();
		Iterator<Entry<String, ServiceStatistics>> it = srcMap.entrySet().iterator();
		while(it.hasNext()){
			Entry<String, ServiceStatistics> entry = it.next();
			if(resultMap.containsKey(entry.getKey())){
				mergeServiceStatistics(resultMap.get(entry.getKey()), entry.getValue(), longAgo);
			}else{
				resultMap.put(entry.getKey(), entry.getValue());
			}
		}
		return result;
	}
	public static ServiceStatistics mergeServiceStatistics(ServiceStatistics result,ServiceStatistics src){
		// Services are matched by service name alone; the caller has already matched host and app.
		if(!StringUtils.equals(result.getServiceName(), src.getServiceName())){
			return result;
		}
		mergeComminField(result, src);
		Map<String, MethodStatisticsWrap> resultMap = result.getMethodMap();
		Map<String, MethodStatisticsWrap> srcMap = src.getMethodMap();
		Iterator<Entry<String, MethodStatisticsWrap>> it = srcMap.entrySet().iterator();
		while(it.hasNext()){
			Entry<String, MethodStatisticsWrap> entry = it.next();
			if(resultMap.containsKey(entry.getKey())){
				mergeMethodStatisticsWrap(resultMap.get(entry.getKey()), entry.getValue());
			}else{
				resultMap.put(entry.getKey(), entry.getValue());
			}
		}
		return result;
	}
	public static ServiceStatistics mergeServiceStatistics(ServiceStatistics result,ServiceStatistics src,long longAgo){
		if(!checkIsMergeable(result,src,longAgo)){
			return result;
		}
		if(!StringUtils.equals(result.getServiceName(), src.getServiceName())){
			return result;
		}
		mergeComminField(result, src);
		Map<String, MethodStatisticsWrap> resultMap = result.getMethodMap();
		Map<String, MethodStatisticsWrap> srcMap = src.getMethodMap();
		Iterator<Entry<String, MethodStatisticsWrap>> it = srcMap.entrySet().iterator();
		while(it.hasNext()){
			Entry<String, MethodStatisticsWrap> entry = it.next();
			if(resultMap.containsKey(entry.getKey())){
				mergeMethodStatisticsWrap(resultMap.get(entry.getKey()), entry.getValue(), longAgo);
			}else{
				resultMap.put(entry.getKey(), entry.getValue());
			}
		}
		return result;
	}
	public static MethodStatisticsWrap mergeMethodStatisticsWrap(MethodStatisticsWrap result,MethodStatisticsWrap src){
		// At this level serviceMethodName is compared; the map below is keyed by the composite
		// caller key built in MethodStatisticsWrap.
		if(!StringUtils.equals(result.getServiceMethodName(), src.getServiceMethodName())){
			return result;
		}
		mergeComminField(result, src);
		Map<String, MethodStatistics> resultMap = result.getMethodStatisticsMap();
		Map<String, MethodStatistics> srcMap = src.getMethodStatisticsMap();
		Iterator<Entry<String, MethodStatistics>> it = srcMap.entrySet().iterator();
		while(it.hasNext()){
			Entry<String, MethodStatistics> entry = it.next();
			if(resultMap.containsKey(entry.getKey())){
				// Leaf MethodStatistics entries have no child map, so only their common counters
				// are merged, with no name or app-code check.
				mergeComminField(resultMap.get(entry.getKey()), entry.getValue());
			}else{
				resultMap.put(entry.getKey(), entry.getValue());
			}
		}
		return result;
	}
	public static MethodStatisticsWrap mergeMethodStatisticsWrap(MethodStatisticsWrap result,MethodStatisticsWrap src,long longAgo){
		if(!checkIsMergeable(result,src,longAgo)){
			return result;
		}
		if(!StringUtils.equals(result.getServiceMethodName(), src.getServiceMethodName())){
			return result;
		}
		mergeComminField(result, src);
		Map<String, MethodStatistics> resultMap = result.getMethodStatisticsMap();
		Map<String, MethodStatistics> srcMap = src.getMethodStatisticsMap();
		Iterator<Entry<String, MethodStatistics>> it = srcMap.entrySet().iterator();
		while(it.hasNext()){
			Entry<String, MethodStatistics> entry = it.next();
			if(resultMap.containsKey(entry.getKey())){
				// Leaves get no time-gap check of their own, only the counter merge.
				mergeComminField(resultMap.get(entry.getKey()), entry.getValue());
			}else{
				resultMap.put(entry.getKey(), entry.getValue());
			}
		}
		return result;
	}
	
	
	/**
	 * Each count is added into result's own counter objects with addAndGet, so result changes in
	 * place while src is only read.
	 */
	public static Statistics mergeComminField(Statistics result,Statistics src){
		//1.callCounts
		result.getCallCounts().addAndGet(src.getCallCounts().longValue());
		//2.clientFailedCounts;
		result.getClientFailedCounts().addAndGet(src.getClientFailedCounts().longValue());
		//3.commonCounts;
		result.getCommonCounts().addAndGet(src.getCommonCounts().longValue());
		//4.errorMap;
		Statistics.addMapErrorList(result.getErrorMap(), src.getErrorMap());
		//5.failedCounts;
		result.getFailedCounts().addAndGet(src.getFailedCounts().longValue());
		//6.fastCounts;
		result.getFastCounts().addAndGet(src.getFastCounts().longValue());
		// The comparison is strict, so on a tie result keeps its own fastest request id; e.g.
		// result min 12 and src min 8 gives min 8 with src's id.
		if(result.getMinCostTime()>src.getMinCostTime()){
			result.setMinCostTime(src.getMinCostTime());
			result.setFastestReqId(src.getFastestReqId());
		}
		// Likewise strict: the slowest request id moves over only when src's max is larger.
		if(result.getMaxCostTime()<src.getMaxCostTime()){
			result.setMaxCostTime(src.getMaxCostTime());
			result.setSlowestReqId(src.getSlowestReqId());
		}
		//7.frameWorkFailedCounts;
		result.getFrameWorkFailedCounts().addAndGet(src.getFrameWorkFailedCounts().longValue());
		//8.serverFailedCounts;
		result.getServerFailedCounts().addAndGet(src.getServerFailedCounts().longValue());
		//9.slowCounts;
		result.getSlowCounts().addAndGet(src.getSlowCounts().longValue());
		//10.successedCounts;
		result.getSuccessedCounts().addAndGet(src.getSuccessedCounts().longValue());
		//11.thirdPartyFailedCounts;
		result.getThirdPartyFailedCounts().addAndGet(src.getThirdPartyFailedCounts().longValue());
		//12.totalCostTime;
		result.getTotalCostTime().addAndGet(src.getTotalCostTime().longValue());
		//avg
		result.getAvgCost();
		return result;
	}
	private static boolean checkIsMergeable(Statistics result,Statistics src){
		// StringUtils.equals treats two null app codes as equal, so such objects still merge.
		if(result==null||src==null||!StringUtils.equals(result.getAppCode(), src.getAppCode())){
			return false;
		}
		return true;
	}
	private static boolean checkIsMergeable(Statistics result,Statistics src,long longAgo){
		// Example: result newTime 10000 and src 4000 give a gap of 6000, so longAgo 5000 allows
		// the merge and longAgo 7000 refuses it; a src newer than result gives a negative gap,
		// which fails any longAgo above that gap.
		if(result==null||src==null||!StringUtils.equals(result.getAppCode(), src.getAppCode())||result.getNewTime().getTime()-src.getNewTime().getTime()<longAgo){
			return false;
		}
		return true;
	}
	/**
	 * Counters are plain values summed with set calls; endTime keeps the later of the two and
	 * startTime the earlier.
	 */
	public static AppAnalyse mergeAppAnalyse(AppAnalyse result,AppAnalyse src){
		if(!checkIsMergeable(result, src)){
			return result;
		}
		//1.calledCounts
		result.setCalledCounts(result.getCalledCounts()+src.getCalledCounts());
		//2.clientFailedCounts;
		result.setClientFailedCounts(result.getClientFailedCounts()+src.getClientFailedCounts());
		//3.commonCounts;
		result.setCommonCounts(result.getCommonCounts()+src.getCommonCounts());
		//4.endTime;
		result.setEndTime(result.getEndTime().getTime()>src.getEndTime().getTime()?result.getEndTime():src.getEndTime());
		//6.extInfoObj;
		ExtInfo resultExtInfo = JSONUtil.toEntity(result.getExtInfo(), ExtInfo.class);
		// Both extInfo JSON strings are parsed into ExtInfo, min and max cost with their request
		// ids are merged as in mergeComminField, and the result is written back both as the JSON
		// string and as the parsed object so the two stay in step.
		ExtInfo srcExtInfo = JSONUtil.toEntity(src.getExtInfo(), ExtInfo.class);
		if(resultExtInfo.getMinCostTime()>srcExtInfo.getMinCostTime()){
			resultExtInfo.setMinCostTime(srcExtInfo.getMinCostTime());
			resultExtInfo.setFastestReqId(srcExtInfo.getFastestReqId());
		}
		if(resultExtInfo.getMaxCostTime()<srcExtInfo.getMaxCostTime()){
			resultExtInfo.setMaxCostTime(srcExtInfo.getMaxCostTime());
			resultExtInfo.setSlowestReqId(srcExtInfo.getSlowestReqId());
		}
		result.setExtInfo(JSONObject.toJSONString(resultExtInfo));
		result.setExtInfoObj(resultExtInfo);
		//7.failedCounts;
		result.setFailedCounts(result.getFailedCounts()+src.getFailedCounts());
		//8.fastCounts;
		result.setFastCounts(result.getFastCounts()+src.getFastCounts());
		//9.frameworkFailedCounts;
		result.setFrameworkFailedCounts(result.getFrameworkFailedCounts()+src.getFrameworkFailedCounts());
		//10.serverFailedCounts;
		result.setServerFailedCounts(result.getServerFailedCounts()+src.getServerFailedCounts());
		//11.slowCounts;
		result.setSlowCounts(result.getSlowCounts()+src.getSlowCounts());
		//12.startTime;
		result.setStartTime(result.getStartTime().getTime()>src.getStartTime().getTime()?src.getStartTime():result.getStartTime());
		//13.successedCounts;
		result.setSuccessedCounts(result.getSuccessedCounts()+src.getSuccessedCounts());
		//14.thirdpartyFailedCounts;
		result.setThirdpartyFailedCounts(result.getThirdpartyFailedCounts()+src.getThirdpartyFailedCounts());
		//15.totalCostTime;
		result.setTotalCostTime(result.getTotalCostTime()+src.getTotalCostTime());
		return result;
	}
	public static HostAnalyse mergeAppAnalyse(HostAnalyse result,HostAnalyse src){
		if(checkIsMergeable(result, src)&&StringUtils.equals(result.getAppHost(), src.getAppHost())){
			// The cast binds the call to the AppAnalyse overload; without it this HostAnalyse
			// overload would be chosen again and call itself without end.
			mergeAppAnalyse((AppAnalyse) result, (AppAnalyse) src);
			return result;
		}
		return result;
	}
	public static ServiceAnalyse mergeServiceAnalyse(ServiceAnalyse result,ServiceAnalyse src){
		// Merging happens only when app code, host and service name all match.
		if(checkIsMergeable(result, src)&&StringUtils.equals(result.getAppHost(), src.getAppHost())&&StringUtils.equals(result.getServiceName(), src.getServiceName())){
			mergeAppAnalyse(result, src);
			return result;
		}
		return result;
	}
	public static MethodAnalyse mergeMethodAnalyse(MethodAnalyse result,MethodAnalyse src){
		if(checkIsMergeable(result, src)&&StringUtils.equals(result.getAppHost(), src.getAppHost())&&StringUtils.equals(result.getServiceName(), src.getServiceName())){
			// Both the service-side and the client-side method names must match; a record that
			// differs in either stays separate.
			boolean sameMethodName = StringUtils.equals(result.getServiceMethodName(), src.getServiceMethodName())&&StringUtils.equals(result.getClientMethodName(), src.getClientMethodName());
			if(!sameMethodName){
				return result;
			}
			mergeAppAnalyse(result, src);
			return result;
		}
		return result;
	}
	/**
	 * Same rule as the Statistics variant: both non-null with equal app codes.
	 */
	private static  boolean checkIsMergeable(AppAnalyse result,AppAnalyse src){
		if(result==null||src==null||!StringUtils.equals(result.getAppCode(), src.getAppCode())){
			return false;
		}
		return true;
	}
}
