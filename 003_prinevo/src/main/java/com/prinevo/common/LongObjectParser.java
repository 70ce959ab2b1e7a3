/*
 * Converts decimal text to a Long; non-numeric text throws NumberFormatException.
 */
package com.prinevo.common;

/**
 * LongParser -> LongObjectParser
 */
class LongObjectParser implements Parser {

	@Override
	public Object parse(String source) {
		return Long.valueOf(source);
	}

}
