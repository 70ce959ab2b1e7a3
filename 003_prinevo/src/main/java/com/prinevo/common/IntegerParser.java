/*
 * Converts decimal text to an Integer; null or empty text yields null.
 */
package com.prinevo.common;

import org.apache.commons.lang.StringUtils;

/**
 * Integer -> IntegerParser
 */
class IntegerParser implements Parser {

	@Override
	public Object parse(String source) {
		if (StringUtils.isEmpty(source)) {
			return null;
		}
		// "2147483648" overflows and throws NumberFormatException.
		return Integer.parseInt(source);
	}

}
