/*
 * Declares persistence operations for McPageAttr records, picking rows either through an
 * McPageAttrExample filter or by Integer id, plus a lookup of the records for one site. Count,
 * delete and update methods return row counts, and the update-by-example pair takes both the new
 * values and the filter that picks the rows.
 */
package com.prinevo.common.mercury.dao;

import com.prinevo.common.mercury.example.McPageAttrExample;
import com.prinevo.common.mercury.model.McPageAttr;

import java.sql.SQLException;
import java.util.List;

public interface McPageAttrDAO {
    int countByExample(McPageAttrExample example) throws SQLException;

    int deleteByExample(McPageAttrExample example) throws SQLException;

    int deleteByPrimaryKey(Integer id) throws SQLException;

    void insert(McPageAttr record) throws SQLException;

    void insertSelective(McPageAttr record) throws SQLException;

    List<McPageAttr> selectByExample(McPageAttrExample example) throws SQLException;

    McPageAttr selectByPrimaryKey(Integer id) throws SQLException;

    int updateByExampleSelective(McPageAttr record, McPageAttrExample example) throws SQLException;

    int updateByExample(McPageAttr record, McPageAttrExample example) throws SQLException;

    int updateByPrimaryKeySelective(McPageAttr record) throws SQLException;

    int updateByPrimaryKey(McPageAttr record) throws SQLException;

    /**
     * Declares no SQLException, unlike every other method here.
     */
    List<McPageAttr> findPageAttrsBySite(Integer siteId);
}
