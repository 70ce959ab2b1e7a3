/*
 * Maps calls on the MC_SITE_CONFIG table to iBATIS mapped statements in the MC_SITE_CONFIG
 * namespace. They run through the SqlMapClientTemplate that SqlMapClientDaoSupport provides once
 * an SqlMapClient is set. Every operation is driven by a McSiteConfigExample, by a McSiteConfig
 * record, or by both. For updates, the record and the example are combined into an
 * UpdateByExampleParms before the call.
 */
package com.prinevo.common.mercury.dao.impl;

import com.prinevo.common.mercury.dao.McSiteConfigDAO;
import com.prinevo.common.mercury.example.McSiteConfigExample;
import com.prinevo.common.mercury.model.McSiteConfig;

import java.sql.SQLException;
import java.util.List;

import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class McSiteConfigDAOImpl extends SqlMapClientDaoSupport implements McSiteConfigDAO {

  /* (non-Javadoc)
   * @see com.prinevo.common.mercury.dao.McSiteConfigDAO#countByExample(com.prinevo.common.mercury.example.McSiteConfigExample)
   */
  public int countByExample(McSiteConfigExample example) throws SQLException {
    // A result that is not an Integer makes the cast throw ClassCastException. Database errors
    // come out of the template as DataAccessException.
    Integer count = (Integer)getSqlMapClientTemplate().queryForObject("MC_SITE_CONFIG.ibatorgenerated_countByExample", example);
    return count.intValue();
  }

  /* (non-Javadoc)
   * @see com.prinevo.common.mercury.dao.McSiteConfigDAO#deleteByExample(com.prinevo.common.mercury.example.McSiteConfigExample)
   */
  public int deleteByExample(McSiteConfigExample example) throws SQLException {
    // The number returned is the row count the template reports for the delete; it is zero when
    // the example matches nothing.
    int rows = getSqlMapClientTemplate().delete("MC_SITE_CONFIG.ibatorgenerated_deleteByExample", example);
    return rows;
  }

  /* (non-Javadoc)
   * @see com.prinevo.common.mercury.dao.McSiteConfigDAO#insert(com.prinevo.common.mercury.model.McSiteConfig)
   */
  public void insert(McSiteConfig record) throws SQLException {
    // The template's insert result, such as any generated key, is not passed back to the caller.
    getSqlMapClientTemplate().insert("MC_SITE_CONFIG.ibatorgenerated_insert", record);
  }

  /* (non-Javadoc)
   * @see com.prinevo.common.mercury.dao.McSiteConfigDAO#insertSelective(com.prinevo.common.mercury.model.McSiteConfig)
   */
  public void insertSelective(McSiteConfig record) throws SQLException {
    getSqlMapClientTemplate().insert("MC_SITE_CONFIG.ibatorgenerated_insertSelective", record);
  }

  /* (non-Javadoc)
   * @see com.prinevo.common.mercury.dao.McSiteConfigDAO#selectByExample(com.prinevo.common.mercury.example.McSiteConfigExample)
   */
  public List<McSiteConfig> selectByExample(McSiteConfigExample example) throws SQLException {
    // No match gives an empty list from queryForList rather than null.
    List<McSiteConfig> list = getSqlMapClientTemplate().queryForList("MC_SITE_CONFIG.ibatorgenerated_selectByExample", example);
    return list;
  }

  /* (non-Javadoc)
   * @see com.prinevo.common.mercury.dao.McSiteConfigDAO#updateByExampleSelective(com.prinevo.common.mercury.model.McSiteConfig, com.prinevo.common.mercury.example.McSiteConfigExample)
   */
  public int updateByExampleSelective(McSiteConfig record, McSiteConfigExample example) throws SQLException {
    // The template's update takes only one parameter object, so the record and the example are
    // merged into it; the count of updated rows is returned.
    UpdateByExampleParms parms = new UpdateByExampleParms(record, example);
    int rows = getSqlMapClientTemplate().update("MC_SITE_CONFIG.ibatorgenerated_updateByExampleSelective", parms);
    return rows;
  }

  /* (non-Javadoc)
   * @see com.prinevo.common.mercury.dao.McSiteConfigDAO#updateByExample(com.prinevo.common.mercury.model.McSiteConfig, com.prinevo.common.mercury.example.McSiteConfigExample)
   */
  public int updateByExample(McSiteConfig record, McSiteConfigExample example) throws SQLException {
    UpdateByExampleParms parms = new UpdateByExampleParms(record, example);
    int rows = getSqlMapClientTemplate().update("MC_SITE_CONFIG.ibatorgenerated_updateByExample", parms);
    return rows;
  }

  /**
   * This class corresponds to the database table MC_SITE_CONFIG
   */
  private static class UpdateByExampleParms extends McSiteConfigExample {
    /**
     * Kept as Object and exposed by getRecord, which makes it a bean property named record on the
     * parameter object.
     */
    private Object record;

    public UpdateByExampleParms(Object record, McSiteConfigExample example) {
      super(example);
      this.record = record;
    }

    public Object getRecord() {
      return record;
    }
  }
}
