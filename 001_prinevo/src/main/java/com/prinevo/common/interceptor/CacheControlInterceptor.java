/*
 * Struts 2 interceptor that, before the action runs, sets Expires to period minutes from now and
 * Last-Modified to now on the response.
 */
package com.prinevo.common.interceptor;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

/**
 * 描述 页面缓存控制拦截器
 * 
 */
public class CacheControlInterceptor implements Interceptor {
	private static final long serialVersionUID = 1238959007592942475L;

	private int period;

	public void destroy() {

	}

	public void init() {

	}

	public String intercept(ActionInvocation invocation) throws Exception {
		HttpServletResponse response = ServletActionContext.getResponse();
		// For a period of 30, this adds 30 × 60 × 1000 = 1800000 ms; an unset period stays 0, so
		// Expires equals now.
		response.setDateHeader("Expires", System.currentTimeMillis() + 60 * 1000 * period);
		response.setDateHeader("Last-Modified", System.currentTimeMillis());
		return invocation.invoke();
	}

	/**
	 * @param period 周期（单位：分钟）
	 */
	public void setPeriod(int period) {
		this.period = period;
	}
}
