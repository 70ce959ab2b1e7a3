/*
 * Drives each way that CAL records a call and checks what it writes to the spool: the servlet
 * filter, the Struts2 interceptor, the Spring MVC interceptor, an advised Spring bean, and CalAPI.
 * Every mock request carries a tracing cookie and a user id cookie. Each test finds its own record
 * by the request id built from its URI. Both topics are cleared before every test.
 */
package com.prinevo.cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSONObject;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.ActionProxy;
import com.prinevo.Spool;
import com.prinevo.cal.api.CalAPI;
import com.prinevo.cal.api.dto.CalUserDefinedLog;
import com.prinevo.cal.api.dto.CalUserDefinedMethodCallLog;
import com.prinevo.cal.web.filter.CalFilter;
import com.prinevo.cal.web.spring.CalSpring3WebHandlerInterceptor;
import com.prinevo.cal.web.struts2.interceptor.CalStruts2Interceptor;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Date;
import java.util.HashMap;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;

import org.apache.struts2.StrutsStatics;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.method.HandlerMethod;

public class CalTest {

	@Before
	public void clearSpool() {
		Spool.clear("calqueue");
		Spool.clear("calUserDefinedLog");
	}

	/**
	 * The tracing cookie value has spaces around it, and the records are looked up under the URI
	 * prefixed with G- and no spaces. The logged request id must therefore be the trimmed cookie
	 * value. The prinevo_uid cookie supplies the userId of 42.
	 */
	private static MockHttpServletRequest request(String uri) {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", uri);
		request.setQueryString("q=1");
		request.addParameter("q", "1");
		request.setCookies(new Cookie("yhd-dtrgid", " G-" + uri + " "), new Cookie("prinevo_uid", "42"));
		return request;
	}

	@Test
	public void filterLogsEveryRequest() throws Exception {
		// An empty chain stands for a request that succeeds.
		new CalFilter().doFilter(request("/ok.html"), new MockHttpServletResponse(), new FilterChain() {
			public void doFilter(ServletRequest request, ServletResponse response) {
			}
		});
		// A chain that throws this instance. The filter must rethrow the very same object, which
		// assertSame checks, and must still log the failure with successed set to -1.
		final IOException failure = new IOException("disk full");
		try {
			new CalFilter().doFilter(request("/fail.html"), new MockHttpServletResponse(), new FilterChain() {
				public void doFilter(ServletRequest request, ServletResponse response) throws IOException {
					throw failure;
				}
			});
			fail();
		} catch (IOException e) {
			assertSame(failure, e);
		}
		JSONObject ok = Spool.awaitLog("calqueue", "uniqReqId", "G-/ok.html");
		assertNotNull(ok);
		assertEquals(42L, ok.getLongValue("userId"));
		assertEquals("http://localhost:80/ok.html?q=1", ok.getString("requestUrl"));
		assertEquals(1, ok.getIntValue("successed"));
		assertEquals("testApp", ok.getString("appCode"));
		assertTrue(ok.getString("requestInfo").startsWith("GET /ok.html "));
		JSONObject failed = Spool.awaitLog("calqueue", "uniqReqId", "G-/fail.html");
		assertEquals(-1, failed.getIntValue("successed"));
		assertEquals("java.io.IOException", failed.getString("exceptionClassname"));
		assertTrue(failed.getString("exceptionDesc").contains("disk full"));
	}

	public static class OrderAction {
		public String execute() {
			return "success";
		}
	}

	/**
	 * Builds a JDK dynamic proxy for a single interface. Every call on it goes to the handler.
	 */
	private static <T> T proxy(Class<T> type, InvocationHandler handler) {
		return type.cast(Proxy.newProxyInstance(CalTest.class.getClassLoader(), new Class[] { type }, handler));
	}

	@Test
	public void struts2ActionsAreLoggedWithTheirMethod() throws Exception {
		// Every method of this proxy returns null.
		final ActionProxy actionProxy = proxy(ActionProxy.class, new InvocationHandler() {
			public Object invoke(Object p, Method method, Object[] args) {
				return null;
			}
		});
		final OrderAction action = new OrderAction();
		// Only getAction, getProxy and invoke give real answers, and invoke runs the action. Any
		// other method returns null, which throws NullPointerException if that method returns a
		// primitive, so the interceptor must not call such a method.
		ActionInvocation invocation = proxy(ActionInvocation.class, new InvocationHandler() {
			public Object invoke(Object p, Method method, Object[] args) {
				if (method.getName().equals("getAction")) {
					return action;
				}
				if (method.getName().equals("getProxy")) {
					return actionProxy;
				}
				return method.getName().equals("invoke") ? action.execute() : null;
			}
		});
		// The request and the invocation are put into the thread's ActionContext, where the
		// interceptor looks them up. The finally block clears the context so later tests on this
		// thread do not inherit it.
		ActionContext context = new ActionContext(new HashMap<String, Object>());
		context.put(StrutsStatics.HTTP_REQUEST, request("/order.action"));
		context.setActionInvocation(invocation);
		ActionContext.setContext(context);
		try {
			assertEquals("success", new CalStruts2Interceptor().intercept(invocation));
		} finally {
			ActionContext.setContext(null);
		}
		JSONObject log = Spool.awaitLog("calqueue", "uniqReqId", "G-/order.action");
		assertEquals(OrderAction.class.getName(), log.getString("actionClassname"));
		// For a Struts2 action, the logged method is the action's full class name followed by
		// .execute.
		assertEquals(OrderAction.class.getName() + ".execute", log.getString("actionMethod"));
	}

	public static class OrderController {
		public String show() {
			return "order";
		}
	}

	@Test
	public void springMvcHandlersAreLogged() throws Exception {
		MockHttpServletRequest request = request("/mvc/order");
		HandlerMethod handler = new HandlerMethod(new OrderController(), OrderController.class.getMethod("show"));
		CalSpring3WebHandlerInterceptor interceptor = new CalSpring3WebHandlerInterceptor();
		// preHandle must return true or the request would not go on to the handler.
		// afterCompletion is given a null exception, so the call counts as a success.
		assertTrue(interceptor.preHandle(request, new MockHttpServletResponse(), handler));
		interceptor.afterCompletion(request, new MockHttpServletResponse(), handler, null);
		JSONObject log = Spool.awaitLog("calqueue", "uniqReqId", "G-/mvc/order");
		assertEquals(OrderController.class.getName(), log.getString("actionClassname"));
		assertEquals(OrderController.class.getName() + ".show", log.getString("actionMethod"));
	}

	public interface Greeter {
		String greet(String name);
	}

	public static class PlainGreeter implements Greeter {
		public String greet(String name) {
			if (name == null) {
				throw new IllegalArgumentException("no name");
			}
			return "hello " + name;
		}
	}

	@Test
	public void beanCallsAreLoggedWithTheirParams() throws Exception {
		// cal/aspectContext.xml supplies the greeter bean with CAL's advice around it. The context
		// is closed even when an assertion fails.
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("cal/aspectContext.xml");
		try {
			Greeter greeter = (Greeter) context.getBean("greeter");
			assertEquals("hello aspect-ann", greeter.greet("aspect-ann"));
			try {
				// The null name makes the bean throw. The assertion on the message shows that the
				// advice lets the original exception through.
				greeter.greet(null);
				fail();
			} catch (IllegalArgumentException expected) {
				assertEquals("no name", expected.getMessage());
			}
		} finally {
			context.close();
		}
		// The result is logged as JSON, so a string result appears in its quoted form.
		JSONObject log = Spool.awaitLog("calqueue", "outParam", "\"hello aspect-ann\"");
		assertNotNull(log);
		assertEquals(PlainGreeter.class.getName() + ".greet", log.getString("actionMethod"));
		assertTrue(log.getString("inParam").contains("aspect-ann"));
		assertNotNull(Spool.awaitLog("calqueue", "exceptionClassname", IllegalArgumentException.class.getName()));
	}

	@Test
	public void userDefinedLogsAreSent() throws Exception {
		CalAPI.addCalUserDefinedLog(new CalUserDefinedLog("order-placed", new Date(), "{\"id\":7}", "memo-1"));
		// In a user-defined call log the method name is built from the simple class name,
		// OrderAction.place. The interceptors above use the full name.
		CalAPI.addCalUserDefinedMethodCallLog(new CalUserDefinedMethodCallLog(OrderAction.class, "place", new Object[] { 7 }, "done", null, 12,
				"user-call"));
		JSONObject log = Spool.awaitLog("calUserDefinedLog", "type", "order-placed");
		assertEquals("memo-1", log.getString("memo"));
		assertEquals("testApp", log.getString("appCode"));
		JSONObject call = Spool.awaitLog("calqueue", "memo", "user-call");
		assertEquals("OrderAction.place", call.getString("actionMethod"));
		assertEquals(12, call.getIntValue("costTime"));
		// A null exception leaves the field out of the record altogether.
		assertNull(call.get("exceptionClassname"));
	}
}
