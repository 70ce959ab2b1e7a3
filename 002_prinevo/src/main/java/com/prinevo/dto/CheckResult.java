/*
 * Serializable result of one health check for an app, holding its identifying strings, an overall
 * state code, extension text and the per-resource DetailResult entries that addDetailResult
 * appends. The overall state is worked out from the details each time getState runs; it is not
 * kept up to date as details are added.
 */
package com.prinevo.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CheckResult implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * app code定义的类型
     */
    private String appCode;

    /**
     * 检测服务器host ip
     */
    private String appHost;

    /**
     * 检测HealthCheckable实例的类型
     */
    private String type;

    /**
     * 总体状态：1，正常；0，未知；-1，异常；
     */
    private int state;

    /**
     * 所有检测结果
     */
    private List<DetailResult> list = new ArrayList<DetailResult>();

    /**
     * 扩展信息
     */
    private String extInfo;

    /**
     * Returns -1 as soon as any detail is FAILED. Otherwise it returns the last detail's state, so
     * details of 1 and then 0 give 0. Each visited detail overwrites the state field, and with no
     * details the value last passed to setState is returned.
     */
    public int getState() {
        for(DetailResult dr : list) {
            state = dr.getDetailState();
            if(HealthState.FAILED.getCode() == dr.getDetailState()) {
                return HealthState.FAILED.getCode();
            }
        }
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<DetailResult> getList() {
        return list;
    }

    /**
     * A null list makes both getState and addDetailResult throw NullPointerException.
     */
    public void setList(List<DetailResult> list) {
        this.list = list;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void addDetailResult(DetailResult detailResult) {
        this.list.add(detailResult);
    }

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
