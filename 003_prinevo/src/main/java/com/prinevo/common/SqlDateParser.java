/*
 * Parses date text with java.util.Date.parse into a java.sql.Date; null or empty text yields null.
 */
package com.prinevo.common;

import java.sql.Date;

import org.apache.commons.lang.StringUtils;

/**
 * SqlDateParser -> java.sql.Date
 */
class SqlDateParser implements Parser {
	@Override
	public Object parse(String source) {
		if (StringUtils.isEmpty(source)) {
			return null;
		}
		// Date.parse returns epoch milliseconds, which the java.sql.Date constructor takes.
		return new Date(java.util.Date.parse(source));
	}
}
