package com.prinevo.monitor.dto;

/**
 * which side the log file msg located
 * <p/>
 */
enum  LogSide {
	/**
	 * Tells which log, client or server, an error record came from.
	 */
	client, server
}
