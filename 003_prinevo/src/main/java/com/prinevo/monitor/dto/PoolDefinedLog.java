package com.prinevo.monitor.dto;

import java.io.Serializable;

/**
 * A pool maintenance log, sent to the monitor as it is.
 */
public class PoolDefinedLog implements Serializable {
	private static final long serialVersionUID = 1L;
	private String appCode;
	private String content;

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
