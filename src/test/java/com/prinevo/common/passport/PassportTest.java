/*
 * Checks the login cookie handled by UserTokenCookie, the login check in LoginFront, and
 * MemCacheSession. setUp sets the token cookie name to "ut" and a login timeout of 30 minutes.
 * tearDown restores the settings and clears this thread's ActionContext. The login helper writes a
 * token through UserTokenCookie and returns the cookie it set, and requestWith feeds that cookie
 * back on a request to test reading, refresh and rejection.
 */
package com.prinevo.common.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.util.OgnlValueStack;
import com.prinevo.MercuryContext;
import com.prinevo.common.interceptor.LoginFront;
import com.prinevo.common.util.Encrypter;
import com.prinevo.common.util.MemcachedProxy;
import com.prinevo.common.util.MemcachedProxyTest;

import java.net.URLEncoder;

import javax.servlet.http.Cookie;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class PassportTest {

	@Before
	public void setUp() throws Exception {
		MercuryContext.get();
		MercuryContext.settings("siteType", "1", "userTokenName", "ut", "loginTimeOut", "30");
	}

	@After
	public void tearDown() {
		MercuryContext.settings("siteType", "1");
		ActionContext.setContext(null);
	}

	/**
	 * The age is subtracted from the current time, so token(20 * 60000L) looks twenty minutes old.
	 */
	private static UserToken token(long age) {
		UserToken token = new UserToken();
		token.setName("alice");
		token.setPassword("pw");
		token.setTimeStamp(System.currentTimeMillis() - age);
		return token;
	}

	private static MockHttpServletRequest requestWith(Cookie cookie) {
		MockHttpServletRequest request = new MockHttpServletRequest();
		if (cookie != null) {
			request.setCookies(cookie);
		}
		return request;
	}

	/**
	 * The cookie is expected to be a session cookie (max age -1) on the site domain and the root
	 * path.
	 */
	private static Cookie login(UserToken token) {
		MockHttpServletResponse response = new MockHttpServletResponse();
		new UserTokenCookie(new MockHttpServletRequest(), response).setUserToken(token);
		Cookie cookie = response.getCookie("ut");
		assertEquals("prinevo.test", cookie.getDomain());
		assertEquals("/", cookie.getPath());
		assertEquals(-1, cookie.getMaxAge());
		return cookie;
	}

	@Test
	public void theLoginCookieIsReadBack() {
		Cookie cookie = login(token(0));
		// The value is encrypted, so the plain user name must not appear in it.
		assertFalse(cookie.getValue().contains("alice"));
		UserTokenCookie read = new UserTokenCookie(requestWith(cookie), new MockHttpServletResponse());
		assertTrue(read.isLogin());
		assertEquals("alice", read.getUserToken().getName());
		assertFalse(new UserTokenCookie(requestWith(null), new MockHttpServletResponse()).isLogin());
	}

	@Test
	public void oldTokensAreRefreshedOrRefused() throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		// A twenty-minute-old token is inside the timeout and is expected to be reissued: the new
		// cookie is URL-decoded, decrypted and split on ":!!:", and its timestamp must be less
		// than a minute old.
		assertTrue(new UserTokenCookie(requestWith(login(token(20 * 60000L))), response).isLogin());
		Cookie refreshed = response.getCookie("ut");
		assertNotNull(refreshed);
		assertTrue(System.currentTimeMillis() - UserToken.buildTokenObj(Encrypter.decrypt(java.net.URLDecoder.decode(refreshed.getValue(), "UTF-8")), ":!!:").getTimeStamp() < 60000L);

		response = new MockHttpServletResponse();
		// Past the 30-minute timeout the login fails and the cookie is cleared with max age 0.
		assertFalse(new UserTokenCookie(requestWith(login(token(31 * 60000L))), response).isLogin());
		assertEquals(0, response.getCookie("ut").getMaxAge());

		// A value that decrypts to name and password with no timestamp, and a value that does not
		// decrypt, are both expected to be refused.
		String forged = URLEncoder.encode(Encrypter.encrypt("alice:!!:pw"), "UTF-8");
		assertFalse(new UserTokenCookie(requestWith(new Cookie("ut", forged)), new MockHttpServletResponse()).isLogin());
		assertFalse(new UserTokenCookie(requestWith(new Cookie("ut", "tampered")), new MockHttpServletResponse()).isLogin());
	}

	/**
	 * Pushed onto the value stack as the action, so that LoginFront can hand it the token through
	 * setUserToken and the test can read it back.
	 */
	public static class Page {
		private UserToken userToken;

		public UserToken getUserToken() {
			return userToken;
		}

		public void setUserToken(UserToken userToken) {
			this.userToken = userToken;
		}
	}

	@Test
	public void loginFrontPutsTheTokenOnTheValueStack() throws Exception {
		OgnlValueStack stack = new OgnlValueStack();
		Page page = new Page();
		stack.push(page);
		// The ActionContext must be built on the stack's own context map and given the stack, so
		// that LoginFront finds the page object on it.
		ActionContext context = new ActionContext(stack.getContext());
		context.setValueStack(stack);
		ActionContext.setContext(context);
		assertTrue(LoginFront.isLogin(requestWith(login(token(0))), new MockHttpServletResponse()));
		assertEquals("alice", page.getUserToken().getName());
		assertEquals("alice", stack.findValue("userToken.name"));
		assertFalse(LoginFront.isLogin(requestWith(null), new MockHttpServletResponse()));
	}

	@Test
	public void sessionValuesGoToTheHttpSessionOrToMemcached() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		// With the cached setting off, the value goes straight into the servlet session.
		new MemCacheSession(request, new MockHttpServletResponse()).setAttribute("cart", "3 items");
		assertEquals("3 items", request.getSession().getAttribute("cart"));

		MemcachedProxyTest.servers();
		// With cached on, MemCacheSession is expected to store values in memcached under the
		// attribute name, an underscore and the session id, and to send that 32-character id in a
		// msessionid cookie.
		MercuryContext.settings("siteType", "1", "cached", "true");
		MockHttpServletResponse response = new MockHttpServletResponse();
		MemCacheSession session = new MemCacheSession(new MockHttpServletRequest(), response);
		session.setAttribute("cart", "4 items");
		String id = session.getMsessionid();
		assertEquals(32, id.length());
		assertEquals(id, response.getCookie("msessionid").getValue());
		assertEquals("4 items", MemcachedProxy.getInstance().get("cart_" + id));
		// A second session built from the msessionid cookie reads the same value, and
		// removeAttribute deletes the memcached key.
		MemCacheSession again = new MemCacheSession(requestWith(response.getCookie("msessionid")), new MockHttpServletResponse());
		assertEquals("4 items", again.getAttribute("cart"));
		again.removeAttribute("cart");
		assertNull(MemcachedProxy.getInstance().get("cart_" + id));
	}
}
