/*
 * Loads the class named by fully qualified text; null or empty text yields null.
 */
package com.prinevo.common;

import org.apache.commons.lang.StringUtils;

/**
 * ClassParser
 */
class ClassParser implements Parser {
	@Override
	public Object parse(String source) {
		if (StringUtils.isEmpty(source)) {
			return null;
		}
		try {
			return Class.forName(source);
		} catch (ClassNotFoundException e) {
			// An unknown name surfaces as a RuntimeException that wraps the
			// ClassNotFoundException.
			throw new RuntimeException(e);
		}

	}
}
