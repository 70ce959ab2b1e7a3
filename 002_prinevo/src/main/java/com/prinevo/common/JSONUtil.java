package com.prinevo.common;

import com.alibaba.fastjson.JSON;

public class JSONUtil {

	/**
	 * Primitives, their wrappers, strings and enums: written as plain text, not as
	 * JSON.
	 */
	public static boolean isSimpleType(Class type) {
		// Boolean and Character are checked by class since they are not Numbers; any CharSequence
		// counts as text.
		return type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class || type == Character.class
				|| CharSequence.class.isAssignableFrom(type) || type.isEnum();
	}

	/**
	 * A null or empty text gives null.
	 */
	public static <T> T toEntity(String json, Class<T> clazz) {
		return json == null || json.length() == 0 ? null : JSON.parseObject(json, clazz);
	}
}
