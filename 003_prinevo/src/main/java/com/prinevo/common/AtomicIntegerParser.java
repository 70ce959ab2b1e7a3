/*
 * Converts decimal text to a new AtomicInteger; null or empty text yields null.
 */
package com.prinevo.common;

import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang.StringUtils;

/**
 * AtomicInteger -> AtomicIntegerParser
 */
class AtomicIntegerParser implements Parser {

	@Override
	public Object parse(String source) {
		if (StringUtils.isEmpty(source)) {
			return null;
		}
		// Non-numeric or out-of-range text, such as "2147483648", throws NumberFormatException.
		return new AtomicInteger(Integer.valueOf(source));
	}

}
