/*
 * Gives the two page attribute value kinds, string and select, integer codes 1 and 2.
 */
package com.prinevo.common.mercury.enumerate;

/**
 * 页面属性值类型
 * 
 */
public enum McPageAttrTypeEnum {
    STRING(1), SELECT(2);

    private int type;

    private McPageAttrTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

}
