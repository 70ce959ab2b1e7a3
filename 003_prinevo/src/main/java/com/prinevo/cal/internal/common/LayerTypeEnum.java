package com.prinevo.cal.internal.common;

/**
 * The layer a logged call belongs to.
 */
public enum LayerTypeEnum {
	/**
	 * Codes start at 1, unlike ordinals; store getCode, not the ordinal.
	 */
	ACTION(1), SPRINGBEANSERVICE(2);

	private Integer code;

	private LayerTypeEnum(Integer code) {
		this.code = code;
	}

	public Integer getCode() {
		return code;
	}
}
