/*
 * Checks that ExceptionHandlerInterceptor turns an exception thrown by the action invocation into
 * the "system_error" result and stores that exception on the request. It also checks that one
 * error_log row is written while the enableerrorlog setting is on. A dynamic proxy supplies the
 * failing invocation, and HeaderInterceptorsTest.servletContext installs the mock request that the
 * interceptor reads. Row counts taken before and after each call show how many rows were added.
 */
package com.prinevo.common.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.opensymphony.xwork2.ActionInvocation;
import com.prinevo.MercuryContext;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

import javax.servlet.http.Cookie;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;

public class ExceptionHandlerInterceptorTest {

	/**
	 * Every method called on the proxy, invoke included, rethrows the same exception object, which
	 * is why the test can later use assertSame against the request attribute.
	 */
	static ActionInvocation failing(final Exception failure) {
		return (ActionInvocation) Proxy.newProxyInstance(ActionInvocation.class.getClassLoader(), new Class[] { ActionInvocation.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
						throw failure;
					}
				});
	}

	/**
	 * Gives the logger a forwarded-for header, a referer header in upper case, one cookie and one
	 * parameter, so the logged row can be checked for client IP, header text, parameter text and
	 * the absence of cookie values.
	 */
	private static MockHttpServletRequest request() {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/shop/cart.action");
		request.addHeader("x-forwarded-for", "10.1.2.3");
		request.addHeader("REFERER", "http://ref.test/");
		request.setCookies(new Cookie("ut", "abc"));
		request.addParameter("item", "42");
		return request;
	}

	@Test
	public void failureGivesTheErrorResultAndAnErrorLogRow() throws Exception {
		MercuryContext.get();
		JdbcTemplate jdbc = MercuryContext.jdbc();
		int before = jdbc.queryForInt("select count(*) from error_log");
		MockHttpServletRequest request = request();
		HeaderInterceptorsTest.servletContext(request);
		IllegalStateException failure = new IllegalStateException("cart broke");
		try {
			// The finally restores siteType alone, which drops enableerrorlog, so the second call
			// at the end of the test is expected to add no row.
			MercuryContext.settings("siteType", "1", "enableerrorlog", "true");
			assertEquals("system_error", new ExceptionHandlerInterceptor().intercept(failing(failure)));
		} finally {
			MercuryContext.settings("siteType", "1");
		}
		assertSame(failure, request.getAttribute("exception"));
		assertEquals(before + 1, jdbc.queryForInt("select count(*) from error_log"));
		Map<String, Object> row = jdbc.queryForMap("select * from error_log order by id desc limit 1");
		// The access URL is expected to be rebuilt from the mock request's default host, port 80
		// and the request URI.
		assertEquals("http://localhost:80/shop/cart.action", row.get("ACCESSURL"));
		assertEquals("10.1.2.3", row.get("CLIENTIP"));
		String cookies = (String) row.get("COOKIES");
		// COOKIES is expected to start with the cookie name and to hold the parameter as "name:
		// value" and the referer under its lower-cased header name; the next assertion checks that
		// the cookie value itself is left out.
		assertTrue(cookies.startsWith("ut\n") && cookies.contains("item: 42") && cookies.contains("referer=http://ref.test/"));
		assertTrue(!cookies.contains("abc"));
		assertTrue(((String) row.get("STACKMESSAGE")).startsWith("java.lang.IllegalStateException:cart broke"));

		HeaderInterceptorsTest.servletContext(request());
		assertEquals("system_error", new ExceptionHandlerInterceptor().intercept(failing(failure)));
		assertEquals(before + 1, jdbc.queryForInt("select count(*) from error_log"));
	}
}
