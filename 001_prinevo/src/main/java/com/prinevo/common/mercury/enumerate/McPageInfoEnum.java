/*
 * Binds the title, keywords and description constants to the lower-case string keys that getKey
 * returns.
 */
package com.prinevo.common.mercury.enumerate;

/**
 * 页面信息KEY
 * 
 */
public enum McPageInfoEnum {
    TITLE("title"), KEYWORDS("keywords"), DESCRIPTION("description");

    private String key;

    private McPageInfoEnum(String key) {
        this.key = key;
    }

    public String getKey() {
        return this.key;
    }

}
