/*
 * Implements McPageAttrSelectDAO by passing each call to a named statement in the
 * MC_PAGE_ATTR_SELECT namespace of the iBATIS SQL map, through the template that
 * SqlMapClientDaoSupport provides. Example-based methods pass the filter straight through, the
 * update pair first wraps values and filter in one UpdateByExampleParms, and the page and site
 * finders pass the bare id. Database errors from the template surface as Spring's unchecked
 * DataAccessException.
 */
package com.prinevo.common.mercury.dao.impl;

import com.prinevo.common.mercury.dao.McPageAttrSelectDAO;
import com.prinevo.common.mercury.example.McPageAttrSelectExample;
import com.prinevo.common.mercury.model.McPageAttrSelect;

import java.sql.SQLException;
import java.util.List;

import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class McPageAttrSelectDAOImpl extends SqlMapClientDaoSupport implements McPageAttrSelectDAO {
    public int countByExample(McPageAttrSelectExample example) throws SQLException {
        // The count result is cast to Integer and unboxed, so the statement has to produce a
        // non-null integer.
        Integer count = (Integer) getSqlMapClientTemplate().queryForObject("MC_PAGE_ATTR_SELECT.ibatorgenerated_countByExample", example);
        return count.intValue();
    }

    public int deleteByExample(McPageAttrSelectExample example) throws SQLException {
        // Returns how many rows were removed, 0 when the filter matches none.
        int rows = getSqlMapClientTemplate().delete("MC_PAGE_ATTR_SELECT.ibatorgenerated_deleteByExample", example);
        return rows;
    }

    public void insert(McPageAttrSelect record) throws SQLException {
        getSqlMapClientTemplate().insert("MC_PAGE_ATTR_SELECT.ibatorgenerated_insert", record);
    }

    public void insertSelective(McPageAttrSelect record) throws SQLException {
        getSqlMapClientTemplate().insert("MC_PAGE_ATTR_SELECT.ibatorgenerated_insertSelective", record);
    }

    public List<McPageAttrSelect> selectByExample(McPageAttrSelectExample example) throws SQLException {
        // An empty list, not null, comes back when nothing matches.
        List<McPageAttrSelect> list = getSqlMapClientTemplate().queryForList("MC_PAGE_ATTR_SELECT.ibatorgenerated_selectByExample", example);
        return list;
    }

    public int updateByExampleSelective(McPageAttrSelect record, McPageAttrSelectExample example) throws SQLException {
        // Both values travel in one object because an iBATIS statement takes a single parameter.
        UpdateByExampleParms parms = new UpdateByExampleParms(record, example);
        int rows = getSqlMapClientTemplate().update("MC_PAGE_ATTR_SELECT.ibatorgenerated_updateByExampleSelective", parms);
        return rows;
    }

    public int updateByExample(McPageAttrSelect record, McPageAttrSelectExample example) throws SQLException {
        UpdateByExampleParms parms = new UpdateByExampleParms(record, example);
        int rows = getSqlMapClientTemplate().update("MC_PAGE_ATTR_SELECT.ibatorgenerated_updateByExample", parms);
        return rows;
    }

    /**
     * Is itself an McPageAttrSelectExample, so the statement reads the filter directly and the new
     * values through the record property.
     */
    private static class UpdateByExampleParms extends McPageAttrSelectExample {
        private Object record;

        public UpdateByExampleParms(Object record, McPageAttrSelectExample example) {
            // Builds the filter part from the caller's example through the superclass constructor.
            super(example);
            this.record = record;
        }

        public Object getRecord() {
            return record;
        }
    }

	@SuppressWarnings("unchecked")
	public List<McPageAttrSelect> findPageAttrSelectByPage(Integer pageId) {
		// The page id is the statement's whole parameter; the raw list from the template is
		// returned without checking element types.
		return getSqlMapClientTemplate().queryForList("MC_PAGE_ATTR_SELECT.findByPage",pageId);
	}

	@SuppressWarnings("unchecked")
	public List<McPageAttrSelect> findPageAttrSelectBySite(Integer siteId) {
		// Follows the same pattern as the page finder, keyed by site id instead.
		return getSqlMapClientTemplate().queryForList("MC_PAGE_ATTR_SELECT.findBySite",siteId);
	}
}
