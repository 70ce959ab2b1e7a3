/*
 * Converts decimal text to a boxed long; null or empty text yields null.
 */
package com.prinevo.common;

import org.apache.commons.lang.StringUtils;

/**
 * LongParser long -> LongParser
 */
class LongParser implements Parser {
	@Override
	public Object parse(String source) {
		if (StringUtils.isEmpty(source)) {
			return null;
		}
		return Long.parseLong(source);
	}
}
