/*
 * Gives the JS and CSS page resource kinds integer type codes 1 and 2.
 */
package com.prinevo.common.mercury.enumerate;

/**
 * 页面相关资源类型
 * 
 */
public enum McPageImportTypeEnum {
    JS(1), CSS(2);

    private int type;

    private McPageImportTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

}
