package com.prinevo.common.passport;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 读写站点cookie: path 为 "/", 值按UTF-8做URL解码后返回.
 */
public class CookieWrapper {
	private HttpServletRequest request;
	private HttpServletResponse response;

	public CookieWrapper(HttpServletRequest request, HttpServletResponse response) {
		this.request = request;
		this.response = response;
	}

	/**
	 * Null when the request has no such cookie.
	 */
	public String getCookieValue(String name) {
		Cookie[] cookies = request.getCookies();
		if (cookies == null) {
			return null;
		}
		for (Cookie cookie : cookies) {
			// The first cookie with the name wins; a null name throws NullPointerException.
			if (name.equals(cookie.getName())) {
				try {
					// UTF-8 is always supported, so the catch below is not reached in practice.
					return URLDecoder.decode(cookie.getValue(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return null;
	}

	/**
	 * A cookie for the browser session.
	 */
	public void setCookie(String name, String value, String domain) {
		setCookie(name, value, domain, -1);
	}

	/**
	 * @param expire max age in seconds; -1 keeps the cookie for the browser session, 0 drops it
	 */
	public void setCookie(String name, String value, String domain, int expire) {
		Cookie cookie = new Cookie(name, value);
		// Without a domain the cookie belongs to the request host only.
		if (domain != null && domain.length() > 0) {
			cookie.setDomain(domain);
		}
		cookie.setPath("/");
		cookie.setMaxAge(expire);
		response.addCookie(cookie);
	}

	public void clearCookie(String name, String domain) {
		// Max age 0 with the same path and domain makes the browser drop the cookie.
		setCookie(name, "", domain, 0);
	}
}
