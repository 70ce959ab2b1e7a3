/*
 * Converts decimal text to a new AtomicLong; null or empty text yields null.
 */
package com.prinevo.common;

import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.lang.StringUtils;

/**
 * AtomicLong -> AtomicLongParser
 */
class AtomicLongParser implements Parser {

	@Override
	public Object parse(String source) {
		if (StringUtils.isEmpty(source)) {
			return null;
		}
		// Non-numeric or out-of-range text throws NumberFormatException.
		return new AtomicLong(Long.valueOf(source));
	}

}
