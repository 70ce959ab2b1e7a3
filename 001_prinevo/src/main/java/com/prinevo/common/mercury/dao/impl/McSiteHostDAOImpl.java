/*
 * Gives access to the MC_SITE_HOST table by sending each call to an iBATIS mapped statement in the
 * MC_SITE_HOST namespace through the SqlMapClientTemplate inherited from SqlMapClientDaoSupport.
 * McSiteHostExample criteria choose the rows for counting, selecting, updating and deleting, and
 * McSiteHost records carry the values to write. Updates pack both into an UpdateByExampleParms.
 * findAll runs a statement of its own that takes no parameter.
 */
package com.prinevo.common.mercury.dao.impl;

import com.prinevo.common.mercury.dao.McSiteHostDAO;
import com.prinevo.common.mercury.example.McSiteHostExample;
import com.prinevo.common.mercury.model.McSiteHost;

import java.sql.SQLException;
import java.util.List;

import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class McSiteHostDAOImpl extends SqlMapClientDaoSupport implements McSiteHostDAO {

  /* (non-Javadoc)
   * @see com.prinevo.common.mercury.dao.McSiteHostDAO#countByExample(com.prinevo.common.mercury.example.McSiteHostExample)
   */
  public int countByExample(McSiteHostExample example) throws SQLException {
    // The mapped statement must return an Integer; anything else makes the cast throw
    // ClassCastException.
    Integer count = (Integer)getSqlMapClientTemplate().queryForObject("MC_SITE_HOST.ibatorgenerated_countByExample", example);
    return count.intValue();
  }

  /* (non-Javadoc)
   * @see com.prinevo.common.mercury.dao.McSiteHostDAO#deleteByExample(com.prinevo.common.mercury.example.McSiteHostExample)
   */
  public int deleteByExample(McSiteHostExample example) throws SQLException {
    // The template returns the number of rows deleted, which goes back to the caller as is.
    int rows = getSqlMapClientTemplate().delete("MC_SITE_HOST.ibatorgenerated_deleteByExample", example);
    return rows;
  }

  /* (non-Javadoc)
   * @see com.prinevo.common.mercury.dao.McSiteHostDAO#insert(com.prinevo.common.mercury.model.McSiteHost)
   */
  public void insert(McSiteHost record) throws SQLException {
    // Any value the template's insert returns is ignored.
    getSqlMapClientTemplate().insert("MC_SITE_HOST.ibatorgenerated_insert", record);
  }

  /* (non-Javadoc)
   * @see com.prinevo.common.mercury.dao.McSiteHostDAO#insertSelective(com.prinevo.common.mercury.model.McSiteHost)
   */
  public void insertSelective(McSiteHost record) throws SQLException {
    getSqlMapClientTemplate().insert("MC_SITE_HOST.ibatorgenerated_insertSelective", record);
  }

  /* (non-Javadoc)
   * @see com.prinevo.common.mercury.dao.McSiteHostDAO#selectByExample(com.prinevo.common.mercury.example.McSiteHostExample)
   */
  public List<McSiteHost> selectByExample(McSiteHostExample example) throws SQLException {
    // If no row matches, the list is empty rather than null.
    List<McSiteHost> list = getSqlMapClientTemplate().queryForList("MC_SITE_HOST.ibatorgenerated_selectByExample", example);
    return list;
  }

  /* (non-Javadoc)
   * @see com.prinevo.common.mercury.dao.McSiteHostDAO#updateByExampleSelective(com.prinevo.common.mercury.model.McSiteHost, com.prinevo.common.mercury.example.McSiteHostExample)
   */
  public int updateByExampleSelective(McSiteHost record, McSiteHostExample example) throws SQLException {
    // One parameter object has to carry both the record and the criteria, since the template's
    // update takes only one; the number of changed rows is returned.
    UpdateByExampleParms parms = new UpdateByExampleParms(record, example);
    int rows = getSqlMapClientTemplate().update("MC_SITE_HOST.ibatorgenerated_updateByExampleSelective", parms);
    return rows;
  }

  /* (non-Javadoc)
   * @see com.prinevo.common.mercury.dao.McSiteHostDAO#updateByExample(com.prinevo.common.mercury.model.McSiteHost, com.prinevo.common.mercury.example.McSiteHostExample)
   */
  public int updateByExample(McSiteHost record, McSiteHostExample example) throws SQLException {
    UpdateByExampleParms parms = new UpdateByExampleParms(record, example);
    int rows = getSqlMapClientTemplate().update("MC_SITE_HOST.ibatorgenerated_updateByExample", parms);
    return rows;
  }

  /**
   * This class corresponds to the database table MC_SITE_HOST
   */
  private static class UpdateByExampleParms extends McSiteHostExample {
    /**
     * Typed as Object and read through getRecord, which gives the parameter object a bean property
     * named record.
     */
    private Object record;

    public UpdateByExampleParms(Object record, McSiteHostExample example) {
      super(example);
      this.record = record;
    }

    public Object getRecord() {
      return record;
    }
  }

@Override
public List<McSiteHost> findAll() {

	// The one-argument queryForList passes no parameter object, so the statement runs with a null
	// parameter; with no rows the result is an empty list.
	return this.getSqlMapClientTemplate().queryForList("MC_SITE_HOST.findAll");
}
}
