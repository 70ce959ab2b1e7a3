/*
 * Stand-in for the call-chain id of the maker's Hedwig RPC framework, which can't be had.
 */
package com.prinevo.architecture.hedwig.common.util;

import java.util.HashMap;
import java.util.Map;

public class HedwigGlobalIdVo {
	private String globalId;
	private boolean newCreated;
	private Integer requestHop = 0;
	private final Map<String, Object> attributes = new HashMap<String, Object>();

	HedwigGlobalIdVo(String globalId) {
		this.globalId = globalId;
		this.newCreated = true;
	}

	public String getGlobalId() {
		return globalId;
	}

	void setGlobalId(String globalId) {
		this.globalId = globalId;
	}

	public boolean isNewCreated() {
		return newCreated;
	}

	void setNewCreated(boolean newCreated) {
		this.newCreated = newCreated;
	}

	Integer getRequestHop() {
		return requestHop;
	}

	Map<String, Object> getAttributes() {
		return attributes;
	}
}
