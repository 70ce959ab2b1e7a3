/*
 * Converts decimal text to a BigInteger of any size; null or empty text yields null.
 */
package com.prinevo.common;

import java.math.BigInteger;

import org.apache.commons.lang.StringUtils;

/**
 * BigInteger -> BigIntegerParser
 */
class BigIntegerParser implements Parser {

	@Override
	public Object parse(String source) {
		if (StringUtils.isEmpty(source)) {
			return null;
		}
		return new BigInteger(source);
	}
}
