/*
 * Base bean for a page attribute row: id, owning page id, type code, key and extra text, with
 * setters that trim strings. toString delegates to generateString, which throws here, so only
 * subclasses that override it can be printed. from copies another attribute's properties onto this
 * one.
 */
package com.prinevo.common.mercury.model;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;

/**
 * 页面属性值表
 * 
 */
public class McPageAttr {
	private static final Logger logger = Logger.getLogger(McPageAttr.class);

	private Integer id;

	private Integer mcPageId;

	private Integer attrType;

	private String attrKey;

	private String attrExtra;

	// 非表字段
	private McPage mcPage;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getMcPageId() {
		return mcPageId;
	}

	public void setMcPageId(Integer mcPageId) {
		this.mcPageId = mcPageId;
	}

	public Integer getAttrType() {
		return attrType;
	}

	public void setAttrType(Integer attrType) {
		this.attrType = attrType;
	}

	public String getAttrKey() {
		return attrKey;
	}

	public void setAttrKey(String attrKey) {
		this.attrKey = attrKey == null ? null : attrKey.trim();
	}

	public String getAttrExtra() {
		return attrExtra;
	}

	public void setAttrExtra(String attrExtra) {
		this.attrExtra = attrExtra == null ? null : attrExtra.trim();
	}

	public McPage getMcPage() {
		return mcPage;
	}

	public void setMcPage(McPage mcPage) {
		this.mcPage = mcPage;
	}

	public String toString() {
		return generateString();
	}

	// 子类可重写本方法，输出自己想要的格式
	protected String generateString() {
		// So toString, string concatenation or logging of a plain McPageAttr throws
		// RuntimeException.
		throw new RuntimeException("[must be override by child]");
	}

	public void from(McPageAttr src) {
		try {
			// The destination comes first, so values flow from src into this object; any copy
			// failure is only logged at warn level.
			BeanUtils.copyProperties(this, src);
		} catch (Exception e) {
			// 这个异常通常是不会产生的
			logger.warn(e);
		}
	}
}
