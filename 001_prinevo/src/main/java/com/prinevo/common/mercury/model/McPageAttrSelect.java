/*
 * Row of the page attribute select option table: an id, the owning page attribute id, and an
 * option's value and display text. The string setters trim their input and leave null as null.
 */
package com.prinevo.common.mercury.model;

/**
 * 
 * 页面属性下拉选项表
 * 
 */
public class McPageAttrSelect {
    private Integer id;

    private Integer mcPageAttrId;

    private String optionValue;

    private String optionText;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getMcPageAttrId() {
        return mcPageAttrId;
    }

    public void setMcPageAttrId(Integer mcPageAttrId) {
        this.mcPageAttrId = mcPageAttrId;
    }

    public String getOptionValue() {
        return optionValue;
    }

    public void setOptionValue(String optionValue) {
        // Trimming happens only on set; a value made only of spaces becomes the empty string, not
        // null.
        this.optionValue = optionValue == null ? null : optionValue.trim();
    }

    public String getOptionText() {
        return optionText;
    }

    public void setOptionText(String optionText) {
        this.optionText = optionText == null ? null : optionText.trim();
    }
}
