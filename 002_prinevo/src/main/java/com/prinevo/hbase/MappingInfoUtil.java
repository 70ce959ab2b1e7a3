/*
 * Builds, for each class, the set of MappingInfo entries for fields that have a setter with a
 * matching name, and caches that set in a static map for reuse. Each entry's qualifier is the
 * @Qualifier name when the annotation is present, and the field name otherwise. Cached sets are
 * returned directly, so every caller shares the same set and MappingInfo objects.
 */
package com.prinevo.hbase;

import com.prinevo.common.ReflectionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MappingInfoUtil {
	/**
	 * Concurrent first lookups may build the same entry twice; both are equal.
	 */
	private static final Map<Class, Set<MappingInfo>> caches = new ConcurrentHashMap<Class, Set<MappingInfo>>();

	public static Set<MappingInfo> getMappingInfos(Class clazz) {
		if (caches.containsKey(clazz)) {
			return caches.get(clazz);
		}
		Set<MappingInfo> result = new HashSet<MappingInfo>();
		Set<Field> set = getHasSetterFields(clazz);
		for (Field field : set) {
			MappingInfo info = new MappingInfo();
			// Done once here so that later MappingInfo reads of private fields succeed.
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
			if (ReflectionUtils.isSetter(method)) {
				// Overloaded setters collapse into one key, and only the key's presence matters.
				setters.put(getFieldName(method.getName()), method);
			}
		}
		Set<Field> result = new HashSet<Field>();
		for (Field field : fields) {
			// The match is by name only, and the setter's parameter type is never compared with
			// the field type.
			if (setters.containsKey(field.getName())) {
				result.add(field);
			}
		}
		return result;
	}

	private static String getFieldName(String setterMethodName) {
		// Removes the "set" prefix and then lowercases the first letter, so "setAppCode" gives
		// "appCode" and "setOffset" gives "offset".
		String name = setterMethodName.substring(3);
		return name.substring(0, 1).toLowerCase() + name.substring(1, name.length());
	}
}
