/*
 * Shared string constants: a thread-name prefix, queue names, and the pieces from which the
 * configuration path is joined.
 */
package com.prinevo.cal.internal.common;

public interface CalConstants {
	public static final String CAL_THREAD_NAME_PREFIX = "CAL-";
	/**
	 * CAL Message Queue
	 */
	public static final String CAL_QUEUE             = "calqueue";
	
	public static final String CAL_ANALYSE ="calanalyse";
    /**
     * 用户定义的数据队列.
     */
    public static final String CAL_USERDEFINED_LOG  = "calUserDefinedLog";
    public static final String SEPARATOR              = "/";
    public static final String BASE_ROOT             = "/TheStore";
    public static final String CAL_APP_CODE          = "cal";
	/**
	 * Joins to "/TheStore/cal/CAL_CONFIG", the node CalConfigCenter creates when absent and
	 * watches for changes.
	 */
	public static final String CAL_CONFIG_PATH = BASE_ROOT + SEPARATOR + CAL_APP_CODE + SEPARATOR + "CAL_CONFIG";
}
