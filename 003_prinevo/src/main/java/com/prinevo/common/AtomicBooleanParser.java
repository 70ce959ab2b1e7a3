/*
 * Converts text to a new AtomicBoolean; null or empty text yields null instead.
 */
package com.prinevo.common;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang.StringUtils;

/**
 * AtomicBoolean -> AtomicBooleanParser
 */
class AtomicBooleanParser implements Parser {

	@Override
	public Object parse(String source) {
		if (StringUtils.isEmpty(source)) {
			return null;
		}
		// "TRUE" in any case gives true, while "yes" or "1" gives false.
		return new AtomicBoolean(Boolean.valueOf(source));
	}

}
