/*
 * Gives out one CacheProxy per memcached pool name, each wrapping a MemCachedClient bound to that
 * pool. getClient keeps the proxies in a static ConcurrentHashMap that every caller shares, so a
 * name seen before gets back the proxy made for it. The proxy sends plain puts, gets, adds and
 * deletes straight to the client and turns expire seconds into a Date. For compare-and-set, casGet
 * stores the version it read in a per-thread map, and the next casPut of that key uses that
 * version up.
 */
package com.prinevo.common.cache.memcache;

import com.prinevo.common.cache.CacheProxy;
import com.prinevo.common.cache.CacheValue;
import com.schooner.MemCached.MemcachedItem;
import com.whalin.MemCached.MemCachedClient;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按连接池名称取得缓存操作对象; 连接池(SockIOPool)由使用者初始化.
 */
public class MemcacheProxyFactory {
	private static final Map<String, CacheProxy> clients = new ConcurrentHashMap<String, CacheProxy>();

	/**
	 * A name not yet in the map gets a new MemCachedClient for that pool, which is stored for
	 * later calls.
	 */
	public static CacheProxy getClient(String memcachedPoolName) {
		CacheProxy client = clients.get(memcachedPoolName);
		if (client == null) {
			client = new MemcacheProxy(new MemCachedClient(memcachedPoolName));
			clients.put(memcachedPoolName, client);
		}
		return client;
	}

	/**
	 * Expire values are seconds. casGet remembers the version it read, per thread, for the casPut
	 * of the same key; casPut of a key this thread has not read only adds.
	 */
	private static class MemcacheProxy implements CacheProxy {
		private final MemCachedClient client;
		/**
		 * Each thread has its own key-to-version map, so one thread's casPut never uses a version
		 * that another thread read.
		 */
		private final ThreadLocal<Map<String, Long>> readVersions = new ThreadLocal<Map<String, Long>>() {
			protected Map<String, Long> initialValue() {
				return new HashMap<String, Long>();
			}
		};

		MemcacheProxy(MemCachedClient client) {
			this.client = client;
		}

		/**
		 * The multiplication is done in long, so 3,000,000 seconds gives 3,000,000,000 ms and does
		 * not overflow int.
		 */
		private static Date expiry(int expire) {
			return new Date(expire * 1000L);
		}

		public boolean put(String key, Object value) {
			return client.set(key, value);
		}

		public boolean put(String key, Object value, int expire) {
			return client.set(key, value, expiry(expire));
		}

		public Object get(String key) {
			return client.get(key);
		}

		public Map<String, Object> getMulti(String[] keys) {
			return client.getMulti(keys);
		}

		public void remove(String key) {
			client.delete(key);
		}

		public void putString(String key, String value) {
			put(key, value);
		}

		public void putString(String key, String value, int expire) {
			put(key, value, expire);
		}

		public String getString(String key) {
			return (String) get(key);
		}

		public boolean add(String key, Object value) {
			return client.add(key, value);
		}

		public boolean add(String key, Object value, int expire) {
			return client.add(key, value, expiry(expire));
		}

		public Object casGet(String key) {
			CacheValue cacheValue = casGetWithVersion(key);
			if (cacheValue == null) {
				// Drops any version left from an earlier read, so the next casPut of this key adds
				// instead of using an old version.
				readVersions.get().remove(key);
				return null;
			}
			readVersions.get().put(key, cacheValue.getVersionId());
			return cacheValue.getValue();
		}

		public boolean casPut(String key, Object value) {
			// remove, not get, so one read serves one casPut only; a second casPut without a new
			// casGet becomes an add, which memcached rejects when the key exists.
			Long version = readVersions.get().remove(key);
			return version == null ? client.add(key, value) : client.cas(key, value, version);
		}

		public boolean casPut(String key, Object value, int expire) {
			Long version = readVersions.get().remove(key);
			return version == null ? client.add(key, value, expiry(expire)) : client.cas(key, value, expiry(expire), version);
		}

		public CacheValue casGetWithVersion(String key) {
			// gets returns the value together with its cas unique, or null when the key is
			// missing.
			MemcachedItem item = client.gets(key);
			if (item == null) {
				return null;
			}
			CacheValue cacheValue = new CacheValue();
			cacheValue.setValue(item.getValue());
			cacheValue.setVersionId(item.getCasUnique());
			return cacheValue;
		}

		public boolean casPutWithVersoin(String key, CacheValue casValue) {
			// Takes the version from the caller's CacheValue and leaves the per-thread map
			// untouched.
			return client.cas(key, casValue.getValue(), casValue.getVersionId());
		}

		public boolean casPutWithVersion(String key, CacheValue casValue, int expire) {
			return client.cas(key, casValue.getValue(), expiry(expire), casValue.getVersionId());
		}
	}
}
