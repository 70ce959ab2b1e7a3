/*
 * Works out a code version string once, at class load, and serves it to cache-key building and
 * other callers. The value comes from the SVN-Revision attribute of the classpath manifest;
 * failing that, from currentversion in codeversion.properties if it parses as a long; failing
 * both, "0". setCurrentVersion can replace it later. Other methods read a version through the
 * mcSiteService bean, choosing the V2 lookup when central_version is 2, and store or fetch a
 * shared version under a fixed key in the session_pool memcache client.
 */
package com.prinevo.common.util;

import com.prinevo.common.cache.CacheProxy;
import com.prinevo.common.cache.memcache.MemcacheProxyFactory;
import com.prinevo.common.mercury.service.McSiteService;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

public class CurrentVersionUtil {

	public static String YHD_CURRENAT_VERSION__CACHE_KEY = "currentVersion.yhd";

	/**
	 * MemcachedProxy appends this to every key, so changing it makes entries cached under the old
	 * value unreachable.
	 */
	private static String CURRENTVERSION = null;

	static {
		// Runs once when the class loads, before any of its static methods can be called.
		initCurrentVersion();
	}

	public static void flushCurrentVersion() {
	}

	public static void initCurrentVersion() {
		try {
			InputStream istream = CurrentVersionUtil.class
					.getResourceAsStream("/META-INF/MANIFEST.MF");
			if (istream != null) {
				Manifest mf;
				try {
					mf = new Manifest(istream);
				} finally {
					istream.close();
				}

				Attributes attr = mf.getMainAttributes();
				String impVersion = attr.getValue("SVN-Revision");
				if (impVersion != null) {
					CURRENTVERSION = impVersion;
					return;
				}
			}
		} catch (IOException ex) {
			// We want to ignore any problems reading this optional
			// configuration file.
			;
		}
		try {
			InputStream istream = CurrentVersionUtil.class
					.getResourceAsStream("/codeversion.properties");
			if (istream != null) {
				Properties props = new Properties();
				try {
					props.load(istream);
				} finally {
					istream.close();
				}

				String currentversionStr = props
						.getProperty("currentversion");
				if (currentversionStr != null) {
					try {
						// Parsing and re-formatting normalises the value, e.g. "0042" becomes
						// "42", and rejects non-numeric text.
						long tn = Long.parseLong(currentversionStr);
						CURRENTVERSION = Long.toString(tn);
						return;
					} catch (NumberFormatException nfEx) {
						// We want to ignore any problems reading this optional
						// configuration file.
						;
					}
				}
			}
		} catch (IOException ex) {
			// We want to ignore any problems reading this optional
			// configuration file.
			;
		}
		// Reached when neither source gives a usable value.
		CURRENTVERSION = "0";
	}

	public static String getCurrentVersion() {
		return CURRENTVERSION;
	}

	public static String getDBCurrentVersion() {
		McSiteService mcSiteService = (McSiteService) SpringBeanFactory
				.getBean("mcSiteService");
		Float centralVersion = Constant.getCentralVersion();
		String currentversion = null;
		// intValue truncates, so 2.0 and 2.5 both choose the V2 lookup; a missing central_version
		// gives 0 and the older lookup.
		if (centralVersion.intValue() == 2) {
			currentversion = mcSiteService.getCurrentVersionV2FromMCSiteConfig();
		} else {
			currentversion = mcSiteService.getCurrentVersionFromMCSiteConfig();
		}
		if (currentversion == null) {
			return "";
		}
		return currentversion;
	}

	/**
	 * 仅获取V2的版本号
	 * 
	 * @return
	 */
	public static String getDBCurrentVersionV2() {
		McSiteService mcSiteService = (McSiteService) SpringBeanFactory
				.getBean("mcSiteService");
		String currentversion = mcSiteService.getCurrentVersionV2FromMCSiteConfig();
		if (currentversion == null) {
			return "";
		}
		return currentversion;
	}
	
	public static void setCurrentVersion(String currentVersion) {
		CurrentVersionUtil.CURRENTVERSION = currentVersion;
	}

	public static void putYHDCurrentVersion2Memcache(String yhdCurrentVersion) {
		CacheProxy proxy = MemcacheProxyFactory
		.getClient("session_pool");
		proxy.put(YHD_CURRENAT_VERSION__CACHE_KEY, yhdCurrentVersion);
	}

	public static String getYHDCurrentVersionFromMemcache() {
		CacheProxy proxy = MemcacheProxyFactory
				.getClient("session_pool");
		Object obj =  proxy.get(YHD_CURRENAT_VERSION__CACHE_KEY);
		if(obj==null){
			// Falls back to the local version when nothing is cached under the key.
			return CurrentVersionUtil.getCurrentVersion();
		}
		return (String)obj;
	}

	public static void main(String[] arg) {
		System.out.println(getDBCurrentVersion());
	}


}
