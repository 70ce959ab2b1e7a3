/*
 * Converts text to a Float, accepting forms such as "1.5" or "NaN".
 */
package com.prinevo.common;

/**
 * FloatParser -> FloatObjectParser
 */
class FloatObjectParser implements Parser {

	@Override
	public Object parse(String source) {
		return Float.valueOf(source);
	}

}
