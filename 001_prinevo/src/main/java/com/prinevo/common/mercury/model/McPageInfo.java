/*
 * Row of the page info table: the title, keywords and description for one page id. Each string
 * setter trims its input and keeps null as null.
 */
package com.prinevo.common.mercury.model;

/**
 * 
 * 页面信息表
 * 
 */
public class McPageInfo {
    private Integer id;

    /**
     * The page this info belongs to; nothing here stops two rows from having the same page id.
     */
    private Integer mcPageId;

    private String title;

    private String keywords;

    private String description;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        // A title made only of spaces becomes the empty string, not null.
        this.title = title == null ? null : title.trim();
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords == null ? null : keywords.trim();
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description == null ? null : description.trim();
    }
}
