/*
 * Declares persistence operations for McPageAttrStr records through McPageAttrStrExample filters,
 * with no id-based methods, plus three finders: one returns a single record for an attribute id,
 * and two return lists for a page id or a site id. Count, delete and update return row counts.
 */
package com.prinevo.common.mercury.dao;

import com.prinevo.common.mercury.example.McPageAttrStrExample;
import com.prinevo.common.mercury.model.McPageAttrStr;

import java.sql.SQLException;
import java.util.List;

public interface McPageAttrStrDAO {
    int countByExample(McPageAttrStrExample example) throws SQLException;

    int deleteByExample(McPageAttrStrExample example) throws SQLException;

    void insert(McPageAttrStr record) throws SQLException;

    void insertSelective(McPageAttrStr record) throws SQLException;

    List<McPageAttrStr> selectByExample(McPageAttrStrExample example) throws SQLException;

    int updateByExampleSelective(McPageAttrStr record, McPageAttrStrExample example) throws SQLException;

    int updateByExample(McPageAttrStr record, McPageAttrStrExample example) throws SQLException;

    /**
     * Returns a single record, not a list, for the given attribute id.
     */
    McPageAttrStr findPageAttrStrByAttr(Integer attrId);

    List<McPageAttrStr> findPageAttrStrByPage(Integer pageId);

    List<McPageAttrStr> findPageAttrStrBySite(Integer siteId);
}
