/*
 * Builds a BigDecimal from the text; "1.50" keeps its scale of 2.
 */
package com.prinevo.common;

import java.math.BigDecimal;

/**
 * BigDecimalParser
 */
class BigDecimalParser implements Parser {
	
	public Object parse(String source) {
		return new BigDecimal(source);
	}
}
