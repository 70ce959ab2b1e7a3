/*
 * One log record for a logged call, stored as a plain bean with getters and setters. It ties the
 * call to its app and host, to the request and call chain it belongs to, to its timing and
 * outcome, to the target class and method, and to the request details. Every field is a wrapper,
 * String or Date, so any of them can be null when not set.
 */
package com.prinevo.cal.internal.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * One logged call: a request, an action, a handler or a bean method.
 */
public class CalLogInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String appCode; // 应用代码
	private String appHost; // 应用IP
	private String reqId; // 请求唯一标识
	private String uniqReqId; // 调用链的全局ID
	/**
	 * An Integer, the same type as LayerTypeEnum's code and as CalAnalyse's layerType.
	 */
	private Integer layerType;
	/**
	 * A Long, while curtLayer is an Integer; nothing in this class links the two.
	 */
	private Long localLayer;
	private Integer curtLayer; // 调用链上的跳数
	/**
	 * A Date to the millisecond; nothing here rounds it to the minute.
	 */
	private Date logTime;
	/**
	 * Narrower than the long costTimeInMilliseconds of CalUserDefinedMethodCallLog.
	 */
	private Integer costTime; // 耗时(毫秒)
	private Integer successed; // 1-成功;-1-失败
	/**
	 * The exception's class name, kept apart from the stack text in exceptionDesc.
	 */
	private String exceptionClassname;
	private String exceptionDesc; // 异常堆栈
	/**
	 * The target's class and method, under the same names that CalAnalyse groups its statistics
	 * by.
	 */
	private String actionClassname;
	private String actionMethod;
	/**
	 * The arguments and the result held as text, unlike the Object values of
	 * CalUserDefinedMethodCallLog.
	 */
	private String inParam;
	private String outParam;
	/**
	 * A Long, so it stays null when no user is set.
	 */
	private Long userId;
	/**
	 * The caller's IP and URL, kept apart from appHost, the IP of the app itself.
	 */
	private String requestIp;
	private String requestUrl;
	private String requestInfo; // 请求方法、请求头和参数
	/**
	 * Free text, the same name as the memo of CalUserDefinedMethodCallLog.
	 */
	private String memo;

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public String getAppHost() {
		return appHost;
	}

	public void setAppHost(String appHost) {
		this.appHost = appHost;
	}

	public String getReqId() {
		return reqId;
	}

	public void setReqId(String reqId) {
		this.reqId = reqId;
	}

	public String getUniqReqId() {
		return uniqReqId;
	}

	public void setUniqReqId(String uniqReqId) {
		this.uniqReqId = uniqReqId;
	}

	public Integer getLayerType() {
		return layerType;
	}

	public void setLayerType(Integer layerType) {
		this.layerType = layerType;
	}

	public Long getLocalLayer() {
		return localLayer;
	}

	public void setLocalLayer(Long localLayer) {
		this.localLayer = localLayer;
	}

	public Integer getCurtLayer() {
		return curtLayer;
	}

	public void setCurtLayer(Integer curtLayer) {
		this.curtLayer = curtLayer;
	}

	public Date getLogTime() {
		return logTime;
	}

	public void setLogTime(Date logTime) {
		this.logTime = logTime;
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

	public String getActionClassname() {
		return actionClassname;
	}

	public void setActionClassname(String actionClassname) {
		this.actionClassname = actionClassname;
	}

	public String getActionMethod() {
		return actionMethod;
	}

	public void setActionMethod(String actionMethod) {
		this.actionMethod = actionMethod;
	}

	public String getInParam() {
		return inParam;
	}

	public void setInParam(String inParam) {
		this.inParam = inParam;
	}

	public String getOutParam() {
		return outParam;
	}

	public void setOutParam(String outParam) {
		this.outParam = outParam;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getRequestIp() {
		return requestIp;
	}

	public void setRequestIp(String requestIp) {
		this.requestIp = requestIp;
	}

	public String getRequestUrl() {
		return requestUrl;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	public String getRequestInfo() {
		return requestInfo;
	}

	public void setRequestInfo(String requestInfo) {
		this.requestInfo = requestInfo;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}
}
