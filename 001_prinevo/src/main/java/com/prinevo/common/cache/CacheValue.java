/*
 * Holds a cached value together with a Long version number, so a versioned cas read can be passed
 * back to a versioned write.
 */
package com.prinevo.common.cache;

/**
 * 带版本信息的缓存结构，主要用于cas操作
 */
public class CacheValue {
    private Object value;
    /**
     * Boxed Long, so it stays null until setVersionId is called.
     */
    private Long versionId;

    public Object getValue() {
        return this.value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Long getVersionId() {
        return this.versionId;
    }

    public void setVersionId(Long versionId) {
        this.versionId = versionId;
    }
}
