/*
 * Converts decimal text to a Short in -32768..32767; null or empty text yields null.
 */
package com.prinevo.common;

import org.apache.commons.lang.StringUtils;

/**
 * ShortParser
 */
class ShortParser implements Parser {
	@Override
	public Object parse(String source) {
		if (StringUtils.isEmpty(source)) {
			return null;
		}
		return Short.parseShort(source);
	}
}
