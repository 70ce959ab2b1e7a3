/*
 * Records one remote call as seen by the caller: who called, which provider and service answered
 * (name, method, group, version), when, how long, whether it succeeded, and exception details. It
 * is a plain Serializable bean with only getters and setters and no checks, so any field may be
 * null. MethodStatistics.add accepts one of these and passes it to doAdd.
 */
package com.prinevo.monitor.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * One call as its client saw it, sent to the monitor.
 */
public class ClientBizLog implements Serializable {
	/**
	 * Fixed, so serialized forms stay compatible while the field set is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String uniqReqId; // 全局唯一调用编号
	private String reqId; // 请求编号
	private String callApp; // 调用方应用
	private String callHost; // 调用方IP
	private String methodName; // 调用方方法
	private String providerApp; // 服务提供方应用
	private String providerHost; // 服务提供方IP
	/**
	 * These four, together with the provider fields, identify the service side of the call;
	 * MethodAnalyse carries the same group and version fields.
	 */
	private String serviceName;
	private String serviceMethodName;
	private String serviceGroup;
	private String serviceVersion;
	/**
	 * The setter keeps the caller's own Date object, so later changes to that Date show through
	 * here.
	 */
	private Date reqTime; // 请求时间
	/**
	 * Boxed, so an unset cost stays null rather than reading as 0.
	 */
	private Integer costTime; // 耗时(毫秒)
	/**
	 * Boxed as well: besides the two documented values, null means it was never set.
	 */
	private Integer successed; // 1-成功;-1-失败
	private Integer layerType;
	/**
	 * The error type, exception class name and exception description are free-form strings;
	 * nothing here requires them to be present when successed is -1.
	 */
	private String errorType;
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

	public String getCallApp() {
		return callApp;
	}

	public void setCallApp(String callApp) {
		this.callApp = callApp;
	}

	public String getCallHost() {
		return callHost;
	}

	public void setCallHost(String callHost) {
		this.callHost = callHost;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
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

	public String getServiceMethodName() {
		return serviceMethodName;
	}

	public void setServiceMethodName(String serviceMethodName) {
		this.serviceMethodName = serviceMethodName;
	}

	public String getServiceGroup() {
		return serviceGroup;
	}

	public void setServiceGroup(String serviceGroup) {
		this.serviceGroup = serviceGroup;
	}

	public String getServiceVersion() {
		return serviceVersion;
	}

	public void setServiceVersion(String serviceVersion) {
		this.serviceVersion = serviceVersion;
	}

	public Date getReqTime() {
		return reqTime;
	}

	public void setReqTime(Date reqTime) {
		this.reqTime = reqTime;
	}

	public Integer getCostTime() {
		return costTime;
	}

	public void setCostTime(Integer costTime) {
		this.costTime = costTime;
	}

	public Integer getSuccessed() {
		return successed;
	}

	public void setSuccessed(Integer successed) {
		this.successed = successed;
	}

	public Integer getLayerType() {
		return layerType;
	}

	public void setLayerType(Integer layerType) {
		this.layerType = layerType;
	}

	public String getErrorType() {
		return errorType;
	}

	public void setErrorType(String errorType) {
		this.errorType = errorType;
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
