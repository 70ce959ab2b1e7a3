/*
 * Row of the site table: an id and a site name that the setter trims.
 */
package com.prinevo.common.mercury.model;

/**
 * 
 * 站点表
 * 
 */
public class McSite {
    private Integer id;

    private String siteName;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName == null ? null : siteName.trim();
    }
}
