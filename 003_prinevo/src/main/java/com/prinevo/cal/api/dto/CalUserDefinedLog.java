/*
 * Serializable holder for one user-defined log entry: a type, a log time, a JSON payload and a
 * memo. The public constructor also records the application code from
 * YccGlobalPropertyConfigurer.getMainPoolId() and the local IP from SystemUtil.getLocalhostIp(),
 * both read when the object is built. id and gmtCreate are never set by a constructor and only
 * change through their setters.
 */
package com.prinevo.cal.api.dto;

import com.prinevo.cal.internal.util.SystemUtil;
import com.prinevo.configcentre.client.utils.YccGlobalPropertyConfigurer;

import java.io.Serializable;
import java.util.Date;

/**
 * 按照类型要求传来的埋点计数
 */
public  class CalUserDefinedLog implements Serializable {
	/**
	 * Fixed so serialized instances keep deserializing as long as the field layout stays
	 * compatible; changing it makes previously written data unreadable.
	 */
	private static final long serialVersionUID = 1412124696706780640L;

	/**
	 * Null until setId is called; no constructor assigns it.
	 */
	private Long id;

	public void setType(String type) {
        this.type = type;
    }

    public void setLogTime(Date logTime) {
        this.logTime = logTime;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setAppHost(String appHost) {
        this.appHost = appHost;
    }

	/**
     * Cal type
     */
    private String type;
    /**
     * Log time.
     */
    private Date   logTime;
    /**
     * Log data in JSON format
     */
    private String jsonData;
    /**
     * if you want to record message.ex user defined message
     */
    private String memo;
    /**
     * appCode
     */
    private String appCode;
    /**
     * host of application.
     */
    private String appHost;
    /**
     * 添加时间
     */
    private Date gmtCreate;

    /**
     * Only the four-argument constructor is public, so code outside the class always gets appCode
     * and appHost filled in unless it overwrites them through the setters.
     */
    private CalUserDefinedLog(){
    }

    public CalUserDefinedLog(String type, Date logTime, String jsonData, String memo) {
        this.type = type;
        this.logTime = logTime;
        this.jsonData = jsonData;
        this.memo = memo;
            // Read at construction on the creating host, so an entry serialized and sent elsewhere
            // keeps the origin's code and address.
            this.appCode = YccGlobalPropertyConfigurer.getMainPoolId();
            this.appHost = SystemUtil.getLocalhostIp();
    }

    public String getType() {
        return this.type;
    }

    public Date getLogTime() {
        return this.logTime;
    }

    public String getJsonData() {
        return this.jsonData;
    }

    public String getMemo() {
        return this.memo;
    }

    public String getAppCode() {
		return appCode;
	}

	public String getAppHost() {
		return appHost;
	}

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    /**
     * Like id, left null unless set here.
     */
    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }
}
