/*
 * Converts text to a boolean; null, empty or any text but "true" gives false.
 */
package com.prinevo.common;

/**
 * boolean 
 */
class BooleanParser implements Parser {
	public Object parse(String source) {
		return Boolean.parseBoolean(source);
	}
}
