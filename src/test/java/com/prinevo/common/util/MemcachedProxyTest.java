/*
 * Runs MemcachedProxy, the pooled CacheProxy clients and CurrentVersionUtil against a memcached
 * server on the local default port. The tests cover put, get and remove with monitor callbacks,
 * the rewriting of long keys and keys with spaces, and reads served from the current request when
 * a Struts ActionContext holds one. They also cover add, multi-get and compare-and-set on pool
 * clients, and the places version numbers are read from. servers() must run before any client
 * call, and setUp clears the ActionContext so that each test starts without a request.
 */
package com.prinevo.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.opensymphony.xwork2.ActionContext;
import com.prinevo.MercuryContext;
import com.prinevo.common.cache.CacheProxy;
import com.prinevo.common.cache.CacheValue;
import com.prinevo.common.cache.memcache.MemcacheProxyFactory;
import com.whalin.MemCached.MemCachedClient;
import com.whalin.MemCached.SockIOPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.StrutsStatics;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class MemcachedProxyTest {
	/**
	 * Set once both pools are initialised; it is static, so other test classes calling servers()
	 * in the same JVM skip the setup.
	 */
	private static boolean started;

	/**
	 * The memcached on 127.0.0.1:11211 behind both the "session" pool of MemcachedProxy and the
	 * "session_pool" pool of MemcacheProxyFactory.
	 */
	public static synchronized void servers() {
		if (!started) {
			MemcachedProxy proxy = new MemcachedProxy();
			proxy.setServers("127.0.0.1:11211");
			proxy.init();
			SockIOPool pool = SockIOPool.getInstance("session_pool");
			pool.setServers(new String[] { "127.0.0.1:11211" });
			pool.initialize();
			started = true;
		}
	}

	@Before
	public void setUp() {
		servers();
		// Clears any context left by an earlier test, so no request is visible to the proxy unless
		// a test installs one.
		ActionContext.setContext(null);
	}

	@Test
	public void valuesArePutReadAndRemoved() {
		MemcachedProxy proxy = MemcachedProxy.getInstance();
		final List<String> calls = new ArrayList<String>();
		MemcachedProxy.setMemcacheMonitor(new MemcacheMonitor() {
			public void put(String key, Object value, int expiryMinute, int costTime) {
				calls.add("put " + key + " " + expiryMinute);
			}

			public void get(String key, Object value, int costTime) {
				calls.add("get " + key + " " + value);
			}
		});
		try {
			proxy.put("first", "one");
			// The third argument is an expiry; the monitor sees 720 for the put that gives none.
			proxy.put("second", 2, 1);
			assertEquals("one", proxy.get("first"));
			assertEquals(2, proxy.get("second"));
			proxy.remove("first");
			assertNull(proxy.get("first"));
			assertEquals(2, proxy.get("second"));
			// Index 1 holds the put of "second", so the first get lands at index 2.
			assertEquals("put first 720", calls.get(0));
			assertEquals("get first one", calls.get(2));
		} finally {
			MemcachedProxy.setMemcacheMonitor(null);
		}

		StringBuilder longKey = new StringBuilder();
		for (int i = 0; i < 300; i++) {
			longKey.append('k');
		}
		String version = CurrentVersionUtil.getCurrentVersion();
		// A 300-character key and a key with a space are both expected to be rewritten to end in
		// the MD5 of key plus "_" plus version, then "_" and the version; the raw client finds the
		// value under the rewritten key, while the proxy accepts the original key.
		for (String key : new String[] { longKey.toString(), "with space" }) {
			String goodKey = MemcachedProxy.getGoodKey(key);
			assertTrue(goodKey.endsWith("_" + MD5Support.MD5(key + "_" + version) + "_" + version));
			proxy.put(key, "stored");
			assertEquals("stored", new MemCachedClient("session").get(goodKey));
			assertEquals("stored", proxy.get(key));
		}
		// A short key without spaces only gets "_" and the version appended.
		assertEquals("plain_" + version, MemcachedProxy.getGoodKey("plain"));
	}

	@Test
	public void readsWithinARequestComeFromTheRequest() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		Map<String, Object> context = new HashMap<String, Object>();
		context.put(StrutsStatics.HTTP_REQUEST, request);
		ActionContext.setContext(new ActionContext(context));
		MemcachedProxy proxy = MemcachedProxy.getInstance();
		proxy.put("inRequest", "cached");
		// Deleting straight from memcached leaves the copy held on the request, so the proxy still
		// returns it; remove clears both, and once the context is gone the read goes to memcached
		// and finds nothing.
		new MemCachedClient("session").delete(MemcachedProxy.getGoodKey("inRequest"));
		assertEquals("cached", proxy.get("inRequest"));
		proxy.remove("inRequest");
		assertNull(proxy.get("inRequest"));
		ActionContext.setContext(null);
		assertNull(proxy.get("inRequest"));
	}

	@Test
	public void poolClientsSupportAddMultiAndVersions() {
		CacheProxy client = MemcacheProxyFactory.getClient("session_pool");
		client.remove("pa");
		client.remove("pb");
		// add stores only when the key is absent, so the second add returns false and "a1" stays.
		assertTrue(client.add("pa", "a1"));
		assertFalse(client.add("pa", "a2"));
		client.putString("pb", "b1");
		Map<String, Object> both = client.getMulti(new String[] { "pa", "pb" });
		assertEquals("a1", both.get("pa"));
		assertEquals("b1", both.get("pb"));
		client.remove("pb");
		assertNull(client.get("pb"));

		// casGetWithVersion returns the value together with its version; writing it back succeeds
		// because nothing else wrote the key in between.
		CacheValue read = client.casGetWithVersion("pa");
		read.setValue("a3");
		assertTrue(client.casPutWithVersoin("pa", read));
		CacheValue stale = client.casGetWithVersion("pa");
		// A plain put between the read and the write changes the version, so the stale
		// compare-and-set returns false and the other writer's value stays.
		client.put("pa", "other writer");
		stale.setValue("a4");
		assertFalse(client.casPutWithVersion("pa", stale, 60));
		assertEquals("other writer", client.get("pa"));

		assertEquals("other writer", client.casGet("pa"));
		assertTrue(client.casPut("pa", "a5"));
		assertEquals("a5", client.getString("pa"));
	}

	@Test
	public void versionNumbersLiveInMemcacheAndTheSiteTables() throws Exception {
		// With the memcache key removed, the memcache lookup is expected to fall back to
		// getCurrentVersion.
		MemcacheProxyFactory.getClient("session_pool").remove(CurrentVersionUtil.YHD_CURRENAT_VERSION__CACHE_KEY);
		assertEquals(CurrentVersionUtil.getCurrentVersion(), CurrentVersionUtil.getYHDCurrentVersionFromMemcache());
		CurrentVersionUtil.putYHDCurrentVersion2Memcache("20240301");
		assertEquals("20240301", CurrentVersionUtil.getYHDCurrentVersionFromMemcache());

		MercuryContext.get();
		// Replaces the version rows of site 1, so the two database readers return known values.
		MercuryContext.jdbc().update("delete from mc_site_config where attr_key in ('currentversion', 'currentversionv2')");
		MercuryContext.jdbc().update("insert into mc_site_config (mc_site_id, attr_key, attr_value) values (1, 'currentversion', 'v1'), (1, 'currentversionv2', 'v2')");
		assertEquals("v1", CurrentVersionUtil.getDBCurrentVersion());
		assertEquals("v2", CurrentVersionUtil.getDBCurrentVersionV2());
	}
}
