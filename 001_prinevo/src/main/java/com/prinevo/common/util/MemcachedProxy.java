/*
 * Wraps one whalin memcached client on the "session" socket pool for the rest of the program. init
 * must run first: it builds the pool from the comma-separated servers string, creates the client,
 * and publishes this object as the instance that getInstance returns. Each get, put and remove
 * rewrites the key through getGoodKey, which appends the current code version and hashes long
 * keys. Values are also mirrored in the request-level CacheInRequest map, so repeat reads within
 * one request skip the network. An optional MemcacheMonitor receives the timings.
 */
package com.prinevo.common.util;

import com.whalin.MemCached.MemCachedClient;
import com.whalin.MemCached.SockIOPool;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MemcachedProxy {
	private static String CURRENTVERSION = "";
	protected static Log sysLogger = LogFactory.getLog("sysLogger");

	private static MemcachedProxy instance;
	private static MemcacheMonitor monitor;

	// 默认缓存分钟数
	private final static int defaultExpiryMinutes = 720;
	// 超时模拟
	private final static int SocketTimeout = 3000;

	/**
	 * Connection-setup timeout in milliseconds, paired with SocketTimeout for reads.
	 */
	private final static int socketConnectTO = 3000;

	// 初始连接
	private final static int initConn = 50;
	// 心跳检查周期 30秒
	private final static int mainSleep = 3*10*1000;
	// 最小连接数
	private final static int minConn = 50;
	// 最大连接数
	private final static int maxConn = 500;
	// 连接池名称
	private final static String poolname = "session";

	private static MemCachedClient MC = null;

	private String servers;

	public static MemcachedProxy getInstance() {
		return instance;
	}
	public static void setMemcacheMonitor(MemcacheMonitor m){
		monitor = m;
	}

	public static String getCurrentversion(String version) {
		return CurrentVersionUtil.getCurrentVersion();
	}

	/**
	 * MEMCACHEKEY保存规则：key后追加"_"和当前版本号，再进行URLEncoder.encode(para,"UTF-8")编码。 如果编码后长度不超过240、且没有空格，直接使用 否则取编码后的前48位加上MD5值再加上当前版本号
	 * 
	 * @param oldkey
	 * @return
	 */
	public static String getGoodKey(String oldkey) {
		// Trace: "user_ab12" with version "123" becomes "user_ab12_123"; if that encodes to at
		// most 240 characters and has no space, it is the final key.
		int bylength = 0;

		StringBuffer sb = new StringBuffer(oldkey);
		String encodekey = "";
		try {
			String currenVersion = null;
			// With an empty version the key is left without a suffix.
			if("".equals(CurrentVersionUtil.getCurrentVersion())){
				currenVersion=oldkey;
			}else{
				oldkey = sb.append("_").append(CurrentVersionUtil.getCurrentVersion())
						.toString();
			}
			encodekey = URLEncoder.encode(oldkey, "UTF-8");
		} catch (Exception e1) {
			try {
				encodekey = URLEncoder.encode(oldkey, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				encodekey = oldkey;
				sysLogger.error("old key can't covent to utf-8 || "
						+ e.getMessage());
			}
		}

		try {
			bylength = encodekey.length();
			// The length test uses the URL-encoded form, where each UTF-8 byte of a non-ASCII
			// character counts as three characters, which keeps keys under memcached's 250-byte
			// limit; spaces are checked because the memcached text protocol cannot carry them in
			// keys.
			if (bylength <= 240 && oldkey.indexOf(" ") <= -1) {
				return oldkey;
			} else {
				sysLogger
				.debug("this key is too long or have space :" + oldkey
						+ "||  MD5 to 32 bit length!!");
				String headkey = null;
				if(encodekey.length()>=48){
					headkey = encodekey.substring(0, 48);
				}else{
					headkey = encodekey;
				}
				// Long or spaced keys become the first 48 encoded characters, then "_", the MD5 of
				// the full key, "_" and the version; the hash separates keys that share the same
				// 48-character prefix.
				return headkey+"_"+MD5Support.MD5(oldkey)+"_"+CurrentVersionUtil.getCurrentVersion();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return oldkey;
		}
	}
	/**
	 * 根据给定的currentVersion生成键，key后追加"_"和currentVersion
	 * put和get 都用这个方法
	 * @param oldkey
	 * @param currentVersion
	 * @return
	 */
	public static String getGoodKeyWithCurrentVersion(String oldkey ,String currentVersion ){
		// Same rules as getGoodKey but with the caller's version, so a key built here matches
		// getGoodKey's only when the same version string is passed.
		int bylength = 0;

		StringBuffer sb = new StringBuffer(oldkey);
		String encodekey = "";
		try {
			if("".equals(currentVersion)){
				currentVersion=oldkey;
			}else{
				oldkey = sb.append("_").append(currentVersion).toString();
			}
			encodekey = URLEncoder.encode(oldkey, "UTF-8");
		} catch (Exception e1) {
			try {
				encodekey = URLEncoder.encode(oldkey, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				encodekey = oldkey;
				sysLogger.error("old key can't covent to utf-8 || "
						+ e.getMessage());
			}
		}

		try {
			bylength = encodekey.length();
			if (bylength <= 240 && oldkey.indexOf(" ") <= -1) {
				return oldkey;
			} else {
				sysLogger
				.debug("this key is too long or have space :" + oldkey
						+ "||  MD5 to 32 bit length!!");
				String headkey = null;
				if(encodekey.length()>=48){
					headkey = encodekey.substring(0, 48);
				}else{
					headkey = encodekey;
				}
				return headkey+"_"+MD5Support.MD5(oldkey)+"_"+currentVersion;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return oldkey;
		}
	}
	public void setServers(String servers) {
		this.servers = servers;
	}

	/**
	 * servers must be set first, or split throws NullPointerException; MC and instance stay null
	 * until this method finishes, so getInstance returns null before then.
	 */
	public void init() {
		String[] serverlist = servers.split(",");
		SockIOPool pool = SockIOPool.getInstance(poolname);
		pool.setServers(serverlist);
		pool.setInitConn(initConn);
		pool.setMinConn(minConn);
		pool.setMaxConn(maxConn);
		pool.setMaintSleep(mainSleep);
		// 禁用nagle算法
		pool.setNagle(false);
		// 故障转移机制
		pool.setFailover(true);
		// 超时控制
		pool.setSocketTO(SocketTimeout);
		// 连接建立超时
		pool.setSocketConnectTO(socketConnectTO);

		// Consistent hashing keeps most keys on the same server when the server list changes.
		pool.setHashingAlg(SockIOPool.CONSISTENT_HASH);
		pool.initialize();
		for (int i = 0; i < serverlist.length; i++) {
			sysLogger.debug(" memcache server " + i + serverlist[i]);
		}
		MC = new MemCachedClient(poolname);
		instance = this;
	}
	
	public void close() {
		SockIOPool pool = SockIOPool.getInstance(poolname);
		pool.getMaxBusy();
		pool.shutDown();
	}

	public Object get(String key) {
		sysLogger.info("MemCached is start");
		// A request-level hit returns before memcached or the monitor is involved; the memo uses
		// the raw key, not getGoodKey's form.
		if (CacheInRequest.getResult(key) != null) {
			return CacheInRequest.getResult(key);
		}
		MemCachedClient mc = MC;
		long tnTime0 = System.currentTimeMillis();
		Object obj = mc.get(getGoodKey(key));
		long tnTime1 = System.currentTimeMillis();
		sysLogger.info("MemCached is end");
		// Only non-null results are memoised, so a miss asks memcached again on each call.
		if (obj != null) {
			CacheInRequest.setResult(key, obj);
		}
		if(monitor!=null){
			monitor.get(key, obj, (int)(tnTime1-tnTime0));
		}
			
		return obj;
	}

	public void put(String key, Object value) {
		put(key, value, defaultExpiryMinutes);
	}

	public void put(String key, Object value, int expirMins) {

		// Null values are never stored; the exception below is thrown and caught only to print a
		// stack trace naming the key.
		if (value != null) {
			MemCachedClient mc = MC;

			// Memoised before the network call, so later gets in this request see the value
			// without asking memcached.
			CacheInRequest.setResult(key, value);
			long tnTime0 = System.currentTimeMillis();
			if (expirMins > 0) {
				// Expiry is a Date built from a millisecond span, e.g. 200 minutes gives
				// 12,000,000; 60000 * expirMins is int arithmetic, exact only up to 35,791
				// minutes.
				mc.set(getGoodKey(key), value, new Date(60000 * expirMins));
			} else {
				// 30分钟
				mc.set(getGoodKey(key), value, new Date(1800000L));
			}
			long tnTime1 = System.currentTimeMillis();
			if(monitor!=null){
				monitor.put(key, value, expirMins,(int)(tnTime1-tnTime0));
			}
		} else {
			try {
				throw new Exception(
						"Memcache value is null error! The key is :" + key);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 删除缓存中的对象
	 * 
	 * @param key
	 */
	public void remove(String key) {
		MemCachedClient mc = MC;
		// Clearing the memo first stops a later get in this request from returning the deleted
		// value.
		CacheInRequest.setResult(key, null);
		mc.delete(getGoodKey(key));
	}

	/**
	 * 获取当前时间mins分钟之后的时间
	 * 
	 * @return
	 */
	public Date getDateAfter(int mins) {
		// Returns the absolute time mins minutes from now; a negative mins gives a past time.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MINUTE, mins);
		return cal.getTime();
	}

	public static void main(String args[]) {
		MemcachedProxy m = new MemcachedProxy();
		m.init();
		m.put("aa", "aaaa");
	}
}
