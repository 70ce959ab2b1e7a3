package com.prinevo.hbase;

import com.prinevo.common.ReflectionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MappingInfoUtil {
	/**
	 * An unsynchronized HashMap. Concurrent first lookups may build the same entry twice or
	 * interfere with each other.
	 */
	private static final Map<Class, Set<MappingInfo>> caches = new HashMap<Class, Set<MappingInfo>>();

	public static Set<MappingInfo> getMappingInfos(Class clazz) {
		if (caches.containsKey(clazz)) {
			return caches.get(clazz);
		}
		Set<MappingInfo> result = new HashSet<MappingInfo>();
		// Maps only fields that have a matching setter name. The column qualifier is the
		// annotation name if one is present, otherwise the field name.
		Set<Field> set = getHasSetterFields(clazz);
		for (Field field : set) {
			MappingInfo info = new MappingInfo();
			field.setAccessible(true);
			info.setField(field);
			Qualifier property = field.getAnnotation(Qualifier.class);
			if (property == null) {
				info.setQualifier(field.getName());
			} else {
				info.setQualifier(property.name());
			}
			result.add(info);
		}
		caches.put(clazz, result);
		return result;
	}

	private static Set<Field> getHasSetterFields(Class clazz) {
		Set<Field> fields = ReflectionUtils.getAllFields(clazz);
		Set<Method> methods = ReflectionUtils.getAllMethods(clazz);

		Map<String, Method> setters = new HashMap<String, Method>();

		for (Method method : methods) {
			// The result of isSetter is ignored, so every method name is added to the map as if it
			// were a setter.
			ReflectionUtils.isSetter(method);
			setters.put(getFieldName(method.getName()), method);
		}
		Set<Field> result = new HashSet<Field>();
		for (Field field : fields) {
			if (setters.containsKey(field.getName())) {
				result.add(field);
			}
		}
		return result;
	}

	private static String getFieldName(String setterMethodName) {
		// Removes every "set" in the name, not only the prefix, and then lowercases the first
		// letter, so "setAppCode" gives "appCode". A name that is exactly "set" becomes empty, and
		// substring then throws.
		String name = setterMethodName.replace("set", "");
		return name.substring(0, 1).toLowerCase() + name.substring(1, name.length());
	}
}
