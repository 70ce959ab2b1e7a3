/*
 * Declares the cache operations the rest of the program can call: plain reads and writes, string
 * reads and writes, insert-only add, and the cas calls. Reads take a key. Each write can also take
 * an int expire. The versioned pair reads and writes a CacheValue.
 */
package com.prinevo.common.cache;

import java.util.Map;

/**
 * 缓存操作接口。<br />
 * 使用更新接口时候，必须使用cas系列api接口<code>casGet</code><code>casPut</code><br />
 * 强制更新接口使用put
 */
public interface CacheProxy {
    public boolean put(String key,Object value);
    /**
     * Same as put(key, value) plus an int expire value; its unit is set by the implementation.
     */
    public boolean put(String key,Object value,int expire);
    public Object get(String key);
    /**
     * Returns a map from the given keys to their cached values.
     */
    public Map<String, Object> getMulti(String[] keys);
    public void  remove(String key);
    public void putString(String key, String value);
    public void putString(String key, String value, int expire);
    public String getString(String key);

    /**
     * 新增数据缓存
     * 只有当key对应值不存在的时候才能添加成功；
     * 如key存在则返回false
     */
    public boolean add(String key,Object value);

    /**
     * 新增数据缓存 只有当key对应值不存在的时候才能添加成功；
     * 如key存在则返回false
     */
    public boolean add(String key,Object value, int expire);

    /**
     * 读cas值
     */
    public Object casGet(String key);

    /**
     * 写cas值
     */
    public boolean casPut(String key,Object value);

    /**
     * 写带过期时间的cas值
     */
    public boolean casPut(String key,Object value,int expire);

    /**
     * 读取一个带有版本号的cas值
     */
    public CacheValue casGetWithVersion(String key);

    /**
     * 写一个带有版本的缓存值
     * 建议使用casPutWithVersion
     */
    public boolean casPutWithVersoin(String key, CacheValue casValue);

    /**
     * 写一个带有版本的缓存值 并设置过期时间
     */
    public boolean casPutWithVersion(String key, CacheValue casValue, int expire);
}
