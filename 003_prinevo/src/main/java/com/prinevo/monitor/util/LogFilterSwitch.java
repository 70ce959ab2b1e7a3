/*
 * Keeps a set of app codes in the data of the ZooKeeper node at MONITOR_LOG_NOT_SEND_PATH, with a
 * static in-memory copy. add and remove each read the node, change the set and write the whole set
 * back as separate calls. getCurrentFilters re-reads the node. init creates and seeds the node if
 * it is absent, then subscribes so that remote writes replace the static copy. Every method logs
 * exceptions instead of throwing them.
 */
package com.prinevo.monitor.util;

import com.prinevo.architecture.hedwig.common.util.ZkUtil;
import com.prinevo.architecture.zkclient.IZkDataListener;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * 日志过滤器
 * 
 */
public class LogFilterSwitch {
	private static final Log logger = LogFactory.getLog(LogFilterSwitch.class);
	
	@SuppressWarnings("unchecked")
	static Set<String> set = new HashSet<String>() ;
	
	@SuppressWarnings("unchecked")
	public static void add(String appCode){
		try {
			set = (Set<String>)ZkUtil.getZkClientInstance().readData(MonitorConstants.MONITOR_LOG_NOT_SEND_PATH);
			// The node may hold no data yet, so an empty set is started before the code is added.
			if(set == null){
				set = new HashSet();
			}
			set.add(appCode);
			ZkUtil.getZkClientInstance().writeData(MonitorConstants.MONITOR_LOG_NOT_SEND_PATH, set);
		} catch (Exception e) {
			logger.error("add appCode to filter set error.", e);
		}
	}
	@SuppressWarnings("unchecked")
	public static Set<String> getCurrentFilters(){
		try {
			set = (Set<String>)ZkUtil.getZkClientInstance().readData(MonitorConstants.MONITOR_LOG_NOT_SEND_PATH);
		}catch (Exception e) {
			logger.error("getCurrentFilters filter set error.", e);
		}
		// If the read fails, the previous in-memory set is kept. Null data becomes an empty set,
		// so callers never get null.
		if(set == null){
			set = new HashSet<String>();
		}
		return set;
		
	}
	@SuppressWarnings("unchecked")
	public static void remove(String appCode){
		try {
			set = (Set<String>)ZkUtil.getZkClientInstance().readData(MonitorConstants.MONITOR_LOG_NOT_SEND_PATH);
			if(set != null){
				set.remove(appCode);
			}
			ZkUtil.getZkClientInstance().writeData(MonitorConstants.MONITOR_LOG_NOT_SEND_PATH, set);
		} catch (Exception e) {
			logger.error("remove appCode to filter set error.", e);
		}
	}
	
	
	
	
	

	public static void init(){
		try {
		    // The node is created and seeded with the current in-memory set only when it does not
		    // exist. An existing node's data is left as it is.
		    if(!ZkUtil.getZkClientInstance().exists(MonitorConstants.MONITOR_LOG_NOT_SEND_PATH)) {
			  ZkUtil.getZkClientInstance().createPersistent(MonitorConstants.MONITOR_LOG_NOT_SEND_PATH, true);
			  ZkUtil.getZkClientInstance().writeData(MonitorConstants.MONITOR_LOG_NOT_SEND_PATH, set);
		    }
			    
		    ZkUtil.getZkClientInstance().subscribeDataChanges(MonitorConstants.MONITOR_LOG_NOT_SEND_PATH, new IZkDataListener() {
				@Override
				public void handleDataDeleted(String dataPath) throws Exception {
					if(logger.isDebugEnabled()){
						logger.debug("handleDataDeleted do nothing.");
					}
				}
				@Override
				public void handleDataChange(String dataPath, Object data) throws Exception {
					// Whatever data the node now holds replaces the static set as it stands.
					set = (Set<String>)data;
					if(logger.isDebugEnabled()){
						logger.debug(new StringBuilder("handleDataChange,the new log set is: .").append(String.valueOf(set)).toString());
					}
				}
			});
			
			// The initial read runs after subscribing, so the field starts from the node's current
			// data.
			set = (Set<String>)ZkUtil.getZkClientInstance().readData(MonitorConstants.MONITOR_LOG_NOT_SEND_PATH);
			if(logger.isDebugEnabled()){
				logger.debug("handleDataDeleted do nothing.");
			}
		} catch (Exception e) {
			logger.error("init error.", e);
		}
	}
	
}
