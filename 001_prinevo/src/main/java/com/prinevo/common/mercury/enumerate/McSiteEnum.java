/*
 * Gives each site constant an integer site id, starting at 1, returned by getSiteId.
 */
package com.prinevo.common.mercury.enumerate;

/**
 * 站点类型
 * 
 */
public enum McSiteEnum {
    PRINEVO(1), YAOWANG(2);

    private int siteId;

    private McSiteEnum(int siteId) {
        this.siteId = siteId;
    }

    public int getSiteId() {
        return this.siteId;
    }

}
