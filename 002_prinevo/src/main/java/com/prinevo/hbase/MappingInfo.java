/*
 * Pairs one reflected field with the column qualifier it maps to, reads that field from an entity
 * and turns values into strings. Null becomes an empty string, a Date becomes its epoch
 * milliseconds, types JSONUtil calls simple go through String.valueOf, and everything else becomes
 * fastjson JSON. Reflection errors are logged and give null, or an empty string in the string
 * form.
 */
package com.prinevo.hbase;

import com.alibaba.fastjson.JSONObject;
import com.prinevo.common.JSONUtil;

import java.lang.reflect.Field;
import java.util.Date;

import org.apache.log4j.Logger;

public class MappingInfo {
	private static final Logger logger = Logger.getLogger(MappingInfo.class);
	private String qualifier;
	private Field field;
	private DynQualifier dynQualifier;

	/**
	 * @return the qualifier
	 */
	public String getQualifier() {
		return qualifier;
	}

	/**
	 * @param qualifier
	 *            the qualifier to set
	 */
	public void setQualifier(String qualifier) {
		this.qualifier = qualifier;
	}

	/**
	 * @return the field
	 */
	public Field getField() {
		return field;
	}

	/**
	 * @param field
	 *            the field to set
	 */
	public void setField(Field field) {
		this.field = field;
	}

	public Object getFieldValue(Object src) {
		Object fieldValue = null;
		try {
			// Unlike getFieldStringValue, this does not call setAccessible and relies on
			// MappingInfoUtil having done so; otherwise reading a private field fails and null is
			// returned.
			fieldValue = field.get(src);
		} catch (Exception e) {
			logger.error("getFieldValue error.", e);
		}
		return fieldValue;
	}

	public String getFieldStringValue(Object src) {
		Object fieldValue = null;
		field.setAccessible(true);
		try {
			fieldValue = field.get(src);
		} catch (Exception e) {
			logger.error("getFieldValue error.", e);
		}
		return toString(fieldValue);
	}

	/**
	 * @return the dynQualifier
	 */
	public DynQualifier getDynQualifier() {
		return dynQualifier;
	}

	/**
	 * @param dynQualifier
	 *            the dynQualifier to set
	 */
	public void setDynQualifier(DynQualifier dynQualifier) {
		this.dynQualifier = dynQualifier;
	}

	public static String toString(Object fieldValue) {
		if (fieldValue == null)
			return "";
		Class type = fieldValue.getClass();
		// This is an exact class match, so subclasses of Date skip this branch.
		if (type == Date.class)
			return String.valueOf(((Date) fieldValue).getTime());
		if (JSONUtil.isSimpleType(type))
			return String.valueOf(fieldValue);
		else
			return JSONObject.toJSONString(fieldValue);
	}

}
