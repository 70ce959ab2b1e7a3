/*
 * Reads settings from the "const" resource bundle; getCentralVersion returns central_version as a
 * Float, 0 when the key is missing, and throws NumberFormatException on non-numeric text.
 */
package com.prinevo.common.util;

import java.util.ResourceBundle;

public class Constant {  
	public final static Long PAY_ON_NET = 999l;//在线支付
    private static ResourceBundle rb = ResourceBundle.getBundle("const");

	/**
	 * 读取const配置中的central_version，未配置时返回0
	 * @return 
	 */
	public static Float getCentralVersion(){
		
		String centralVersion = null;
		try{
			centralVersion = rb.getString("central_version");
		}catch(Exception e){
		}
		if(centralVersion==null){
			return 0f;
		}
		return Float.valueOf(centralVersion);
	}
}
