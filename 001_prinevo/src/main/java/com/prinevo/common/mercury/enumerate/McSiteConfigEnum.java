/*
 * Binds five site configuration constants to their string keys, returned by getKey, and some keys
 * differ from the constant names.
 */
package com.prinevo.common.mercury.enumerate;

/**
 * 站点配置KEY
 * 
 */
public enum McSiteConfigEnum {
    WWWURL("3wUrl"), HTTPURL("httpurl"), NO3WURL("no3wUrl"), CHINESEURL("chinese"), URL("site");

    private String key;

    private McSiteConfigEnum(String key) {
        this.key = key;
    }

    public String getKey() {
        return this.key;
    }

}
