/*
 * Converts text to a boxed float; null or empty text yields null.
 */
package com.prinevo.common;

import org.apache.commons.lang.StringUtils;

/**
 * FloatParser float->FloatParser
 */
class FloatParser implements Parser {
	@Override
	public Object parse(String source) {
		if (StringUtils.isEmpty(source)) {
			return null;
		}
		return Float.parseFloat(source);
	}
}
