/*
 * Serializable record of one checked resource: its identifier, a state code from HealthState,
 * error text and a free-form memo. CheckResult scans detailState across its list to get the
 * overall state, and any -1 makes the whole result -1.
 */
package com.prinevo.dto;

import java.io.Serializable;

public class DetailResult implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 待检测的机器ip或者链接地址
     */
    private String resource;

    /**
     * 1，正常；0，未知；-1，异常
     */
    private int detailState;

    /**
     * 异常信息
     */
    private String errorInfo;

    /**
     * 自定义扩展信息
     */
    private String memo;

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public int getDetailState() {
        return detailState;
    }

    /**
     * No range check is made, so any int is stored. Only -1 is treated specially by
     * CheckResult.getState.
     */
    public void setDetailState(int detailState) {
        this.detailState = detailState;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
