/*
 * Converts text to a Boolean that is true only for "true" in any case; null or empty text gives
 * null.
 */
package com.prinevo.common;

import org.apache.commons.lang.StringUtils;

/**
 * Boolean -> BooleanObjectParser
 */
class BooleanObjectParser implements Parser {

	@Override
	public Object parse(String source) {
		if (StringUtils.isEmpty(source)) {
			return null;
		}
		return Boolean.valueOf(source);
	}
}
