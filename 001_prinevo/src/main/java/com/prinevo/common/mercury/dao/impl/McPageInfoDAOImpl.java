/*
 * Reads and writes rows of the MC_PAGE_INFO table, and each method delegates to one iBATIS mapped
 * statement in the MC_PAGE_INFO namespace via the SqlMapClientTemplate inherited from
 * SqlMapClientDaoSupport. Criteria come in as a McPageInfoExample and row values as McPageInfo
 * records; both update methods bundle the two into an UpdateByExampleParms. findPageInfoByPage and
 * findPageInfoBySite call their own statements, findByPage and findBySite, and pass the Integer
 * argument straight through.
 */
package com.prinevo.common.mercury.dao.impl;

import com.prinevo.common.mercury.dao.McPageInfoDAO;
import com.prinevo.common.mercury.example.McPageInfoExample;
import com.prinevo.common.mercury.model.McPageInfo;

import java.sql.SQLException;
import java.util.List;

import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class McPageInfoDAOImpl extends SqlMapClientDaoSupport implements McPageInfoDAO {

  /* (non-Javadoc)
   * @see com.prinevo.common.mercury.dao.McPageInfoDAO#countByExample(com.prinevo.common.mercury.example.McPageInfoExample)
   */
  public int countByExample(McPageInfoExample example) throws SQLException {
    // Unboxing the Integer gives the count; the statement must return an Integer for the cast to
    // succeed.
    Integer count = (Integer)getSqlMapClientTemplate().queryForObject("MC_PAGE_INFO.ibatorgenerated_countByExample", example);
    return count.intValue();
  }

  /* (non-Javadoc)
   * @see com.prinevo.common.mercury.dao.McPageInfoDAO#deleteByExample(com.prinevo.common.mercury.example.McPageInfoExample)
   */
  public int deleteByExample(McPageInfoExample example) throws SQLException {
    // The template reports how many rows the delete removed, and that number is returned
    // unchanged.
    int rows = getSqlMapClientTemplate().delete("MC_PAGE_INFO.ibatorgenerated_deleteByExample", example);
    return rows;
  }

  /* (non-Javadoc)
   * @see com.prinevo.common.mercury.dao.McPageInfoDAO#insert(com.prinevo.common.mercury.model.McPageInfo)
   */
  public void insert(McPageInfo record) throws SQLException {
    getSqlMapClientTemplate().insert("MC_PAGE_INFO.ibatorgenerated_insert", record);
  }

  /* (non-Javadoc)
   * @see com.prinevo.common.mercury.dao.McPageInfoDAO#insertSelective(com.prinevo.common.mercury.model.McPageInfo)
   */
  public void insertSelective(McPageInfo record) throws SQLException {
    getSqlMapClientTemplate().insert("MC_PAGE_INFO.ibatorgenerated_insertSelective", record);
  }

  /* (non-Javadoc)
   * @see com.prinevo.common.mercury.dao.McPageInfoDAO#selectByExample(com.prinevo.common.mercury.example.McPageInfoExample)
   */
  public List<McPageInfo> selectByExample(McPageInfoExample example) throws SQLException {
    List<McPageInfo> list = getSqlMapClientTemplate().queryForList("MC_PAGE_INFO.ibatorgenerated_selectByExample", example);
    return list;
  }

  /* (non-Javadoc)
   * @see com.prinevo.common.mercury.dao.McPageInfoDAO#updateByExampleSelective(com.prinevo.common.mercury.model.McPageInfo, com.prinevo.common.mercury.example.McPageInfoExample)
   */
  public int updateByExampleSelective(McPageInfo record, McPageInfoExample example) throws SQLException {
    // The record and the example travel as one object because the template's update accepts a
    // single parameter. The return value is the number of rows changed.
    UpdateByExampleParms parms = new UpdateByExampleParms(record, example);
    int rows = getSqlMapClientTemplate().update("MC_PAGE_INFO.ibatorgenerated_updateByExampleSelective", parms);
    return rows;
  }

  /* (non-Javadoc)
   * @see com.prinevo.common.mercury.dao.McPageInfoDAO#updateByExample(com.prinevo.common.mercury.model.McPageInfo, com.prinevo.common.mercury.example.McPageInfoExample)
   */
  public int updateByExample(McPageInfo record, McPageInfoExample example) throws SQLException {
    UpdateByExampleParms parms = new UpdateByExampleParms(record, example);
    int rows = getSqlMapClientTemplate().update("MC_PAGE_INFO.ibatorgenerated_updateByExample", parms);
    return rows;
  }

  /**
   * This class corresponds to the database table MC_PAGE_INFO
   */
  private static class UpdateByExampleParms extends McPageInfoExample {
    /**
     * Held as Object and read back only through getRecord, which presents it as a bean property
     * named record.
     */
    private Object record;

    public UpdateByExampleParms(Object record, McPageInfoExample example) {
      super(example);
      this.record = record;
    }

    public Object getRecord() {
      return record;
    }
  }

@Override
public McPageInfo findPageInfoByPage(Integer pageId) {
	// queryForObject gives null when no row has this page id and fails when more than one does.
	// The result must be a McPageInfo for the cast to succeed.
	return (McPageInfo)this.getSqlMapClientTemplate().queryForObject("MC_PAGE_INFO.findByPage", pageId);
}

@Override
public List<McPageInfo> findPageInfoBySite(Integer siteId) {
	// An unknown site id yields an empty list rather than null.
	return this.getSqlMapClientTemplate().queryForList("MC_PAGE_INFO.findBySite", siteId);
}
}
