/*
 * Checks the headers that CommonInterceptor and CacheControlInterceptor put on the response. A
 * proxy invocation returns a fixed result, and servletContext installs a fresh Struts
 * ActionContext that holds a mock request and a mock response for the interceptors to read. Other
 * tests in the package reuse servletContext, and here one response object is shared by both
 * interceptor calls.
 */
package com.prinevo.common.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionInvocation;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;

import org.apache.struts2.StrutsStatics;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class HeaderInterceptorsTest {

	/**
	 * Only invoke returns the given result; every other ActionInvocation method called on the
	 * proxy returns null.
	 */
	static ActionInvocation invocation(final String result) {
		return (ActionInvocation) Proxy.newProxyInstance(HeaderInterceptorsTest.class.getClassLoader(), new Class[] { ActionInvocation.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						return method.getName().equals("invoke") ? result : null;
					}
				});
	}

	static MockHttpServletResponse servletContext(MockHttpServletRequest request) {
		MockHttpServletResponse response = new MockHttpServletResponse();
		// A new ActionContext replaces any earlier one on this thread, so each call starts from an
		// empty context map.
		ActionContext.setContext(new ActionContext(new HashMap<String, Object>()));
		ActionContext.getContext().put(StrutsStatics.HTTP_REQUEST, request);
		ActionContext.getContext().put(StrutsStatics.HTTP_RESPONSE, response);
		return response;
	}

	@Test
	public void headersAreOnTheResponse() throws Exception {
		MockHttpServletResponse response = servletContext(new MockHttpServletRequest());
		assertEquals("success", new CommonInterceptor().intercept(invocation("success")));
		assertEquals("no-cache, no-store, private", response.getHeader("Cache-Control"));
		assertEquals("no-cache", response.getHeader("Pragma"));

		CacheControlInterceptor cacheControl = new CacheControlInterceptor();
		// With period 10, Expires is expected to fall ten minutes after Last-Modified; the
		// assertion accepts a gap above 599000 ms and at most 600000 ms.
		cacheControl.setPeriod(10);
		long before = System.currentTimeMillis();
		assertEquals("success", cacheControl.intercept(invocation("success")));
		long expires = (Long) response.getHeaderValue("Expires");
		long lastModified = (Long) response.getHeaderValue("Last-Modified");
		assertTrue(lastModified >= before && expires - lastModified <= 600000L && expires - lastModified > 599000L);
	}
}
