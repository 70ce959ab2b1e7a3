/*
 * Caches Properties loaded from the config centre under GROUP_NAME. The main monitor file is held
 * in a static field, and any other file is held by its name in cfgMap. The private constructor
 * runs during class initialization and loads the main file. refresh() reloads the main file and
 * every file already cached, and refresh(fileName) reloads one file. getProperty reads the main
 * file and falls back to defaultValueMap. Load errors are logged, not thrown.
 */
package com.prinevo.monitor.util;

import com.prinevo.configcentre.client.utils.YccGlobalPropertyConfigurer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public class MonitorConfigCenterUtil {

	private static final Logger logger = Logger.getLogger(MonitorConfigCenterUtil.class);
	private static Properties properties = new Properties();
	private static final Map<String,Properties> cfgMap=new HashMap<String, Properties>();
	/**
	 * This field must stay below properties and cfgMap. The constructor runs during static
	 * initialization, and an initializer placed after it would overwrite the properties it loaded.
	 */
	private static final MonitorConfigCenterUtil configCenter = new MonitorConfigCenterUtil();
	/**
	 * Get the static config center instance.
	 */
	public static MonitorConfigCenterUtil getConfigCenter() {
		return configCenter;
	}
	/**
	 * Load config from ConfigCenter again if we think config has been changed or deleted.
	 */
	public static void refresh() {
		try{
			properties =
				YccGlobalPropertyConfigurer.loadConfigProperties(MonitorConstants.GROUP_NAME, MonitorConstants.MONITOR_CONFIG_FILE_NAME,false);
			// Putting existing keys while iterating the key set does not change the map's
			// structure, so no ConcurrentModificationException occurs.
			Iterator<String> itr= cfgMap.keySet().iterator();
			while(itr.hasNext()){
				String key=itr.next();
				cfgMap.put(key,
					YccGlobalPropertyConfigurer.loadConfigProperties(MonitorConstants.GROUP_NAME, key,false));	
			}
		}catch(Exception e){
			logger.error("MonitorConfigCenterUtil refresh error.", e);
		}
	}
	public static Properties refresh(String fileName) {
		try{
			Properties curt = YccGlobalPropertyConfigurer.loadConfigProperties(MonitorConstants.GROUP_NAME, fileName,false);
			// A file loaded here is cached even if it was never read before. On failure nothing is
			// cached and an empty Properties is returned.
			cfgMap.put(fileName, curt);
			return curt;
		}catch(Exception e){
			logger.error("MonitorConfigCenterUtil refresh error.", e);
		}
		return new Properties();
	}
	/**
	 * 读取属性文件
	 */
	public static Properties getProperitesByFileName(String cfgName){
		// Cache hits never reach the config centre again until one of the refresh methods runs.
		if(cfgMap.containsKey(cfgName)){
			return cfgMap.get(cfgName);
		}else{
			try {
				Properties result=YccGlobalPropertyConfigurer.loadConfigProperties(MonitorConstants.GROUP_NAME, cfgName,false);
				// Only a successful load is cached. After a failure this method returns null, and
				// the next call tries the load again.
				cfgMap.put(cfgName, result);
				return result;
			} catch (Exception e) {
				logger.error("Load configCenter error.",e);
			} 
		}
		
		return null;
	}
	/**
	 * If this load fails, properties keeps the empty instance, and every getProperty(key) falls
	 * back to defaultValueMap.
	 */
	private MonitorConfigCenterUtil() {
		try {
			properties =
				YccGlobalPropertyConfigurer.loadConfigProperties(MonitorConstants.GROUP_NAME, MonitorConstants.MONITOR_CONFIG_FILE_NAME,false);
		} catch (Exception e) {
			logger.error("Load configCenter error, Monitor will use default value from defaultValueMap.",e);
		}
	}
	/**
	 * Default sysConfig setting if no config in configCenter.
	 */
	private static Map<String, String> defaultValueMap = new HashMap<String, String>() {
		private static final long serialVersionUID = 1L;
		{
			put(MonitorConstants.PROP_KEY_CLIENT_QUEUE, "client_queue");
			put(MonitorConstants.PROP_KEY_SERVER_QUEUE, "server_queue");
			put(MonitorConstants.PROP_KEY_ERROR_QUEUE, "error_queue");
			put(MonitorConstants.PROP_KEY_APPCONTEXT_FILENAME, "applicationContext.xml");
			put(MonitorConstants.PROP_KEY_TASK_PERIOD, "3000");
			put(MonitorConstants.PROP_KEY_ANALYSE_PERIOD,"30000");
			put(MonitorConstants.PROP_KEY_ANALYSE_SPLIT,"10");
			put(MonitorConstants.PROP_KEY_ANALYSE_ERROR_TYPES,"SERVICE_CONN_ERROR,SERVICE_TIMEOUT_ERROR");
			put(MonitorConstants.PROP_KEY_ALL_ERROR_COUNT,"10");
			put(MonitorConstants.PROP_KEY_DEFAULT_COUNT,"200");//默认包大小
			put(MonitorConstants.PROP_KEY_AUTO_SEND_SIZE, "580");
		}
	};
	public static String getProperty(String key){
		// properties is null only when a load returned null. In that case the main file is fetched
		// through the per-file cache instead.
		if(properties == null){
			properties = getProperitesByFileName(MonitorConstants.MONITOR_CONFIG_FILE_NAME);
		}
		String value = (String) properties.get(key); 
		// Example: if "task.period" is missing from the loaded file, the result is "3000".
		return value == null ? defaultValueMap.get(key):value;
	}
	public static String getProperty(String key,String defaultValue){
		// The caller's default replaces defaultValueMap here. For example, a missing key with the
		// default "5" returns "5".
		String value = (String) properties.get(key); 
		return value == null ? defaultValue:value;
	}
}
