/*
 * Holds extra values for a statistic: the fastest and slowest request ids, the max and min cost
 * times, and a map of error rows, all exposed through plain getters and setters.
 */
package com.prinevo.monitor.intelligent.statistics;

import java.io.Serializable;
import java.util.Map;

public class ExtInfo implements Serializable{
	private static final long serialVersionUID = 1L;
   
    private String fastestReqId;
    
    private String slowestReqId;
    
    protected int maxCostTime = 0;
	
    /**
     * Starts at 10000 while maxCostTime starts at 0. Nothing in this class compares or updates
     * either value.
     */
    protected int minCostTime = 10000;
    
	/**
	 * Null until setErrorMap is called, so getErrorMap returns null before then.
	 */
	private Map<String,ErrorRow> errorMap;

	public String getFastestReqId() {
		return fastestReqId;
	}

	public String getSlowestReqId() {
		return slowestReqId;
	}

	public Map<String, ErrorRow> getErrorMap() {
		return errorMap;
	}

	public void setFastestReqId(String fastestReqId) {
		this.fastestReqId = fastestReqId;
	}

	public void setSlowestReqId(String slowestReqId) {
		this.slowestReqId = slowestReqId;
	}

	public void setErrorMap(Map<String, ErrorRow> errorMap) {
		this.errorMap = errorMap;
	}

	public int getMaxCostTime() {
		return maxCostTime;
	}

	public int getMinCostTime() {
		return minCostTime;
	}

	public void setMaxCostTime(int maxCostTime) {
		this.maxCostTime = maxCostTime;
	}

	public void setMinCostTime(int minCostTime) {
		this.minCostTime = minCostTime;
	}	
	
}
