/*
 * Declares persistence operations for McPageAttrSelect records that work only through
 * McPageAttrSelectExample filters, with no id-based methods, plus finders scoped to one page id or
 * one site id. Inserts return nothing; count, delete and update return row counts.
 */
package com.prinevo.common.mercury.dao;

import com.prinevo.common.mercury.example.McPageAttrSelectExample;
import com.prinevo.common.mercury.model.McPageAttrSelect;

import java.sql.SQLException;
import java.util.List;

public interface McPageAttrSelectDAO {
    int countByExample(McPageAttrSelectExample example) throws SQLException;

    int deleteByExample(McPageAttrSelectExample example) throws SQLException;

    void insert(McPageAttrSelect record) throws SQLException;

    void insertSelective(McPageAttrSelect record) throws SQLException;

    List<McPageAttrSelect> selectByExample(McPageAttrSelectExample example) throws SQLException;

    int updateByExampleSelective(McPageAttrSelect record, McPageAttrSelectExample example) throws SQLException;

    int updateByExample(McPageAttrSelect record, McPageAttrSelectExample example) throws SQLException;

    /**
     * The two finders declare no checked exception, unlike the example-based methods.
     */
    List<McPageAttrSelect> findPageAttrSelectByPage(Integer pageId);

    List<McPageAttrSelect> findPageAttrSelectBySite(Integer siteId);
}
