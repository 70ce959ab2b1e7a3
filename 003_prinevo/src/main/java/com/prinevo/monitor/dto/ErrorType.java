package com.prinevo.monitor.dto;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * the type of the invoke exception
 * <p/>
 */
public enum ErrorType {

	/** connetion exp cause confused, it may cause by network or service provider */
	SERVICE_CONN_ERROR("SERVICE_CONN_ERROR","网络断开服务连接错误"),

	/** timeout exp cause confused, it may cause by network or gc of service provider or time required for invoking service implements */
	SERVICE_TIMEOUT_ERROR("SERVICE_TIMEOUT_ERROR","服务超时错误"),

	/** service stoppted or other network problrm */
	SERVICE_NOT_AVAILABLE("SERVICE_NOT_AVAILABLE","服务停止不可用错误,java.net.SocketException"),

	/** exception occoured in the Inner logic of service provider */
	SERVICE_INNER_ERROR("SERVICE_INNER_ERROR","服务提供者内存逻辑错误"),
	
	/** cause not sure */
	UNKNOW_ERROR("UNKNOW_ERROR","未知异常"),
	
	/** Exception handle all service exception*/
	ALL_SERVICE_ERROR("ALL_SERVICE_ERROR","SOA所有异常异常");

	
	private String code;
	private String desc;
	
	/**
	 * Exact fully-qualified class names only; subclasses or other spellings fall through to
	 * UNKNOW_ERROR.
	 */
	final static Map<String,ErrorType> ERROR_TYPE_MAP = new HashMap<String,ErrorType>() {
		private static final long serialVersionUID = 1L;
		{	
			put("java.net.SocketTimeoutException", ErrorType.SERVICE_TIMEOUT_ERROR);
			put("java.net.ConnectTimeOutException", ErrorType.SERVICE_TIMEOUT_ERROR);
			put("java.net.SocketException", ErrorType.SERVICE_NOT_AVAILABLE);
			put("java.net.ConnectException", ErrorType.SERVICE_CONN_ERROR);
		}
	};
	
	/**
	 * Built from every constant's code, and each code equals its constant name.
	 */
	private static final Map<String,ErrorType> lookup = new HashMap<String,ErrorType>() {
		private static final long serialVersionUID = 1L;
		{
			for(ErrorType s: EnumSet.allOf(ErrorType.class))
				put(s.getCode(),s);
		}
	};
	
	public String getDesc() {
		return desc;
	}
	
	private ErrorType(String code, String desc){
		this.code = code;
		this.desc = desc;
	}

	public String getCode() {
		return code;
	}
	
	/**
	 * Never returns null; an unknown or null name yields UNKNOW_ERROR.
	 */
	public static ErrorType getByClassName(String exceptionClassName) {	
		if( ERROR_TYPE_MAP.containsKey(exceptionClassName)){
			return ERROR_TYPE_MAP.get(exceptionClassName);
		}else{
			return UNKNOW_ERROR;
		}
	}
	
    /**
     * Returns null for an unknown code.
     */
    public static ErrorType getByCode(String code){
        return lookup.get(code);
    }
	
}
