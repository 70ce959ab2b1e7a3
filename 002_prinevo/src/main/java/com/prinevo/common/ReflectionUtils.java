package com.prinevo.common;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ReflectionUtils {

	/**
	 * Declared fields of the class and of its superclasses.
	 */
	public static Set<Field> getAllFields(Class clazz) {
		Set<Field> result = new HashSet<Field>();
		// Interfaces are not visited.
		for (Class c = clazz; c != null; c = c.getSuperclass()) {
			result.addAll(Arrays.asList(c.getDeclaredFields()));
		}
		return result;
	}

	/**
	 * Declared methods of the class and of its superclasses.
	 */
	public static Set<Method> getAllMethods(Class clazz) {
		// Overridden methods appear once for each class that declares them, in no fixed order.
		Set<Method> result = new HashSet<Method>();
		for (Class c = clazz; c != null; c = c.getSuperclass()) {
			result.addAll(Arrays.asList(c.getDeclaredMethods()));
		}
		return result;
	}

	/**
	 * A non-static method named set... with one parameter.
	 */
	public static boolean isSetter(Method method) {
		// Length over 3 rejects a method named just set; the return type is not checked.
		return method.getName().startsWith("set") && method.getName().length() > 3 && method.getParameterTypes().length == 1
				&& !Modifier.isStatic(method.getModifiers());
	}
}
