/*
 * Looks up a cookie value on an HTTP request by name, ignoring case, returning the first match or
 * null when the request has no cookies or none matches.
 */
package com.prinevo.cal.internal.util;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

public class CookieUtils {

	public static String getCookieValue(final HttpServletRequest httpServletRequest, final String cookieName) {

		String returnValue = null;

		final Cookie[] cookies = httpServletRequest.getCookies();

		if (ArrayUtils.isNotEmpty(cookies)) {

			for (final Cookie oneCookie : cookies) {
				// ignore case
				if (StringUtils.equalsIgnoreCase(cookieName, oneCookie.getName())) {
					returnValue = oneCookie.getValue();
					break;
				}
			}

		}

		return returnValue;

	}

}
