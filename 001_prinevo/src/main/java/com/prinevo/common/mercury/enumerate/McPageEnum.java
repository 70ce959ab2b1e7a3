/*
 * Gives the home, search and result page kinds integer page ids 1 to 3.
 */
package com.prinevo.common.mercury.enumerate;

/**
 * 页面类型
 * 
 */
public enum McPageEnum {
    HOME(1), SEARCH(2), RESULT(3);

    private int pageId;

    private McPageEnum(int pageId) {
        this.pageId = pageId;
    }

    public int getPageId() {
        return this.pageId;
    }

}
