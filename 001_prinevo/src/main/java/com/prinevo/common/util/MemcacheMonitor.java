/*
 * MemcachedProxy reports each get and put here, with elapsed milliseconds.
 */
package com.prinevo.common.util;

public interface MemcacheMonitor {
	public void put(String key, Object value,int expiryMinute,int costTime);
	public void get(String key, Object value,int costTime);
}
