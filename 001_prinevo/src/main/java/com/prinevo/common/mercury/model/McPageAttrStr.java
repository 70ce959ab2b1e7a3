/*
 * String value of one page attribute, kept with that attribute's id; as a McPageAttr it gives the
 * trimmed value back from generateString.
 */
package com.prinevo.common.mercury.model;

/**
 * 
 * 页面属性字符串值表
 * 
 */
public class McPageAttrStr extends McPageAttr {
    private Integer mcPageAttrId;

    private String attrValue;

    public Integer getMcPageAttrId() {
        return mcPageAttrId;
    }

    public void setMcPageAttrId(Integer mcPageAttrId) {
        this.mcPageAttrId = mcPageAttrId;
    }

    public String getAttrValue() {
        return attrValue;
    }

    public void setAttrValue(String attrValue) {
        // " red " is stored as "red"; null stays null.
        this.attrValue = attrValue == null ? null : attrValue.trim();
    }

    // 输出字符串值
    protected String generateString() {
        // Returns null when no value has been set.
        return attrValue;
    }
}
