/*
 * Row of the site host table: a host name belonging to a site id. The setter trims the name.
 */
package com.prinevo.common.mercury.model;

/**
 * 
 * 站点服务器表
 * 
 */
public class McSiteHost {
    private Integer id;

    private Integer mcSiteId;

    private String hostName;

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

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        // " web1 " is stored as "web1"; null stays null.
        this.hostName = hostName == null ? null : hostName.trim();
    }
}
