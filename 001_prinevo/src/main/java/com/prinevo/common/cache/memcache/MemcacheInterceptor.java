/*
 * Lists, as handler methods, the same cache operations that CacheProxy declares. Each method takes
 * the memcached pool name first. getNextHandler and setNextHandler link one interceptor to
 * another, which lets handlers form a chain. Whether a handler passes a call on to the next one
 * depends on the implementation.
 */
package com.prinevo.common.cache.memcache;

import com.prinevo.common.cache.CacheValue;

import java.util.Map;

public interface MemcacheInterceptor {
    public boolean handlePut(String memcachedPoolName, String key, Object value);

    public boolean handlePut(String memcachedPoolName,String key,Object value,int expire);
    public Object handleGet(String memcachedPoolName, String key);

    public Map<String, Object> handleGetMulti(String memcachedPoolName,
                                              String[] keys);
    public void handleRemove(String memcachedPoolName, String key);

    public boolean handleAdd(String memcachedPoolName, String key, Object value);

    public boolean handleAdd(String memcachedPoolName, String key,
                             Object value, int expire);
    public Object handleCasGet(String memcachedPoolName, String key);

    public boolean handleCasPut(String memcachedPoolName, String key,Object value);

    /**
     * Same as handleCasPut with an expire value.
     */
    public boolean handleCasPut(String memcachedPoolName, String key,
                                Object value, int expire);
    /**
     * Versioned read; its CacheValue result is what the versioned put handlers take back.
     */
    public CacheValue handleCasGetWithVersion(String memcachedPoolName,
                                              String key);

    public boolean handleCasPutWithVersion(String memcachedPoolName,
                                           String key, CacheValue casValue);

    public boolean handleCasPutWithVersion(String memcachedPoolName,
                                           String key, CacheValue casValue, int expire);

    /**
     * Returns the handler linked by setNextHandler, so handlers can be walked as a chain.
     */
    public MemcacheInterceptor getNextHandler();
    public void setNextHandler(MemcacheInterceptor nextHandler);
}
