/*
 * Row of the page resource table: an id, the page id, an import type and a URL. The URL setter
 * trims its input.
 */
package com.prinevo.common.mercury.model;

/**
 * 
 * 页面相关资源表
 * 
 */
public class McPageImport {
    private Integer id;

    private Integer mcPageId;

    /**
     * Compared by McPageImportExample's andImportTypeEqualTo; the meaning of each number is not
     * defined here.
     */
    private Integer importType;

    private String importUrl;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getMcPageId() {
        return mcPageId;
    }

    public void setMcPageId(Integer mcPageId) {
        this.mcPageId = mcPageId;
    }

    public Integer getImportType() {
        return importType;
    }

    public void setImportType(Integer importType) {
        this.importType = importType;
    }

    public String getImportUrl() {
        return importUrl;
    }

    public void setImportUrl(String importUrl) {
        // A URL of only spaces becomes the empty string; null stays null.
        this.importUrl = importUrl == null ? null : importUrl.trim();
    }
}
