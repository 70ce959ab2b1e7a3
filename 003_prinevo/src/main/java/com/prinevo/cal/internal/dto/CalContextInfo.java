/*
 * Serializable value object describing one call's place in a request chain: its local layer,
 * whether it starts the chain, a global id, a request hop count and a gray value. The fields are
 * set only by the five-argument constructor and read through getters; the no-argument constructor
 * leaves them null and false.
 */
package com.prinevo.cal.internal.dto;

import java.io.Serializable;

public class CalContextInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private Long localLayer;
	private boolean theFirstOnTheChain;
	private String globalId;
	private Integer requestHop;
	private String gray;

	
	public CalContextInfo() {
	}

	public CalContextInfo(Long localLayer, boolean theFirstOnTheChain, String globalId, Integer requestHop,
			String gray) {
		this.localLayer = localLayer;
		this.theFirstOnTheChain = theFirstOnTheChain;
		this.globalId = globalId;
		this.requestHop = requestHop;
		this.gray = gray;
	}

	public Long getLocalLayer() {
		return localLayer;
	}

	public boolean isTheFirstOnTheChain() {
		return theFirstOnTheChain;
	}

	public String getGlobalId() {
		return globalId;
	}

	public Integer getRequestHop() {
		return requestHop;
	}

	public String getGray() {
		return gray;
	}

	/**
	 * Lists all five fields, printing null for any that are unset.
	 */
	@Override
	public String toString() {
		return new StringBuilder("CalContextInfo [localLayer=").append(localLayer)
				.append(", theFirstOnTheChain=").append(theFirstOnTheChain).append(", globalId=")
				.append(globalId).append(", requestHop=").append(requestHop).append(", gray=").append(gray)
				.append("]").toString();
	}

	public static void main(String[] args) {
	}

}
