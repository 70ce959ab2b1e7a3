/*
 * Holds shared constants: property keys read through MonitorConfigCenterUtil, config-centre group
 * and file names, status and layer codes, notifier kinds, and ZooKeeper paths built from
 * BASE_ROOT. PROP_KEY_DEFAULT_COUNT, PROP_KEY_AUTO_SEND_SIZE and autoSendSize are not final, so
 * any code can reassign them at run time.
 */
package com.prinevo.monitor.util;

/**
 * 常量
 */
public class MonitorConstants {
	
	/*
	 * The constant is named by PROP_KEY_XXX_YYY_ZZZ, not XXX_YYY_ZZZ_PROP_KEY, for easy to find in IDE tool.
	 */
	public static final String PROP_KEY_BROKER = "jms.brokerUrl";
	/**
	 * The defaults for these keys live in MonitorConfigCenterUtil's defaultValueMap. For example,
	 * client.queue falls back to "client_queue".
	 */
	public static final String PROP_KEY_CLIENT_QUEUE = "client.queue";
	public static final String PROP_KEY_SERVER_QUEUE = "server.queue";
	public static final String PROP_KEY_ERROR_QUEUE = "error.queue";
	public static final String PROP_KEY_APPCONTEXT_FILENAME ="appcontext.filename";
	/**
	 * When missing from the config, task.period falls back to "3000" and analyse.period to
	 * "30000".
	 */
	public static final String PROP_KEY_TASK_PERIOD = "task.period";
	public static final String PROP_KEY_ANALYSE_PERIOD = "analyse.period";
	public static final String PROP_KEY_ANALYSE_SPLIT = "analyse.split";
	public static final String PROP_KEY_ANALYSE_ERROR_TYPES = "analyse.errorTypes";
	
	/**
	 * The config-centre group MonitorConfigCenterUtil loads its files from.
	 */
	public static final String  GROUP_NAME ="prinevo_detector";
	public static final String MONITOR_CONFIG_FILE_NAME="monitor.properties"; 
	public static final String SSH_CONFIG_FILE_NAME="ssh.properties";
	/**
	 * SUCCESS and FAIL differ only in sign: 1 and -1.
	 */
	public static final int SUCCESS = 1;
	public static final int FAIL = -1;
	public static final int LAYER_TYPE_ENGINE = 1;
	public static final int LAYER_TYPE_HANDLER = 2;
	public static final String Notifier_EMAIL = "email";
	public static final String Notifier_TEL = "tel";
	public static final String AND = "&";
	//监控自己的服务,扔进了hedwig域里面
	
	public static final String MONITOR_APP_CODE = "monitor";
	public static final String SEPARATOR ="/";
	/**
	 * BASE_ROOT evaluates to "/TheStore".
	 */
	public static final String BASE_ROOT =  SEPARATOR + "TheStore";
	
	public static final String HEDWIG_DOMAIN_NAME = "hedwig";
	/**
	 * This evaluates to "/TheStore/hedwig/monitor".
	 */
	public static final String MONITOR_APP_PATH = BASE_ROOT+SEPARATOR+HEDWIG_DOMAIN_NAME+SEPARATOR+MONITOR_APP_CODE;
	/**
	 * This evaluates to "/TheStore/monitor/LOG".
	 */
	public static final String MONITOR_LOG_PATH = BASE_ROOT+SEPARATOR+MONITOR_APP_CODE+SEPARATOR+"LOG";
	/**
	 * This evaluates to "/TheStore/monitor/LOG_NOT_SEND", the node LogFilterSwitch reads and
	 * writes.
	 */
	public static final String MONITOR_LOG_NOT_SEND_PATH = BASE_ROOT+SEPARATOR+MONITOR_APP_CODE+SEPARATOR+"LOG_NOT_SEND";

	
	public static final String PROP_KEY_ALL_ERROR_COUNT = "analyse.allerror.count";
    
	//监控自己的服务地址配置节点
	public static final String PROP_KEY_MONITOR_URL = "monitor.url";
	public static final String PROP_KEY_MONITOR_DETAIL_URL = "monitor.detail.url";
	public static final String PROP_KEY_MONITOR_MORE_URL = "monitor.more.url";
	
	/**
	 * defaultValueMap copies these key strings when MonitorConfigCenterUtil is initialized.
	 * Reassigning them later does not change the keys that map holds.
	 */
	public static String PROP_KEY_DEFAULT_COUNT = "jms.defaultCount";
	public static String PROP_KEY_AUTO_SEND_SIZE = "jms.autoSendSize";
	/**
	 * This field is a separate value from the "580" default that defaultValueMap holds for
	 * jms.autoSendSize.
	 */
	public static int autoSendSize = 400;//默认包大小

	public static final String ZOOKEEPER_CLUSTER = "zookeeper-cluster.properties";
	public static final String DEFAULT_ZKCLUSTERID = "1" ;
	public static final String DEFAULT_MASTER_IP = "default.master.ip";
	public static final String DEFAULT_BAKUP_IP = "default.bakup.ip";
	public static final String DEFAULT_NOTIFY_IP = "default.notify.ip";
	public static final String DEFAULT_MQ_TYPE = "default.mq.type";
	public static final String CLEINT_TOPIC ="clientqueue";
	public static final String SERVER_TOPIC = "serverqueue";
	public static final String STATISTICS_TOPIC = "statisticsqueue";
	public static final String POOL_DEFINEDLOG_TOPIC = "pooldefinedlogqueue";
	public static final String DAL_TOPIC = "dalqueue";
	
	//分区路径
	public static final String PARTITIONING_PATHS ="/TheStore/monitor/partitionings";

    

}
