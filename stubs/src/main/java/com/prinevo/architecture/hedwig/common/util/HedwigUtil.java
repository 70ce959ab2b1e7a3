/*
 * Stand-in for the class-name helper of the maker's Hedwig RPC framework, which can't be had.
 */
package com.prinevo.architecture.hedwig.common.util;

public class HedwigUtil {

	/**
	 * The class name of an object without a CGLIB "$$" suffix; for a Class its own name.
	 */
	public static String getRawClassName(Object object) {
		if (object == null) {
			return null;
		}
		String name = object instanceof Class ? ((Class<?>) object).getName() : object.getClass().getName();
		int index = name.indexOf("$$");
		return index < 0 ? name : name.substring(0, index);
	}
}
