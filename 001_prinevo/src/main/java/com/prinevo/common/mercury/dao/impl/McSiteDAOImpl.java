/*
 * Handles the MC_SITE table through iBATIS mapped statements in the MC_SITE namespace, reached via
 * the SqlMapClientTemplate of SqlMapClientDaoSupport. Besides the example-driven count, select,
 * update and delete, it offers access by primary key. For delete and select by key it builds a
 * McSite holding only the id, while the key-based updates pass the caller's record unchanged as
 * the parameter. findSiteByHost resolves one site from a host string.
 */
package com.prinevo.common.mercury.dao.impl;

import com.prinevo.common.mercury.dao.McSiteDAO;
import com.prinevo.common.mercury.example.McSiteExample;
import com.prinevo.common.mercury.model.McSite;

import java.sql.SQLException;
import java.util.List;

import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class McSiteDAOImpl extends SqlMapClientDaoSupport implements McSiteDAO {

  /* (non-Javadoc)
   * @see com.prinevo.common.mercury.dao.McSiteDAO#countByExample(com.prinevo.common.mercury.example.McSiteExample)
   */
  public int countByExample(McSiteExample example) throws SQLException {
    // The cast requires the statement to return an Integer.
    Integer count = (Integer)getSqlMapClientTemplate().queryForObject("MC_SITE.ibatorgenerated_countByExample", example);
    return count.intValue();
  }

  /* (non-Javadoc)
   * @see com.prinevo.common.mercury.dao.McSiteDAO#deleteByExample(com.prinevo.common.mercury.example.McSiteExample)
   */
  public int deleteByExample(McSiteExample example) throws SQLException {
    int rows = getSqlMapClientTemplate().delete("MC_SITE.ibatorgenerated_deleteByExample", example);
    return rows;
  }

  /* (non-Javadoc)
   * @see com.prinevo.common.mercury.dao.McSiteDAO#deleteByPrimaryKey(java.lang.Integer)
   */
  public int deleteByPrimaryKey(Integer id) throws SQLException {
    // The id is wrapped in a new McSite with only its id set, and that object, not the bare
    // Integer, becomes the statement's parameter.
    McSite key = new McSite();
    key.setId(id);
    // Returns the deleted row count the template reports, which is zero when the statement removed
    // nothing.
    int rows = getSqlMapClientTemplate().delete("MC_SITE.ibatorgenerated_deleteByPrimaryKey", key);
    return rows;
  }

  /* (non-Javadoc)
   * @see com.prinevo.common.mercury.dao.McSiteDAO#insert(com.prinevo.common.mercury.model.McSite)
   */
  public void insert(McSite record) throws SQLException {
    // The template's insert return value, such as a generated key, is discarded.
    getSqlMapClientTemplate().insert("MC_SITE.ibatorgenerated_insert", record);
  }

  /* (non-Javadoc)
   * @see com.prinevo.common.mercury.dao.McSiteDAO#insertSelective(com.prinevo.common.mercury.model.McSite)
   */
  public void insertSelective(McSite record) throws SQLException {
    getSqlMapClientTemplate().insert("MC_SITE.ibatorgenerated_insertSelective", record);
  }

  /* (non-Javadoc)
   * @see com.prinevo.common.mercury.dao.McSiteDAO#selectByExample(com.prinevo.common.mercury.example.McSiteExample)
   */
  public List<McSite> selectByExample(McSiteExample example) throws SQLException {
    List<McSite> list = getSqlMapClientTemplate().queryForList("MC_SITE.ibatorgenerated_selectByExample", example);
    return list;
  }

  /* (non-Javadoc)
   * @see com.prinevo.common.mercury.dao.McSiteDAO#selectByPrimaryKey(java.lang.Integer)
   */
  public McSite selectByPrimaryKey(Integer id) {
    McSite key = new McSite();
    key.setId(id);
    // queryForObject yields null when no row matches and fails when more than one does. Unlike the
    // other methods, this one declares no SQLException.
    McSite record = (McSite)getSqlMapClientTemplate().queryForObject("MC_SITE.ibatorgenerated_selectByPrimaryKey", key);
    return record;
  }

  /* (non-Javadoc)
   * @see com.prinevo.common.mercury.dao.McSiteDAO#updateByExampleSelective(com.prinevo.common.mercury.model.McSite, com.prinevo.common.mercury.example.McSiteExample)
   */
  public int updateByExampleSelective(McSite record, McSiteExample example) throws SQLException {
    // The record and the example share one parameter object because the template's update takes a
    // single parameter; the updated row count is returned.
    UpdateByExampleParms parms = new UpdateByExampleParms(record, example);
    int rows = getSqlMapClientTemplate().update("MC_SITE.ibatorgenerated_updateByExampleSelective", parms);
    return rows;
  }

  /* (non-Javadoc)
   * @see com.prinevo.common.mercury.dao.McSiteDAO#updateByExample(com.prinevo.common.mercury.model.McSite, com.prinevo.common.mercury.example.McSiteExample)
   */
  public int updateByExample(McSite record, McSiteExample example) throws SQLException {
    UpdateByExampleParms parms = new UpdateByExampleParms(record, example);
    int rows = getSqlMapClientTemplate().update("MC_SITE.ibatorgenerated_updateByExample", parms);
    return rows;
  }

  /* (non-Javadoc)
   * @see com.prinevo.common.mercury.dao.McSiteDAO#updateByPrimaryKeySelective(com.prinevo.common.mercury.model.McSite)
   */
  public int updateByPrimaryKeySelective(McSite record) throws SQLException {
    // The caller's record is passed unchanged as the parameter, and the returned number is the
    // count of rows updated.
    int rows = getSqlMapClientTemplate().update("MC_SITE.ibatorgenerated_updateByPrimaryKeySelective", record);
    return rows;
  }

  /* (non-Javadoc)
   * @see com.prinevo.common.mercury.dao.McSiteDAO#updateByPrimaryKey(com.prinevo.common.mercury.model.McSite)
   */
  public int updateByPrimaryKey(McSite record) throws SQLException {
    int rows = getSqlMapClientTemplate().update("MC_SITE.ibatorgenerated_updateByPrimaryKey", record);
    return rows;
  }

  /**
   * This class corresponds to the database table MC_SITE
   */
  private static class UpdateByExampleParms extends McSiteExample {
    /**
     * Stored as Object and reachable only via getRecord, which exposes it as a bean property named
     * record.
     */
    private Object record;

    public UpdateByExampleParms(Object record, McSiteExample example) {
      super(example);
      this.record = record;
    }

    public Object getRecord() {
      return record;
    }
  }

@Override
public McSite findSiteByHost(String host) {
	// A null host is passed through unchanged. The result is null when no site matches, and more
	// than one match makes queryForObject fail.
	return (McSite) getSqlMapClientTemplate().queryForObject("MC_SITE.findByHost", host);
}
}
