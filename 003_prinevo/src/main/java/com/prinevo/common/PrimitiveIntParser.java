/*
 * Converts decimal text to a boxed int; null or empty text yields null.
 */
package com.prinevo.common;

import org.apache.commons.lang.StringUtils;

/**
 * PrimitiveIntParser
 */
class PrimitiveIntParser implements Parser {
	@Override
	public Object parse(String source) {
		if (StringUtils.isEmpty(source)) {
			return null;
		}
		return Integer.parseInt(source);
	}
}
