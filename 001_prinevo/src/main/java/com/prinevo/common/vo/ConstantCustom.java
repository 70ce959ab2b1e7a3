/*
 * Another static settings holder. init stores the Hashtable that every getter reads. Most getters
 * return raw strings; loginTimeOut and cached are parsed. getCommonPropertyByKey exposes any key,
 * and getDomain reads McSiteConfigFactory.
 */
package com.prinevo.common.vo;

import com.prinevo.common.mercury.McSiteConfigFactory;
import com.prinevo.common.mercury.enumerate.McSiteConfigEnum;

import java.util.Hashtable;

/**
 * 无额外的Constants常量，使用common jar包
 * @ClassName ConstantCustom
 */
public class ConstantCustom {

	private static Hashtable<String,String> values;

	public static void init(Hashtable<String,String> prop) {
		values = prop;
	}


	public static String getDomain() {
		String domain = McSiteConfigFactory.getInstance().getMcSiteConfig(
				McSiteConfigEnum.NO3WURL);
		return domain;
	}
	
	public static String getUserTokenName()
	{
		return values.get("userTokenName");
	}
	
	public static int getLoginTimeOut()
	{
		// Throws NumberFormatException when loginTimeOut is absent or not an integer.
		return Integer.parseInt(values.get("loginTimeOut"));
	}
	
	public static String getMemcacheds()
	{
		return values.get("memcachedsSession");
	}
	
	public static String getMemcachedsNoSession()
	{
		return values.get("memcacheds");
	}
	
	
	public static boolean isCached()
	{
		// Gives false for a missing key or any value other than "true", ignoring case.
		return Boolean.parseBoolean(values.get("cached"));
	}
	
	public static String getMd5key() {
		return values.get("md5key");
	}
	
	public static String getEnableErrorLog()
	{
	    return values.get("enableerrorlog");
	}
	/**
	 * 通过property文件获得指定key的值
	 * @param key
	 * @return
	 */
	public static String getCommonPropertyByKey(String key){
	    // Returns null for an unknown key. Like every getter here, it throws NullPointerException
	    // if init has not run.
	    return values.get(key);
	}

}
