/*
 * Callback that derives a String from an arbitrary object.
 */
package com.prinevo.hbase;

public interface DynQualifier {
	public String build(Object obj);
}
