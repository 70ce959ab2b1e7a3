/*
 * Reads text as epoch milliseconds into a java.util.Date; null or empty text yields null.
 */
package com.prinevo.common;

import java.util.Date;

import org.apache.commons.lang.StringUtils;

/**
 * date->DateParser
 */
class DateParser implements Parser {
	@Override
	public Object parse(String source) {
		if (StringUtils.isEmpty(source)) {
			return null;
		}
		// "86400000" gives one day after 1970-01-01 UTC.
		return new Date(Long.valueOf(source));
	}
}
