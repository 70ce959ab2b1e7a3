/*
 * Gives callers access to rows of the MC_PAGE_IMPORT table by forwarding each call to a named
 * iBATIS mapped statement in the MC_PAGE_IMPORT namespace through Spring's SqlMapClientTemplate. A
 * McPageImportExample selects the rows to count, read, update or delete, and McPageImport records
 * carry the column values. The two update methods wrap the record and the example in an
 * UpdateByExampleParms, so the statement receives both in one parameter object. The template comes
 * from SqlMapClientDaoSupport, so an SqlMapClient must be configured on the bean before any call.
 */
package com.prinevo.common.mercury.dao.impl;

import com.prinevo.common.mercury.dao.McPageImportDAO;
import com.prinevo.common.mercury.example.McPageImportExample;
import com.prinevo.common.mercury.model.McPageImport;

import java.sql.SQLException;
import java.util.List;

import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class McPageImportDAOImpl extends SqlMapClientDaoSupport implements McPageImportDAO {

  /* (non-Javadoc)
   * @see com.prinevo.common.mercury.dao.McPageImportDAO#countByExample(com.prinevo.common.mercury.example.McPageImportExample)
   */
  public int countByExample(McPageImportExample example) throws SQLException {
    // The statement's result must be an Integer, or the cast throws ClassCastException. Database
    // failures arrive as Spring's unchecked DataAccessException rather than the declared
    // SQLException.
    Integer count = (Integer)getSqlMapClientTemplate().queryForObject("MC_PAGE_IMPORT.ibatorgenerated_countByExample", example);
    return count.intValue();
  }


  /* (non-Javadoc)
   * @see com.prinevo.common.mercury.dao.McPageImportDAO#deleteByExample(com.prinevo.common.mercury.example.McPageImportExample)
   */
  public int deleteByExample(McPageImportExample example) throws SQLException {
    // The number of deleted rows is returned as the template reports it, so zero means no row met
    // the example's criteria.
    int rows = getSqlMapClientTemplate().delete("MC_PAGE_IMPORT.ibatorgenerated_deleteByExample", example);
    return rows;
  }



  /* (non-Javadoc)
   * @see com.prinevo.common.mercury.dao.McPageImportDAO#insert(com.prinevo.common.mercury.model.McPageImport)
   */
  public void insert(McPageImport record) throws SQLException {
    // Whatever the template's insert returns, such as a generated key, is discarded.
    getSqlMapClientTemplate().insert("MC_PAGE_IMPORT.ibatorgenerated_insert", record);
  }



  /* (non-Javadoc)
   * @see com.prinevo.common.mercury.dao.McPageImportDAO#insertSelective(com.prinevo.common.mercury.model.McPageImport)
   */
  public void insertSelective(McPageImport record) throws SQLException {
    getSqlMapClientTemplate().insert("MC_PAGE_IMPORT.ibatorgenerated_insertSelective", record);
  }



  /* (non-Javadoc)
   * @see com.prinevo.common.mercury.dao.McPageImportDAO#selectByExample(com.prinevo.common.mercury.example.McPageImportExample)
   */
  public List<McPageImport> selectByExample(McPageImportExample example) throws SQLException {
    // When nothing matches, queryForList gives an empty list rather than null.
    List<McPageImport> list = getSqlMapClientTemplate().queryForList("MC_PAGE_IMPORT.ibatorgenerated_selectByExample", example);
    return list;
  }



  /* (non-Javadoc)
   * @see com.prinevo.common.mercury.dao.McPageImportDAO#updateByExampleSelective(com.prinevo.common.mercury.model.McPageImport, com.prinevo.common.mercury.example.McPageImportExample)
   */
  public int updateByExampleSelective(McPageImport record, McPageImportExample example) throws SQLException {
    // The template's update takes a single parameter object, so the new values and the criteria
    // are joined into one.
    UpdateByExampleParms parms = new UpdateByExampleParms(record, example);
    int rows = getSqlMapClientTemplate().update("MC_PAGE_IMPORT.ibatorgenerated_updateByExampleSelective", parms);
    return rows;
  }



  /* (non-Javadoc)
   * @see com.prinevo.common.mercury.dao.McPageImportDAO#updateByExample(com.prinevo.common.mercury.model.McPageImport, com.prinevo.common.mercury.example.McPageImportExample)
   */
  public int updateByExample(McPageImport record, McPageImportExample example) throws SQLException {
    UpdateByExampleParms parms = new UpdateByExampleParms(record, example);
    int rows = getSqlMapClientTemplate().update("MC_PAGE_IMPORT.ibatorgenerated_updateByExample", parms);
    return rows;
  }


  /**
   * This class corresponds to the database table MC_PAGE_IMPORT
   */
  private static class UpdateByExampleParms extends McPageImportExample {
    /**
     * Declared as Object so the wrapper does not depend on the record's type; getRecord exposes it
     * as a bean property named record.
     */
    private Object record;

    public UpdateByExampleParms(Object record, McPageImportExample example) {
      super(example);
      this.record = record;
    }

    public Object getRecord() {
      return record;
    }
  }


@Override
public List<McPageImport> findPageImportsBySite(Integer siteId) {
	// The site id is the only parameter of the findBySite statement and is passed as given, null
	// included.
	return this.getSqlMapClientTemplate().queryForList("MC_PAGE_IMPORT.findBySite", siteId);
}
}
