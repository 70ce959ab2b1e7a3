/*
 * Static helpers that turn an HttpServletRequest into strings for logging: the client address, the
 * full URL, the request line, and header and parameter dumps with one value per line.
 */
package com.prinevo.cal.internal.util;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

public class WebUtil {
	/**
	 * Read once; every dump line ends with it, so the line endings follow the platform.
	 */
	private static final String LINESEPARATOR = System.getProperty("line.separator");

	/**
	 * The x-forwarded-for header when present, else the peer address.
	 */
	public static String getClientIp(HttpServletRequest request) {
		String ip = request.getHeader("x-forwarded-for");
		// The header is returned unparsed, so after several proxies it holds the whole
		// comma-separated list. Only a missing header falls back to the peer address.
		return ip == null ? request.getRemoteAddr() : ip;
	}

	/**
	 * The request URL with its query string.
	 */
	public static String getRequestFullUrl(HttpServletRequest request) {
		// getRequestURL excludes the query string; "?" and the query are appended only when one
		// exists, e.g. /a plus x=1 gives /a?x=1.
		StringBuffer url = request.getRequestURL();
		if (request.getQueryString() != null) {
			url.append('?').append(request.getQueryString());
		}
		return url.toString();
	}

	/**
	 * For example "GET /cart.action HTTP/1.1".
	 */
	public static String getRequestMethodInfo(HttpServletRequest request) {
		return new StringBuilder(request.getMethod()).append(' ').append(request.getRequestURI()).append(' ').append(request.getProtocol()).toString();
	}

	/**
	 * One "name: value" line a header value.
	 */
	public static String getRequestHeadersInfo(HttpServletRequest request) {
		StringBuilder sb = new StringBuilder();
		for (Enumeration<?> names = request.getHeaderNames(); names.hasMoreElements();) {
			String name = (String) names.nextElement();
			// A repeated header yields one line per value, e.g. two Accept values give two
			// "Accept: ..." lines; a request with no headers gives "".
			for (Enumeration<?> values = request.getHeaders(name); values.hasMoreElements();) {
				sb.append(name).append(": ").append(values.nextElement()).append(LINESEPARATOR);
			}
		}
		return sb.toString();
	}

	/**
	 * One "name=value" line a parameter value.
	 */
	public static String getRequestParamtersInfo(HttpServletRequest request) {
		StringBuilder sb = new StringBuilder();
		for (Enumeration<?> names = request.getParameterNames(); names.hasMoreElements();) {
			String name = (String) names.nextElement();
			// A repeated parameter yields one line per value, e.g. ?a=1&a=2 gives the lines "a=1"
			// and "a=2".
			for (String value : request.getParameterValues(name)) {
				sb.append(name).append('=').append(value).append(LINESEPARATOR);
			}
		}
		return sb.toString();
	}
}
