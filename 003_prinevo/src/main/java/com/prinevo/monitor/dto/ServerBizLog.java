/*
 * Records one call as seen by the provider: the same uniqReqId and reqId fields as ClientBizLog,
 * the provider app and host, the service name, when the request arrived, the outcome, and
 * exception details. It is a plain Serializable bean with no checks, so any field may be null.
 */
package com.prinevo.monitor.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * One call as its provider saw it, sent to the monitor.
 */
public class ServerBizLog implements Serializable {
	private static final long serialVersionUID = 1L;
	private String uniqReqId; // 全局唯一调用编号
	private String reqId; // 请求编号
	private String providerApp; // 服务提供方应用
	private String providerHost; // 服务提供方IP
	/**
	 * Only the service name is kept; unlike ClientBizLog, there is no method, group or version
	 * field.
	 */
	private String serviceName;
	/**
	 * Because the field is named getReqTime, its accessors are getGetReqTime and setGetReqTime,
	 * and bean tools see a property called getReqTime.
	 */
	private Date getReqTime; // 收到请求的时间
	private Integer successed; // 1-成功;-1-失败
	/**
	 * The exception class name and description are plain strings; nothing here ties their presence
	 * to successed.
	 */
	private String exceptionClassname;
	private String exceptionDesc;

	public String getUniqReqId() {
		return uniqReqId;
	}

	public void setUniqReqId(String uniqReqId) {
		this.uniqReqId = uniqReqId;
	}

	public String getReqId() {
		return reqId;
	}

	public void setReqId(String reqId) {
		this.reqId = reqId;
	}

	public String getProviderApp() {
		return providerApp;
	}

	public void setProviderApp(String providerApp) {
		this.providerApp = providerApp;
	}

	public String getProviderHost() {
		return providerHost;
	}

	public void setProviderHost(String providerHost) {
		this.providerHost = providerHost;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public Date getGetReqTime() {
		return getReqTime;
	}

	public void setGetReqTime(Date getReqTime) {
		this.getReqTime = getReqTime;
	}

	public Integer getSuccessed() {
		return successed;
	}

	public void setSuccessed(Integer successed) {
		this.successed = successed;
	}

	public String getExceptionClassname() {
		return exceptionClassname;
	}

	public void setExceptionClassname(String exceptionClassname) {
		this.exceptionClassname = exceptionClassname;
	}

	public String getExceptionDesc() {
		return exceptionDesc;
	}

	public void setExceptionDesc(String exceptionDesc) {
		this.exceptionDesc = exceptionDesc;
	}
}
