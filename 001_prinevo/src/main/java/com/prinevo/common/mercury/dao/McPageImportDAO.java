/*
 * Declares persistence operations for McPageImport records through McPageImportExample filters,
 * with no id-based methods, plus a finder listing the imports of one site. Count, delete and
 * update return row counts; inserts return nothing.
 */
package com.prinevo.common.mercury.dao;

import com.prinevo.common.mercury.example.McPageImportExample;
import com.prinevo.common.mercury.model.McPageImport;

import java.sql.SQLException;
import java.util.List;

public interface McPageImportDAO {
    int countByExample(McPageImportExample example) throws SQLException;

    int deleteByExample(McPageImportExample example) throws SQLException;

    void insert(McPageImport record) throws SQLException;

    void insertSelective(McPageImport record) throws SQLException;

    List<McPageImport> selectByExample(McPageImportExample example) throws SQLException;

    int updateByExampleSelective(McPageImport record, McPageImportExample example) throws SQLException;

    int updateByExample(McPageImport record, McPageImportExample example) throws SQLException;

    /**
     * Declares no checked exception, unlike the example-based methods.
     */
    List<McPageImport> findPageImportsBySite(Integer siteId);
}
