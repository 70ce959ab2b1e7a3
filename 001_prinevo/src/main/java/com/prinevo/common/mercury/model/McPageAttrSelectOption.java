/*
 * Attribute subclass holding a list of select entries, which toString renders as HTML option
 * elements.
 */
package com.prinevo.common.mercury.model;

import java.util.LinkedList;
import java.util.List;

/**
 * 页面属性下拉选项抽象
 * 
 */
public class McPageAttrSelectOption extends McPageAttr {
    // 非表字段
    private List<McPageAttrSelect> options = new LinkedList<McPageAttrSelect>();

    protected String generateString() {
        StringBuilder sb = new StringBuilder(128);
        // Appends in list order with no separator, so an entry with value v1 and text Red gives
        // <option value="v1">Red</option>; an empty list gives "".
        for (McPageAttrSelect o : options) {
            sb.append("<option ").append("value=\"").append(o.getOptionValue()).append("\">").append(o.getOptionText())
                    .append("</option>");
        }
        return sb.toString();
    }

    public List<McPageAttrSelect> getOptions() {
        return options;
    }

    public void setOptions(List<McPageAttrSelect> options) {
        this.options = options;
    }

    public boolean addOption(McPageAttrSelect option) {
        return this.options.add(option);
    }
}
