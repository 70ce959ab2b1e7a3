/*
 * Converts one-character text to a Character; null, empty or the word "null" yields null.
 */
package com.prinevo.common;

/**
 * Character -> CharacterParser
 */
class CharacterParser implements Parser {

	@Override
	public Object parse(String source) {
		if (source == null || "null".equals(source) || "".equals(source)) {
			return null;
		}else if (source.length() > 1){
			// Text longer than one character throws rather than being cut to its first character.
			throw new RuntimeException("无法将" + source + "转化为Character类型。");
		}
		return source.charAt(0);
	}

}
