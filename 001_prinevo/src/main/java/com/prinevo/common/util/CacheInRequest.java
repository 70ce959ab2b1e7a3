/*
 * Keeps a per-request memo map as an attribute of the current Struts request, which lets
 * MemcachedProxy answer repeated lookups within one request without a network call. When
 * ServletActionContext has no request, reads return null and writes are dropped.
 */
package com.prinevo.common.util;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;

public class CacheInRequest {
	/**
	 * 请求级缓存
	 */
	private static String CACHE_ATTRIBUTE = "CACHE_IN_REQUEST";

	public static Object getResult(Object key) {
		Map<Object, Object> cacheMap = getMap();
		if (cacheMap == null) {
			return null;
		}
		return cacheMap.get(key);
	}

	public static Object setResult(Object key, Object value) {
		Map<Object, Object> cacheMap = getMap();
		if (cacheMap == null) {
			return value;
		}
		// Returns the previous value, as Map.put does, not the new one; without a request it
		// returns value itself.
		return cacheMap.put(key, value);
	}
	
	@SuppressWarnings("unchecked")
	private static Map<Object, Object> getMap() {
		HttpServletRequest request = ServletActionContext.getRequest();
		if(request==null){
			return null;
		}
		Map<Object, Object> cacheMap = (Map<Object, Object>) request
				.getAttribute(CACHE_ATTRIBUTE);
		if (cacheMap == null) {
			cacheMap = new HashMap<Object, Object>();
			request.setAttribute(CACHE_ATTRIBUTE, cacheMap);
		}
		return cacheMap;
	}

}
