/*
 * Declares persistence operations for McSiteConfig records that work only through
 * McSiteConfigExample filters, with no id-based methods and no custom finders. Count, delete and
 * both update variants return row counts; the update variants take the new values plus the filter
 * that picks the rows.
 */
package com.prinevo.common.mercury.dao;

import com.prinevo.common.mercury.example.McSiteConfigExample;
import com.prinevo.common.mercury.model.McSiteConfig;

import java.sql.SQLException;
import java.util.List;

public interface McSiteConfigDAO {
    int countByExample(McSiteConfigExample example) throws SQLException;

    int deleteByExample(McSiteConfigExample example) throws SQLException;

    void insert(McSiteConfig record) throws SQLException;

    void insertSelective(McSiteConfig record) throws SQLException;

    List<McSiteConfig> selectByExample(McSiteConfigExample example) throws SQLException;

    int updateByExampleSelective(McSiteConfig record, McSiteConfigExample example) throws SQLException;

    int updateByExample(McSiteConfig record, McSiteConfigExample example) throws SQLException;
}
