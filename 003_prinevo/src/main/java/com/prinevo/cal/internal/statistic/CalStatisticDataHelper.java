/*
 * Aggregates call statistics per target per minute and ships them over JMS.
 * updateStatisticForCalStatisticTargetWrapper files each call under its minute start and target,
 * bumps that target's counters and, depending on outcome and config, sends the raw log info at
 * once. analyzeAndRefreshStatisticData sends one CalAnalyse per target for every minute before the
 * current one and then removes those buckets. The CalAnalyzer task runs it once a minute. When CAL
 * is disabled, notified(false) calls clearAll, which discards all buckets.
 */
package com.prinevo.cal.internal.statistic;

import com.prinevo.cal.internal.common.CalConfigCenter;
import com.prinevo.cal.internal.common.CalConstants;
import com.prinevo.cal.internal.common.LayerTypeEnum;
import com.prinevo.cal.internal.dto.CalAnalyse;
import com.prinevo.cal.internal.dto.CalAnalyseDataWrapper;
import com.prinevo.cal.internal.dto.CalLogInfo;
import com.prinevo.cal.internal.util.CalUtils;
import com.prinevo.cal.internal.util.DateUtils;
import com.prinevo.monitor.util.MonitorJmsSendUtil;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CalStatisticDataHelper {
	private static Logger logger = LoggerFactory
			.getLogger(CalStatisticDataHelper.class);

	/** 
	 * 表示快请求的消耗时间的阀值，不超过这个值的是快请求<br>
	 */ 
	private static final long COSTTIME_MILISECONDS_FAST_THRESHOLD = 40L; 

	/** 
	 * 表示普通请求的消耗时间的阀值，慢于快请求阀值但不超过这个值的是普通请求<br>
	 * 超过这个值则表示它是慢请求
	 */ 
	private static final long COSTTIME_MILISECONDS_COMMON_THRESHOLD = 80L; 

	/**
	 * Created eagerly, so recording threads and the flush thread always share this one instance
	 * and its map.
	 */
	private static CalStatisticDataHelper calStatisticDataHelper = new CalStatisticDataHelper();
	
	/**
	 * Outer key is a minute start, inner key is the target. Both levels are concurrent maps, so
	 * recording and flushing proceed without a shared lock. Targets are grouped by their equals
	 * and hashCode.
	 */
	private ConcurrentMap<Date,ConcurrentMap<ICalStatisticTarget,CalAnalyseDataWrapper>> timeCalStatisticTargetAnalyseMap = new ConcurrentHashMap<>(); 
	
	public static CalStatisticDataHelper getCalStatisticDataHelper() {
		return calStatisticDataHelper;
	}

	/**
	 * A null wrapper is ignored. A call counts as successful exactly when its log info has no
	 * exception class name. Counting happens before any send, so a failing send does not undo the
	 * statistics.
	 */
	public void updateStatisticForCalStatisticTargetWrapper(
			CalStatisticTargetWrapper calStatisticTargetWrapper) {

		if (calStatisticTargetWrapper != null) {
			ICalStatisticTarget calStatisticTarget = calStatisticTargetWrapper
					.getCalStatisticTarget();
			CalLogInfo calLogInfo = calStatisticTargetWrapper.getCalLogInfo();
			long costTime=calStatisticTargetWrapper.getCostTime();
			boolean isSuccess=calLogInfo.getExceptionClassname()==null;
			Date logTime = calStatisticTargetWrapper.getLogTime();
			// 适用于分析的精度是分钟级别
			Date logTimeAsMinuteStart = DateUtils.getMinuteStartDate(logTime);
			
			updateStatisticForCalStatisticTarget(calStatisticTarget, costTime, isSuccess, logTimeAsMinuteStart);
			
			boolean isNeedToSendCalLogInfo=isNeedToSendCalLogInfo(isSuccess);
			
			if(isNeedToSendCalLogInfo){
				sendCalLogInfo(calLogInfo);
			}
		}

	}
	
	/**
	 * Failures are always sent. Successes are sent only while the config centre's flag for sending
	 * on success is on.
	 */
	private boolean isNeedToSendCalLogInfo(boolean isSuccess){
		boolean returnValue=false;
		
		if(isSuccess){
			boolean isNeedToSendCalLogInfoWhenSuccess=CalConfigCenter.getCalConfigCenter().isNeedToSendCalLogInfoWhenSuccess();
			if(isNeedToSendCalLogInfoWhenSuccess){
				returnValue=true;
			}
		}else{
			returnValue=true;
		}
		
		return returnValue;
	}

	private void updateStatisticForCalStatisticTarget(
			ICalStatisticTarget calStatisticTarget, long costTime,
			boolean isSuccess, Date logTimeAsMinuteStart) {
		
		// A fresh inner map is built on every call, and putIfAbsent keeps it only if the minute
		// had none. Otherwise the existing map is used, so every thread records a minute into one
		// shared map. A call for a minute that has already been flushed creates a new bucket,
		// which the next flush sends separately.
		ConcurrentMap<ICalStatisticTarget,CalAnalyseDataWrapper> newValue=new ConcurrentHashMap<ICalStatisticTarget,CalAnalyseDataWrapper>();
		ConcurrentMap<ICalStatisticTarget,CalAnalyseDataWrapper> oldValue=timeCalStatisticTargetAnalyseMap.putIfAbsent(logTimeAsMinuteStart, newValue);
		ConcurrentMap<ICalStatisticTarget,CalAnalyseDataWrapper> calStatisticTargetAnalyseMap=oldValue;
		if(calStatisticTargetAnalyseMap==null){
			calStatisticTargetAnalyseMap=newValue;
		}
		
		// putIfAbsent makes two threads that both see null share the wrapper put first. A wrapper
		// is never put back, so one the flush already sent and removed is not sent again.
		CalAnalyseDataWrapper calAnalyseDataWrapper= calStatisticTargetAnalyseMap.get(calStatisticTarget);
		if(calAnalyseDataWrapper==null){
			CalAnalyseDataWrapper created=getCalAnalyseByCalStatisticTarget(calStatisticTarget);
			CalAnalyseDataWrapper first=calStatisticTargetAnalyseMap.putIfAbsent(calStatisticTarget, created);
			calAnalyseDataWrapper= first!=null ? first : created;
		}
		updatedCalAnalyse(calAnalyseDataWrapper, isSuccess, costTime);

	}

	/**
	 * Fills the identity fields from the target's concrete type. The three web types map to the
	 * ACTION layer; GeneralMethod maps to SPRINGBEANSERVICE. Any other type leaves all five fields
	 * null. The checks run in order, so a target matching several types takes the first branch.
	 */
	private static CalAnalyseDataWrapper getCalAnalyseByCalStatisticTarget(
			ICalStatisticTarget calStatisticTarget) {
		CalAnalyse calAnalyse= new CalAnalyse();
		Integer layerType=null;
		String appCode=null;
		String appHost=null;
		String actionClassname=null;
		String actionMethod=null;
		if(calStatisticTarget instanceof Struts2ActionMethod){
			layerType=LayerTypeEnum.ACTION.getCode();
			appCode=((Struts2ActionMethod) calStatisticTarget).getAppCode();
			appHost=((Struts2ActionMethod) calStatisticTarget).getAppHost();
			actionClassname=((Struts2ActionMethod) calStatisticTarget).getActionClassName();
			actionMethod=((Struts2ActionMethod) calStatisticTarget).getActionMethodName();
		}else if(calStatisticTarget instanceof SpringWebHandler){
			layerType=LayerTypeEnum.ACTION.getCode();
			appCode=((SpringWebHandler) calStatisticTarget).getAppCode();
			appHost=((SpringWebHandler) calStatisticTarget).getAppHost();
			actionClassname=((SpringWebHandler) calStatisticTarget).getHandlerClassName();
			actionMethod=((SpringWebHandler) calStatisticTarget).getHandlerMethodName();
		}else if(calStatisticTarget instanceof ServletForStatistic){
			layerType=LayerTypeEnum.ACTION.getCode();
			appCode=((ServletForStatistic) calStatisticTarget).getAppCode();
			appHost=((ServletForStatistic) calStatisticTarget).getAppHost();
			actionClassname=((ServletForStatistic) calStatisticTarget).getServletPath();
			actionMethod=((ServletForStatistic) calStatisticTarget).getHttpMethod();
		}else if(calStatisticTarget instanceof GeneralMethod){
			layerType=LayerTypeEnum.SPRINGBEANSERVICE.getCode();
			appCode=((GeneralMethod) calStatisticTarget).getAppCode();
			appHost=((GeneralMethod) calStatisticTarget).getAppHost();
			actionClassname=((GeneralMethod) calStatisticTarget).getClassName();
			actionMethod=((GeneralMethod) calStatisticTarget).getMethodSignature();
		}
		calAnalyse.setLayerType(layerType);
		calAnalyse.setAppCode(appCode);
		calAnalyse.setAppHost(appHost);
		calAnalyse.setActionClassname(actionClassname);
		calAnalyse.setActionMethod(actionMethod);
		
		CalAnalyseDataWrapper calAnalyseDataWrapper= new CalAnalyseDataWrapper(calAnalyse);
		
		return calAnalyseDataWrapper;
	}

	/**
	 * Only disabling has an effect here, and it clears all data. Enabling leaves the buckets
	 * untouched.
	 */
	public static synchronized void notified(boolean calEnabled) {
		try {
			if (!calEnabled) {
				clearAll();
			}
		} catch (Exception ex) {
			logger.error("Error occurs when CalStatisticDataHelper notified.", ex);
		}		
	}	
	
	/**
	 * Drops every minute, including the current one, so counts not yet flushed are lost and never
	 * sent.
	 */
	public static void clearAll(){
		CalStatisticDataHelper calStatisticDataHelper = CalStatisticDataHelper.getCalStatisticDataHelper();
		calStatisticDataHelper.timeCalStatisticTargetAnalyseMap.clear();
		
		logger.info("CalStatisticDataHelper is cleared.");
	}

	/**
	 * Example: run at 10:05:30, the current minute start is 10:05:00. Buckets for 10:03 and 10:04
	 * are sent and removed, while 10:05 keeps accumulating until a later run. Iterating a
	 * ConcurrentHashMap is weakly consistent, so buckets added during the loop may or may not be
	 * seen.
	 */
	public void analyzeAndRefreshStatisticData() {
		Date currentTimeAsMinuteStart = DateUtils.getMinuteStartDate(new Date());
		logger.info(new StringBuilder("currentTimeAsMinuteStart=").append(currentTimeAsMinuteStart)
				.toString());
		long startAnalyzeTime = System.currentTimeMillis();
		try {
			Set<? extends Map.Entry<Date,? extends ConcurrentMap<? extends ICalStatisticTarget,CalAnalyseDataWrapper>>> entrySet = timeCalStatisticTargetAnalyseMap.entrySet();
			if(entrySet!=null){
				Date minuteStartDate=null;
				ConcurrentMap<? extends ICalStatisticTarget,CalAnalyseDataWrapper> calStatisticTargetAnalyseMap=null;
				for(Map.Entry<Date,? extends ConcurrentMap<? extends ICalStatisticTarget,CalAnalyseDataWrapper>> entry:entrySet){
					minuteStartDate=entry.getKey();
					calStatisticTargetAnalyseMap=entry.getValue();
					// Strictly before, so the minute still in progress is never sent half-filled.
					if(minuteStartDate.before(currentTimeAsMinuteStart)){
						analyzeAndRefreshStatisticData(calStatisticTargetAnalyseMap,minuteStartDate);
						// Removed only after every target in it was sent. If a send throws, the
						// exception leaves the loop and the bucket stays for the next run.
						timeCalStatisticTargetAnalyseMap.remove(minuteStartDate);
					}
				}
			}
		} finally {
			long analyzeCostTime = System.currentTimeMillis()
					- startAnalyzeTime;
			logger.info(new StringBuilder("It takes ").append(analyzeCostTime)
					.append(" milliseconds to analyze and refresh cal statistic data.")
					.toString());
		}

	}
	
	/**
	 * For each target, copies the counters into its record and stamps the window from the minute
	 * start to the next minute. It sends the record and then removes that target, so targets
	 * already sent are not repeated if a later send throws.
	 */
	private void analyzeAndRefreshStatisticData(Map<? extends ICalStatisticTarget,CalAnalyseDataWrapper> calStatisticTargetAnalyseMap,Date minuteStartDate){
		Set<? extends Map.Entry<? extends ICalStatisticTarget,CalAnalyseDataWrapper>> calStatisticTargetAnalyseMapEntrySet = calStatisticTargetAnalyseMap.entrySet();
		if(calStatisticTargetAnalyseMapEntrySet!=null){
			ICalStatisticTarget calStatisticTarget=null;
			CalAnalyseDataWrapper calAnalyseDataWrapper=null;
			for(Map.Entry<? extends ICalStatisticTarget,CalAnalyseDataWrapper> entry:calStatisticTargetAnalyseMapEntrySet){
				calStatisticTarget=entry.getKey();
				Date startTime=minuteStartDate;
				Date endTime=DateUtils.getNextMinuteDate(startTime);
				calAnalyseDataWrapper=entry.getValue();
				CalAnalyse calAnalyse=calAnalyseDataWrapper.getCalculatedCalAnalyse();
				calAnalyse.setStartTime(startTime);
				calAnalyse.setEndTime(endTime);
				if(logger.isDebugEnabled()){
					logger.debug(new StringBuilder("startTime=")
							.append(startTime)
							.append(",endTime=").append(endTime)
							.append(",Will send calAnalyse=")
							.append(CalUtils.getObjectAsString(calAnalyse))
							.toString());
				}
				long startSendTime = System.currentTimeMillis();
				try{
					// If this throws, the finally block still logs the time, and the exception
					// propagates before the target is removed.
					MonitorJmsSendUtil.sendMessageAwait(calAnalyse, CalConstants.CAL_ANALYSE);
				}
				finally {
					if (logger.isDebugEnabled()) {
						long sendCostTime = System.currentTimeMillis()- startSendTime;
						logger.debug(new StringBuilder("It takes ").append(sendCostTime)
								.append(" milliseconds to send calAnalyse.")
								.toString());
					}
				}
				calStatisticTargetAnalyseMap.remove(calStatisticTarget);
			}
		}
	}

	/**
	 * The start time is always taken, but the elapsed time and the log info are only formatted
	 * when debug logging is on.
	 */
	private void sendCalLogInfo(CalLogInfo calLogInfo) {
		long startSendTime = System.currentTimeMillis();
		try {
			MonitorJmsSendUtil.sendMessageAwait(calLogInfo, CalConstants.CAL_QUEUE);
		} finally {
			if (logger.isDebugEnabled()) {
				long sendCostTime = System.currentTimeMillis()
						- startSendTime;
				logger.debug(new StringBuilder("It takes ").append(sendCostTime)
						.append(" milliseconds to send calLogInfo=")
						.append(CalUtils.getObjectAsString(calLogInfo))
						.toString());
			}
		}
	}

	/**
	 * Updates the per-minute counters for one call. The calls count is incremented first, so it is
	 * at least 1 when used as the divisor below.
	 */
	private static void updatedCalAnalyse(
			CalAnalyseDataWrapper calAnalyseDataWrapper,
			boolean isSuccess, long costTime) {
		calAnalyseDataWrapper.getCalledCounts().incrementAndGet();
		if (isSuccess) {
			calAnalyseDataWrapper.getSuccessedCounts().incrementAndGet();
		} else {
			calAnalyseDataWrapper.getFailedCounts().incrementAndGet();
		}
		// Example: 40 ms counts as fast, 41 ms as common, 80 ms as common, 81 ms as slow.
		if (costTime <= COSTTIME_MILISECONDS_FAST_THRESHOLD) {
			calAnalyseDataWrapper.getFastCounts().incrementAndGet();
		} else if (costTime <= COSTTIME_MILISECONDS_COMMON_THRESHOLD) {
			calAnalyseDataWrapper.getCommonCounts().incrementAndGet();
		} else {
			calAnalyseDataWrapper.getSlowCounts().incrementAndGet();
		}
		calAnalyseDataWrapper.getTotalCostTime().addAndGet(costTime);
		// Integer division truncates: a total of 250 ms over 3 calls gives 83. The quotient is
		// then narrowed to int.
		int agvCostTime = BigDecimal.valueOf(
				calAnalyseDataWrapper.getTotalCostTime().longValue()
						/ calAnalyseDataWrapper.getCalledCounts().intValue())
				.intValue();
		calAnalyseDataWrapper.getAgvCostTime().set(agvCostTime);
		// costTime is narrowed to int; the maximum is taken atomically, so a concurrent smaller
		// value never overwrites a larger one.
		calAnalyseDataWrapper.getMaxCostTime().accumulateAndGet(
				Long.valueOf(costTime).intValue(), Math::max);

		// 第一次调用时最小值还未设置，直接取本次耗时
		int minCostTime = calAnalyseDataWrapper.getMinCostTime().get();
		// The minimum starts at 0 and would otherwise never drop. Example: costs of 50, 30 and 70
		// ms give 50 on the first call, then 30, and 30 is kept after 70.
		if (calAnalyseDataWrapper.getCalledCounts().get() == 1
				|| minCostTime > Long.valueOf(costTime).intValue()) {
			calAnalyseDataWrapper.getMinCostTime().set(
					Long.valueOf(costTime).intValue());
		}
	}
	


}
