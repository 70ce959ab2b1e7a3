/*
 * Holds one page row, linked to its site by mcSiteId, along with fields that are not table
 * columns: the site, the page info, the JS and CSS resource lists and a map of attributes by key.
 * The collections start empty, so addJs, addCss and addAttr work on a new object without setup.
 * The set methods install the caller's own collection instead, and later add calls write into it.
 * The two string setters trim their input and keep null as null.
 */
package com.prinevo.common.mercury.model;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 
 * 页面表
 * 
 */
public class McPage {
    private Integer id;

    private Integer mcSiteId;

    private Integer pageId;

    private String pageName;

    private String pageUrl;

    // 非表字段
    private McSite mcSite;

    // 非表字段
    private McPageInfo mcPageInfo;

    // 非表字段
    private List<McPageImport> jsList = new LinkedList<McPageImport>();

    // 非表字段
    private List<McPageImport> cssList = new LinkedList<McPageImport>();

    // 非表字段
    private Map<String, McPageAttr> attributes = new HashMap<String, McPageAttr>();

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

    public Integer getPageId() {
        return pageId;
    }

    public void setPageId(Integer pageId) {
        this.pageId = pageId;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        // Trims surrounding whitespace, so "  Home " is stored as "Home".
        this.pageName = pageName == null ? null : pageName.trim();
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl == null ? null : pageUrl.trim();
    }

    public McSite getMcSite() {
        return mcSite;
    }

    public void setMcSite(McSite mcSite) {
        this.mcSite = mcSite;
    }

    public McPageInfo getMcPageInfo() {
        return mcPageInfo;
    }

    public void setMcPageInfo(McPageInfo mcPageInfo) {
        this.mcPageInfo = mcPageInfo;
    }

    public List<McPageImport> getJsList() {
        return jsList;
    }

    /**
     * Keeps the caller's list reference, so later addJs calls change that list; passing null makes
     * addJs throw NullPointerException.
     */
    public void setJsList(List<McPageImport> jsList) {
        this.jsList = jsList;
    }

    /**
     * Appends in call order. With the default LinkedList this returns true every time, even for
     * duplicates and nulls.
     */
    public boolean addJs(McPageImport js) {
        return this.jsList.add(js);
    }

    public List<McPageImport> getCssList() {
        return cssList;
    }

    public void setCssList(List<McPageImport> cssList) {
        this.cssList = cssList;
    }

    /**
     * Appends in call order, like addJs.
     */
    public boolean addCss(McPageImport css) {
        return this.cssList.add(css);
    }

    /**
     * Returns the live map, so callers can change the page's attributes through it.
     */
    public Map<String, McPageAttr> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, McPageAttr> attributes) {
        this.attributes = attributes;
    }

    /**
     * 增加属性
     * 
     * @param key
     * @param attr
     * 
     */
    public void addAttr(String key, McPageAttr attr) {
        // With the default HashMap, a second attr under the same key replaces the first, so the
        // last call for a key wins.
        this.attributes.put(key, attr);
    }

    /**
     * 获取指定key的属性
     * 
     * @param key
     * @return
     */
    public McPageAttr getAttr(String key) {
        // Returns null both when the key is absent and when null was stored under it.
        return this.attributes.get(key);
    }
}
