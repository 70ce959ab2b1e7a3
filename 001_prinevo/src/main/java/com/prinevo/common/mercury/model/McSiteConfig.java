/*
 * One key and value setting for a site, matched by McSiteConfigExample on site id, key or value.
 * The string setters trim their input.
 */
package com.prinevo.common.mercury.model;

/**
 * 
 * 站点配置表
 * 
 */
public class McSiteConfig {
    private Integer id;

    private Integer mcSiteId;

    private String attrKey;

    private String attrValue;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getMcSiteId() {
        return mcSiteId;
    }

    public void setMcSiteId(Integer mcSiteId) {
        this.mcSiteId = mcSiteId;
    }

    public String getAttrKey() {
        return attrKey;
    }

    public void setAttrKey(String attrKey) {
        // Trimmed here, so a key set as " theme " matches a query for "theme".
        this.attrKey = attrKey == null ? null : attrKey.trim();
    }

    public String getAttrValue() {
        return attrValue;
    }

    public void setAttrValue(String attrValue) {
        this.attrValue = attrValue == null ? null : attrValue.trim();
    }
}
