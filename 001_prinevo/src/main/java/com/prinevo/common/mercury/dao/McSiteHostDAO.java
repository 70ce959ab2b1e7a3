/*
 * Declares persistence operations for McSiteHost records through McSiteHostExample filters, with
 * no id-based methods, plus findAll for fetching every host record without a filter. Count, delete
 * and update return row counts.
 */
package com.prinevo.common.mercury.dao;

import com.prinevo.common.mercury.example.McSiteHostExample;
import com.prinevo.common.mercury.model.McSiteHost;

import java.sql.SQLException;
import java.util.List;

public interface McSiteHostDAO {
    int countByExample(McSiteHostExample example) throws SQLException;

    int deleteByExample(McSiteHostExample example) throws SQLException;

    void insert(McSiteHost record) throws SQLException;

    void insertSelective(McSiteHost record) throws SQLException;

    List<McSiteHost> selectByExample(McSiteHostExample example) throws SQLException;

    int updateByExampleSelective(McSiteHost record, McSiteHostExample example) throws SQLException;

    int updateByExample(McSiteHost record, McSiteHostExample example) throws SQLException;

    /**
     * Takes no parameter and declares no checked exception.
     */
    List<McSiteHost> findAll();
}
