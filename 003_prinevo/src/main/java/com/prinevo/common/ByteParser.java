/*
 * Converts decimal text to a Byte in -128..127; null or empty text yields null.
 */
package com.prinevo.common;

import org.apache.commons.lang.StringUtils;

/**
 * ByteParser
 */
class ByteParser implements Parser {
	@Override
	public Object parse(String source) {
		if (StringUtils.isEmpty(source)) {
			return null;
		}
		return Byte.parseByte(source);
	}
}
