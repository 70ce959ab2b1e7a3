/*
 * Implements McPageAttrDAO by passing each call to a named statement in the MC_PAGE_ATTR namespace
 * of the iBATIS SQL map, through the SqlMapClientTemplate that SqlMapClientDaoSupport provides
 * once an SqlMapClient is configured. Id-based methods wrap the id in a throwaway McPageAttr so
 * the statement reads it as a property. The update-by-example methods bundle the record and the
 * filter into one UpdateByExampleParms object. Database errors from the template surface as
 * Spring's unchecked DataAccessException.
 */
package com.prinevo.common.mercury.dao.impl;

import com.prinevo.common.mercury.dao.McPageAttrDAO;
import com.prinevo.common.mercury.example.McPageAttrExample;
import com.prinevo.common.mercury.model.McPageAttr;

import java.sql.SQLException;
import java.util.List;

import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class McPageAttrDAOImpl extends SqlMapClientDaoSupport implements McPageAttrDAO {
    public int countByExample(McPageAttrExample example) throws SQLException {
        // The statement's result is cast to Integer and unboxed, so the count statement has to
        // yield a non-null integer.
        Integer count = (Integer) getSqlMapClientTemplate().queryForObject("MC_PAGE_ATTR.ibatorgenerated_countByExample", example);
        return count.intValue();
    }

    public int deleteByExample(McPageAttrExample example) throws SQLException {
        // Returns how many rows the statement removed, 0 when the example matches none.
        int rows = getSqlMapClientTemplate().delete("MC_PAGE_ATTR.ibatorgenerated_deleteByExample", example);
        return rows;
    }

    public int deleteByPrimaryKey(Integer id) throws SQLException {
        // The statement takes an McPageAttr as its parameter, so a blank instance carries only the
        // id: for id 7 the key has id 7 and every other property left at its default.
        McPageAttr key = new McPageAttr();
        key.setId(id);
        int rows = getSqlMapClientTemplate().delete("MC_PAGE_ATTR.ibatorgenerated_deleteByPrimaryKey", key);
        return rows;
    }

    public void insert(McPageAttr record) throws SQLException {
        getSqlMapClientTemplate().insert("MC_PAGE_ATTR.ibatorgenerated_insert", record);
    }

    public void insertSelective(McPageAttr record) throws SQLException {
        // Takes the same record type as insert but runs a separate statement, so the two can
        // differ only in their SQL map definitions.
        getSqlMapClientTemplate().insert("MC_PAGE_ATTR.ibatorgenerated_insertSelective", record);
    }

    public List<McPageAttr> selectByExample(McPageAttrExample example) throws SQLException {
        // The raw list from the template is returned as typed, without per-element checks; an
        // empty list, not null, means no row matched.
        List<McPageAttr> list = getSqlMapClientTemplate().queryForList("MC_PAGE_ATTR.ibatorgenerated_selectByExample", example);
        return list;
    }

    public McPageAttr selectByPrimaryKey(Integer id) throws SQLException {
        McPageAttr key = new McPageAttr();
        key.setId(id);
        // Yields null when no row has this id; more than one matching row makes the template
        // throw.
        McPageAttr record = (McPageAttr) getSqlMapClientTemplate().queryForObject("MC_PAGE_ATTR.ibatorgenerated_selectByPrimaryKey", key);
        return record;
    }

    public int updateByExampleSelective(McPageAttr record, McPageAttrExample example) throws SQLException {
        // Record and example travel in one object because an iBATIS statement accepts only a
        // single parameter.
        UpdateByExampleParms parms = new UpdateByExampleParms(record, example);
        int rows = getSqlMapClientTemplate().update("MC_PAGE_ATTR.ibatorgenerated_updateByExampleSelective", parms);
        return rows;
    }

    public int updateByExample(McPageAttr record, McPageAttrExample example) throws SQLException {
        UpdateByExampleParms parms = new UpdateByExampleParms(record, example);
        // Uses the same bundling as the selective variant; only the statement name differs.
        int rows = getSqlMapClientTemplate().update("MC_PAGE_ATTR.ibatorgenerated_updateByExample", parms);
        return rows;
    }

    public int updateByPrimaryKeySelective(McPageAttr record) throws SQLException {
        // The record itself is the parameter, so its id property picks the row; the result is the
        // number of rows changed.
        int rows = getSqlMapClientTemplate().update("MC_PAGE_ATTR.ibatorgenerated_updateByPrimaryKeySelective", record);
        return rows;
    }

    public int updateByPrimaryKey(McPageAttr record) throws SQLException {
        int rows = getSqlMapClientTemplate().update("MC_PAGE_ATTR.ibatorgenerated_updateByPrimaryKey", record);
        return rows;
    }

    /**
     * Parameter object for the update-by-example statements: it is an McPageAttrExample built from
     * the caller's example, with the new values attached and reachable as the record property.
     */
    private static class UpdateByExampleParms extends McPageAttrExample {
        private Object record;

        public UpdateByExampleParms(Object record, McPageAttrExample example) {
            // Builds the filter part from the caller's example through the superclass constructor
            // before attaching the record.
            super(example);
            this.record = record;
        }

        /**
         * Exposes the bundled values to the SQL map as the record property.
         */
        public Object getRecord() {
            return record;
        }
    }

	/**
	 * Element types depend on the result map of MC_PAGE_ATTR.findBySite.
	 */
	public List<McPageAttr> findPageAttrsBySite(Integer siteId) {
		// siteId is the statement's whole parameter; an empty list comes back when nothing
		// matches.
		return getSqlMapClientTemplate().queryForList("MC_PAGE_ATTR.findBySite",siteId);
	}
}
