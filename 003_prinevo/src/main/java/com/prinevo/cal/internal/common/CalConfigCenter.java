/*
 * Lazily created singleton that keeps two volatile switches in step with a CalConfig stored at
 * CAL_CONFIG_PATH through ZkUtil. The first getCalConfigCenter() creates that node with an empty
 * config if absent, subscribes itself as data listener, reads the current config and derives the
 * switches for this application's code; later edits arrive through handleDataChange. Each time the
 * enabled switch is set it is pushed to CalAnalyzer, CalStatisticTargetHandler and
 * CalStatisticDataHelper. destroy unsubscribes and drops the instance, so the next get builds a
 * fresh one.
 */
package com.prinevo.cal.internal.common;

import com.prinevo.architecture.hedwig.common.util.ZkUtil;
import com.prinevo.architecture.zkclient.IZkDataListener;
import com.prinevo.cal.internal.statistic.CalAnalyzer;
import com.prinevo.cal.internal.statistic.CalStatisticDataHelper;
import com.prinevo.cal.internal.statistic.CalStatisticTargetHandler;
import com.prinevo.configcentre.client.utils.YccGlobalPropertyConfigurer;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CalConfigCenter implements IZkDataListener {
	private static Logger logger = LoggerFactory.getLogger(CalConfigCenter.class);
	/**
	 * Read and written only inside the synchronized static methods, which share the class lock.
	 */
	private static CalConfigCenter calConfigCenter;
	// 定义一个全局开关,监听路径上的值的改变,决定是否对相关App打Cal,动态关闭也由这个开关决定
	private volatile boolean calEnabled = true;
	/**
	 * Stays true when init fails before the config is read.
	 */
	private volatile boolean needToSendCalLogInfoWhenSuccess = true;

	public synchronized static CalConfigCenter getCalConfigCenter() {
		if (calConfigCenter == null) {
			calConfigCenter = new CalConfigCenter();
			// init runs under the class lock, so concurrent first callers wait until subscription
			// and the first read finish; a failed init still leaves this instance stored with
			// default switches and it is not retried.
			calConfigCenter.init();
		}
		return calConfigCenter;
	}

	public synchronized static void destroy() {
		if (calConfigCenter != null) {
			calConfigCenter.unsubscribe();
			calConfigCenter = null;
		}
	}

	public boolean isCalEnabled() {
		return calEnabled;
	}

	private CalConfigCenter() {
	}

	private void init() {
		try {
			// Used only for the log message here; the set checks read it again themselves.
			String appCode = YccGlobalPropertyConfigurer.getMainPoolId();
			if (!ZkUtil.getZkClientInstance().exists(CalConstants.CAL_CONFIG_PATH)) {
				ZkUtil.getZkClientInstance().createPersistent(CalConstants.CAL_CONFIG_PATH, true);
				// 可以由开发人员手工维护
				CalConfig calConfig = new CalConfig();
				ZkUtil.getZkClientInstance().writeData(CalConstants.CAL_CONFIG_PATH, calConfig);
			}

			// 注册监听器,实现hotswap
			ZkUtil.getZkClientInstance().subscribeDataChanges(CalConstants.CAL_CONFIG_PATH, this);
			// Stored data must be a CalConfig; anything else fails the cast, is caught below and
			// leaves the defaults with no notification sent.
			CalConfig calConfig = (CalConfig) ZkUtil.getZkClientInstance().readData(CalConstants.CAL_CONFIG_PATH);
			boolean calEnabled = this.isCalEnabled(calConfig);
			this.setCalEnabled(calEnabled);
			boolean needToSendCalLogInfoWhenSuccess = this.isNeedToSendCalLogInfoWhenSuccess(calConfig);
			this.setNeedToSendCalLogInfoWhenSuccess(needToSendCalLogInfoWhenSuccess);

			logger.info(new StringBuilder("CalConfigCenter initialized. appCode=").append(appCode).append(",calEnabled=").append(calEnabled)
					.append(",needToSendCalLogInfoWhenSuccess=").append(needToSendCalLogInfoWhenSuccess).toString());
		} catch (Exception e) {
			logger.error("init error for CalConfigCenter.", e);// 不抛出异常
		}
	}

	private void unsubscribe() {
		try {
			ZkUtil.getZkClientInstance().unsubscribeDataChanges(CalConstants.CAL_CONFIG_PATH, this);
			String appCode = YccGlobalPropertyConfigurer.getMainPoolId();
			logger.info(new StringBuilder("CalConfigCenter is destroyed. appCode=").append(appCode).append(",calEnabled=").append(calEnabled)
					.toString());
		} catch (Exception e) {
			logger.error("destry error for CalConfigCenter.", e);// 不抛出异常
		}
	}

	/**
	 * Example: with appCode "a" and a disabled set {"a","b"} this returns false; with a null
	 * config, for instance data cleared to null, it returns true.
	 */
	private boolean isCalEnabled(CalConfig calConfig) {
		boolean isCalEnabled = true;// calEnabled全局默认为true
		if (calConfig != null) {
			Set<String> calDisabledAppCodeSet = calConfig.getCalDisabledAppCodeSet();
			String appCode = YccGlobalPropertyConfigurer.getMainPoolId();
			if (calDisabledAppCodeSet.contains(appCode)) {
				isCalEnabled = false;
			}
		}
		return isCalEnabled;
	}

	private void setCalEnabled(boolean calEnabled) {
		this.calEnabled = calEnabled;

		// Listeners are notified on every set, even when the value did not change.
		notifyAll(calEnabled);
	}

	// 目前只考虑dataChanged时重新赋值,没有考虑data deleted
	private void notifyAll(boolean calEnabled) {
		// Each listener receives the same value, in the numbered order below.
		logger.info(new StringBuilder("notifyAll due to calEnabled=").append(calEnabled).toString());
		// 1.CalAnalyzer
		CalAnalyzer.notified(calEnabled);
		// 2.CalStatisticTargetHandler
		CalStatisticTargetHandler.notified(calEnabled);
		// 3.CalStatisticDataHelper
		CalStatisticDataHelper.notified(calEnabled);
	}

	public boolean isNeedToSendCalLogInfoWhenSuccess() {
		return needToSendCalLogInfoWhenSuccess;
	}

	/**
	 * Same rule as isCalEnabled(CalConfig) but against the skip-on-success set; a null config
	 * yields true.
	 */
	private boolean isNeedToSendCalLogInfoWhenSuccess(CalConfig calConfig) {
		boolean isNeedToSendCalLogInfoWhenSuccess = true;// needToSendCalLogInfoWhenSuccess
															// 全局默认为true
		if (calConfig != null) {
			Set<String> noNeedToSendCalLogInfoWhenSuccessAppCodeSet = calConfig.getNoNeedToSendCalLogInfoWhenSuccessAppCodeSet();
			String appCode = YccGlobalPropertyConfigurer.getMainPoolId();
			if (noNeedToSendCalLogInfoWhenSuccessAppCodeSet.contains(appCode)) {
				isNeedToSendCalLogInfoWhenSuccess = false;
			}
		}
		return isNeedToSendCalLogInfoWhenSuccess;
	}

	private void setNeedToSendCalLogInfoWhenSuccess(boolean needToSendCalLogInfoWhenSuccess) {
		this.needToSendCalLogInfoWhenSuccess = needToSendCalLogInfoWhenSuccess;
	}

	/**
	 * Recomputes both switches from the new data, so a null config resets both to true.
	 */
	public void handleDataChange(String dataPath, Object data) throws Exception {
		CalConfig calConfig = (CalConfig) data;
		logger.info(new StringBuilder("handleDataChange,the new calConfig=").append(calConfig == null ? "null" : calConfig.toJsonString())
				.toString());
		boolean calEnabled = this.isCalEnabled(calConfig);
		this.setCalEnabled(calEnabled);

		boolean needToSendCalLogInfoWhenSuccess = this.isNeedToSendCalLogInfoWhenSuccess(calConfig);
		this.setNeedToSendCalLogInfoWhenSuccess(needToSendCalLogInfoWhenSuccess);
	}

	/**
	 * Deleting the node leaves both switches at their last values.
	 */
	public void handleDataDeleted(String dataPath) throws Exception {
		logger.info(new StringBuilder("handleDataDeleted do nothing for dataPath=").append(dataPath).toString());
	}

}
