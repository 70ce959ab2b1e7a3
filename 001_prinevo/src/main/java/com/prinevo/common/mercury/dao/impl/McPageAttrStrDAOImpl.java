/*
 * Implements McPageAttrStrDAO by passing each call to a named statement in the MC_PAGE_ATTR_STR
 * namespace of the iBATIS SQL map, through the template that SqlMapClientDaoSupport provides.
 * Example-based methods pass the filter straight through, the update pair wraps values and filter
 * in one UpdateByExampleParms, and the three finders pass the bare attribute, page or site id.
 * Database errors from the template surface as Spring's unchecked DataAccessException.
 */
package com.prinevo.common.mercury.dao.impl;

import com.prinevo.common.mercury.dao.McPageAttrStrDAO;
import com.prinevo.common.mercury.example.McPageAttrStrExample;
import com.prinevo.common.mercury.model.McPageAttrStr;

import java.sql.SQLException;
import java.util.List;

import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class McPageAttrStrDAOImpl extends SqlMapClientDaoSupport implements McPageAttrStrDAO {
    public int countByExample(McPageAttrStrExample example) throws SQLException {
        // The count result is cast to Integer and unboxed, so the statement has to produce a
        // non-null integer.
        Integer count = (Integer) getSqlMapClientTemplate().queryForObject("MC_PAGE_ATTR_STR.ibatorgenerated_countByExample", example);
        return count.intValue();
    }

    public int deleteByExample(McPageAttrStrExample example) throws SQLException {
        // Returns the number of rows removed, 0 when the filter matches none.
        int rows = getSqlMapClientTemplate().delete("MC_PAGE_ATTR_STR.ibatorgenerated_deleteByExample", example);
        return rows;
    }

    public void insert(McPageAttrStr record) throws SQLException {
        getSqlMapClientTemplate().insert("MC_PAGE_ATTR_STR.ibatorgenerated_insert", record);
    }

    public void insertSelective(McPageAttrStr record) throws SQLException {
        getSqlMapClientTemplate().insert("MC_PAGE_ATTR_STR.ibatorgenerated_insertSelective", record);
    }

    public List<McPageAttrStr> selectByExample(McPageAttrStrExample example) throws SQLException {
        // An empty list, not null, is returned when nothing matches.
        List<McPageAttrStr> list = getSqlMapClientTemplate().queryForList("MC_PAGE_ATTR_STR.ibatorgenerated_selectByExample", example);
        return list;
    }

    public int updateByExampleSelective(McPageAttrStr record, McPageAttrStrExample example) throws SQLException {
        // Values and filter are bundled because an iBATIS statement takes a single parameter
        // object.
        UpdateByExampleParms parms = new UpdateByExampleParms(record, example);
        int rows = getSqlMapClientTemplate().update("MC_PAGE_ATTR_STR.ibatorgenerated_updateByExampleSelective", parms);
        return rows;
    }

    public int updateByExample(McPageAttrStr record, McPageAttrStrExample example) throws SQLException {
        UpdateByExampleParms parms = new UpdateByExampleParms(record, example);
        int rows = getSqlMapClientTemplate().update("MC_PAGE_ATTR_STR.ibatorgenerated_updateByExample", parms);
        return rows;
    }

    /**
     * Is an McPageAttrStrExample itself, so the statement reads the filter directly and the new
     * values through the record property.
     */
    private static class UpdateByExampleParms extends McPageAttrStrExample {
        private Object record;

        public UpdateByExampleParms(Object record, McPageAttrStrExample example) {
            // The filter part comes from the caller's example via the superclass constructor.
            super(example);
            this.record = record;
        }

        public Object getRecord() {
            return record;
        }
    }

	@SuppressWarnings("unchecked")
	public McPageAttrStr findPageAttrStrByAttr(Integer attrId) {
		// queryForObject yields null when no row has this attribute id and fails when more than
		// one does, so the statement must match at most one row.
		return (McPageAttrStr)getSqlMapClientTemplate().queryForObject("MC_PAGE_ATTR_STR.findByAttr",attrId);
	}

	@SuppressWarnings("unchecked")
	public List<McPageAttrStr> findPageAttrStrByPage(Integer pageId) {
		// The page id is the whole parameter; the raw template list is returned without checking
		// element types.
		return getSqlMapClientTemplate().queryForList("MC_PAGE_ATTR_STR.findByPage",pageId);
	}

	@SuppressWarnings("unchecked")
	public List<McPageAttrStr> findPageAttrStrBySite(Integer siteId) {
		// Follows the same pattern as the page finder, keyed by site id.
		return getSqlMapClientTemplate().queryForList("MC_PAGE_ATTR_STR.findBySite",siteId);
	}
}
