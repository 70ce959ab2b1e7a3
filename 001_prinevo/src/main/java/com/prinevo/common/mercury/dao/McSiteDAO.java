/*
 * Declares persistence operations for McSite records, picking rows either through an McSiteExample
 * filter or by Integer id, plus a lookup of one site by host name. Count, delete and update
 * methods return row counts.
 */
package com.prinevo.common.mercury.dao;

import com.prinevo.common.mercury.example.McSiteExample;
import com.prinevo.common.mercury.model.McSite;

import java.sql.SQLException;
import java.util.List;

public interface McSiteDAO {
  int countByExample(McSiteExample example) throws SQLException;

  int deleteByExample(McSiteExample example) throws SQLException;

  int deleteByPrimaryKey(Integer id) throws SQLException;

  void insert(McSite record) throws SQLException;

  void insertSelective(McSite record) throws SQLException;

  List<McSite> selectByExample(McSiteExample example) throws SQLException;

  /**
   * Unlike the other id-based methods, declares no SQLException.
   */
  McSite selectByPrimaryKey(Integer id);

  int updateByExampleSelective(McSite record, McSiteExample example) throws SQLException;

  int updateByExample(McSite record, McSiteExample example) throws SQLException;

  int updateByPrimaryKeySelective(McSite record) throws SQLException;

  int updateByPrimaryKey(McSite record) throws SQLException;

  /**
   * Returns one site for a host name rather than a list.
   */
  McSite findSiteByHost(String hostName);
}
