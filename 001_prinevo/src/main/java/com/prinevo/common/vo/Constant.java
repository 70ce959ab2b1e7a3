/*
 * Static accessors over one shared Hashtable of settings, which init must supply before any getter
 * runs. Most getters parse the raw string values. getDomain instead reads the site URL from
 * McSiteConfigFactory.
 */
package com.prinevo.common.vo;

import com.prinevo.common.mercury.McSiteConfigFactory;
import com.prinevo.common.mercury.enumerate.McSiteConfigEnum;

import java.util.Hashtable;

public class Constant {

	private static Hashtable<String,String> values;

	public static void init(Hashtable<String,String> prop) {
		values = prop;
	}

	public static String getSiteTypeAppendKey(){
		String key="";
		// 站点类型 2 为商城
		if(getSiteType()==2){
			key="-mall";
		}
		return key;
	}
	
	/**
	 * A missing or non-numeric poolType falls back to 0, and so does a call before init.
	 */
	public static int getPoolType() {
			int poolType = 0;
			try {
				poolType = Integer.valueOf(values.get("poolType"));
			} catch (Exception e) {

			}
			return poolType;
	}
	
	
	/**
	 * A missing or non-numeric siteType falls back to 1, so getSiteTypeAppendKey returns "-mall"
	 * only when siteType is 2.
	 */
	public static int getSiteType(){
		int siteType=1;
	  try{
		  siteType=Integer.valueOf(values.get("siteType"));
	  }
	  catch(Exception e)
	  {
		  
	  }
	  return  siteType;
	}
	

	public static String getDomain() {
		String domain = McSiteConfigFactory.getInstance().getMcSiteConfig(
				McSiteConfigEnum.NO3WURL);
		return domain;
	}

	public static String getUserTokenName() {
		return values.get("userTokenName");
	}

	/**
	 * Unlike the pool and site type getters, this throws NumberFormatException if loginTimeOut is
	 * missing or not an integer.
	 */
	public static int getLoginTimeOut() {
		return Integer.parseInt(values.get("loginTimeOut"));
	}

	public static String getMemcacheds() {
		return values.get("memcachedsSession");
	}
	
	public static String getMemcachedsNoSession() {
		return values.get("memcacheds");
	}

	/**
	 * Any value other than "true", in any letter case, gives false, and so does a missing key.
	 */
	public static boolean isCached() {
		return Boolean.parseBoolean(values.get("cached"));
	}

	public static String getMd5key() {
		return values.get("md5key");
	}

}
