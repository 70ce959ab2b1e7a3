package com.prinevo.monitor.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * This class defines the errorBizLog
 * <p/>
 */
public class ErrorBizLog implements Serializable {
    /**
     * Error record built from either a server or a client biz log, classifying the exception and
     * the side blamed for it.
     */
    private static final long serialVersionUID = 1L;

    /** uniqid */
    private String uniqReqId;
    
    /** containing req id */
    private String reqId;

    /** which side got error */
    private ErrorSide errorSide;
    
    /** application code of caller */
    private String callApp;
    
    /** host of caller */
    private String callHost;
    
    /** application code of servive provider */
    private String providerApp;
    
    /** host server providing service */
    private String providerHost;

    /** the name of the service which was called */
    private String serviceName;

    /** whether the call was successful */
    private Integer successed = -1;

    /** when return or throw exception */
    private Date atTime;
    
    /** message of the exception */
    private String exceptionDesc;
    
    /** type of the exception */
    private ErrorType errorType;

    /** msg in which side */
    private LogSide logSide;
    
    public ErrorBizLog() {
    	
    }
    
    /** construct from ServerBizLog */
    public ErrorBizLog(ServerBizLog serverBizLog) {
    	// The server side has no caller, so callApp and callHost stay null.
    	uniqReqId = serverBizLog.getUniqReqId();
    	reqId = serverBizLog.getReqId();
    	providerApp = serverBizLog.getProviderApp();
    	providerHost = serverBizLog.getProviderHost();
    	serviceName = serverBizLog.getServiceName();
    	// For server logs the time is when the request was received.
    	atTime = serverBizLog.getGetReqTime();
    	exceptionDesc = serverBizLog.getExceptionDesc();
    	// A class name missing from ErrorType's table becomes UNKNOW_ERROR.
    	errorType = ErrorType.getByClassName(serverBizLog.getExceptionClassname());
    	errorSide = getWhichSide(serverBizLog);
    	logSide = LogSide.server;
    }
    
    /** construct from ClientBizLog */
    public ErrorBizLog(ClientBizLog clientBizLog) {
    	uniqReqId = clientBizLog.getUniqReqId();
    	reqId = clientBizLog.getReqId();
    	callApp = clientBizLog.getCallApp();
    	callHost = clientBizLog.getCallHost();
    	providerApp = clientBizLog.getProviderApp();
    	providerHost = clientBizLog.getProviderHost();
    	serviceName = clientBizLog.getServiceName();
    	atTime = clientBizLog.getReqTime();
    	exceptionDesc = clientBizLog.getExceptionDesc();
    	errorType = ErrorType.getByClassName(clientBizLog.getExceptionClassname());
    	errorSide = getWhichSide(clientBizLog);
    	logSide = LogSide.client;
    }
    
	/**
	 * get uniqReqId
	 * @return: the uniqReqId
	 */
	public String getUniqReqId() {
		return uniqReqId;
	}

	/**
	 * set uniqReqId
	 * @param uniqReqId: the uniqReqId to set
	 */
	public void setUniqReqId(String uniqReqId) {
		this.uniqReqId = uniqReqId;
	}

	/**
	 * get reqId
	 * @return: the reqId
	 */
	public String getReqId() {
		return reqId;
	}

	/**
	 * set reqId
	 * @param reqId: the reqId to set
	 */
	public void setReqId(String reqId) {
		this.reqId = reqId;
	}

	/**
	 * get callApp
	 * @return: the callApp
	 */
	public String getCallApp() {
		return callApp;
	}

	/**
	 * set callApp
	 * @param callApp: the callApp to set
	 */
	public void setCallApp(String callApp) {
		this.callApp = callApp;
	}

	/**
	 * get callHost
	 * @return: the callHost
	 */
	public String getCallHost() {
		return callHost;
	}

	/**
	 * set callHost
	 * @param callHost: the callHost to set
	 */
	public void setCallHost(String callHost) {
		this.callHost = callHost;
	}

	/**
	 * get providerApp
	 * @return: the providerApp
	 */
	public String getProviderApp() {
		return providerApp;
	}

	/**
	 * set providerApp
	 * @param providerApp: the providerApp to set
	 */
	public void setProviderApp(String providerApp) {
		this.providerApp = providerApp;
	}

	/**
	 * get providerHost
	 * @return: the providerHost
	 */
	public String getProviderHost() {
		return providerHost;
	}

	/**
	 * set providerHost
	 * @param providerHost: the providerHost to set
	 */
	public void setProviderHost(String providerHost) {
		this.providerHost = providerHost;
	}

	/**
	 * get serviceName
	 * @return: the serviceName
	 */
	public String getServiceName() {
		return serviceName;
	}

	/**
	 * set serviceName
	 * @param serviceName: the serviceName to set
	 */
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	/**
	 * get successed
	 * @return: the successed
	 */
	public Integer getSuccessed() {
		return successed;
	}

	/**
	 * set successed
	 * @param successed: the successed to set
	 */
	public void setSuccessed(Integer successed) {
		this.successed = successed;
	}

	/**
	 * get atTime
	 * @return: the atTime
	 */
	public Date getAtTime() {
		return atTime;
	}

	/**
	 * set atTime
	 * @param atTime: the atTime to set
	 */
	public void setAtTime(Date atTime) {
		this.atTime = atTime;
	}

	/**
	 * get exceptionDesc
	 * @return: the exceptionDesc
	 */
	public String getExceptionDesc() {
		return exceptionDesc;
	}

	/**
	 * set exceptionDesc
	 * @param exceptionDesc: the exceptionDesc to set
	 */
	public void setExceptionDesc(String exceptionDesc) {
		this.exceptionDesc = exceptionDesc;
	}

	/**
	 * get errorType
	 * @return: the errorType
	 */
	public ErrorType getErrorType() {
		return errorType;
	}

	/**
	 * set errorType
	 * @param errorType: the errorType to set
	 */
	public void setErrorType(ErrorType errorType) {
		this.errorType = errorType;
	}

	
	/**
	 * get whichSide
	 * @return: the whichSide
	 */
	public ErrorSide getErrorSide() {
		return errorSide;
	}

	/**
	 * set whichSide
	 * @param whichSide: the whichSide to set
	 */
	public void setWhichSide(ErrorSide whichSide) {
		this.errorSide = whichSide;
	}
	
	/**
	 * 定义错误类型与错误缘由对应的map
	 * */
	final static Map<ErrorType,ErrorSide> clientSideMap = new HashMap<ErrorType,ErrorSide>() {
		private static final long serialVersionUID = 1L;	
		{
			//connetion exp cause confused, it may cause by network or service provider
			put(ErrorType.SERVICE_CONN_ERROR, ErrorSide.provider);
			//timeout exp cause confused, it may cause by network or gc of service provider or time required for invoking service implements
			put(ErrorType.SERVICE_TIMEOUT_ERROR, ErrorSide.provider);
			//service stoppted or other network problrm
			put(ErrorType.SERVICE_NOT_AVAILABLE, ErrorSide.provider);
			//cause not sure
			put(ErrorType.UNKNOW_ERROR, ErrorSide.provider);	
		}
	};

	/**
	 * get logSide
	 * @return: the logSide
	 */
	public LogSide getLogSide() {
		return logSide;
	}

	/**
	 * set logSide
	 * @param logSide: the logSide to set
	 */
	public void setLogSide(LogSide logSide) {
		this.logSide = logSide;
	}

	/**
	 * Every type getByClassName can return is listed here except SERVICE_INNER_ERROR and
	 * ALL_SERVICE_ERROR, which fall to "other".
	 */
	final static Map<ErrorType,ErrorSide> serverSideMap = new HashMap<ErrorType,ErrorSide>() {
		private static final long serialVersionUID = 1L;	
		{
			//connetion exp cause confused, it may cause by network or service provider
			put(ErrorType.SERVICE_CONN_ERROR, ErrorSide.provider);
			//timeout exp cause confused, it may cause by network or gc of service provider or time required for invoking service implements
			put(ErrorType.SERVICE_TIMEOUT_ERROR, ErrorSide.provider);
			//service stoppted or other network problrm
			put(ErrorType.SERVICE_NOT_AVAILABLE, ErrorSide.provider);
			//cause not sure
			put(ErrorType.UNKNOW_ERROR, ErrorSide.provider);	
		}
	};
	
	/**
	 * Lookup result: java.net.SocketException gives SERVICE_NOT_AVAILABLE, which gives provider;
	 * an unmapped class gives UNKNOW_ERROR, which also gives provider.
	 */
	public static ErrorSide getWhichSide(ServerBizLog serverBizLog) {	
		ErrorType errorType = ErrorType.getByClassName(serverBizLog.getExceptionClassname());
		if( serverSideMap.containsKey(errorType)){
			return serverSideMap.get(errorType);
		}else{
			return ErrorSide.other;
		}
	}
	
	/**
	 * Uses the same serverSideMap as the server overload, so client and server logs are classified
	 * identically.
	 */
	public static ErrorSide getWhichSide(ClientBizLog clientBizLog) {	
		ErrorType errorType = ErrorType.getByClassName(clientBizLog.getExceptionClassname());
		if( serverSideMap.containsKey(errorType)){
			return serverSideMap.get(errorType);
		}else{
			return ErrorSide.other;
		}
	}
	
	
}
