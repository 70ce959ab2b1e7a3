/*
 * Struts 2 interceptor that marks each response it wraps as not to be cached, then continues the
 * chain.
 */
package com.prinevo.common.interceptor;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

public class CommonInterceptor extends AbstractInterceptor {

	@Override
	public String intercept(ActionInvocation invocation) throws Exception {
		HttpServletResponse response = ServletActionContext.getResponse();
		response.setHeader("Cache-Control", "no-cache, no-store, private");
		response.setHeader("Pragma", "no-cache");
		return invocation.invoke();
	}

	private static final long serialVersionUID = -5576696323327038868L;

}
