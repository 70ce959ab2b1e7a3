/*
 * Declares persistence operations for McPageInfo records through McPageInfoExample filters, with
 * no id-based methods, plus two finders keyed by page or by site. Count, delete and update return
 * row counts.
 */
package com.prinevo.common.mercury.dao;

import com.prinevo.common.mercury.example.McPageInfoExample;
import com.prinevo.common.mercury.model.McPageInfo;

import java.sql.SQLException;
import java.util.List;

public interface McPageInfoDAO {
    int countByExample(McPageInfoExample example) throws SQLException;

    int deleteByExample(McPageInfoExample example) throws SQLException;

    void insert(McPageInfo record) throws SQLException;

    void insertSelective(McPageInfo record) throws SQLException;

    List<McPageInfo> selectByExample(McPageInfoExample example) throws SQLException;

    int updateByExampleSelective(McPageInfo record, McPageInfoExample example) throws SQLException;

    int updateByExample(McPageInfo record, McPageInfoExample example) throws SQLException;

    /**
     * Returns a single record for a page id, whereas the site finder below returns a list.
     */
    McPageInfo findPageInfoByPage(Integer pageId);

    List<McPageInfo> findPageInfoBySite(Integer siteId);
}
