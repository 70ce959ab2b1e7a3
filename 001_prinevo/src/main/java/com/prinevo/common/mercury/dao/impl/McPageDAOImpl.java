/*
 * Implements McPageDAO by passing each call to a named statement in the MC_PAGE namespace of the
 * iBATIS SQL map, through the template that SqlMapClientDaoSupport provides once an SqlMapClient
 * is set. Id-based lookups and deletes wrap the id in a blank McPage, id-based updates pass the
 * record itself, and update-by-example bundles record and filter in one UpdateByExampleParms.
 * Database errors from the template surface as Spring's unchecked DataAccessException.
 */
package com.prinevo.common.mercury.dao.impl;

import com.prinevo.common.mercury.dao.McPageDAO;
import com.prinevo.common.mercury.example.McPageExample;
import com.prinevo.common.mercury.model.McPage;

import java.sql.SQLException;
import java.util.List;

import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class McPageDAOImpl extends SqlMapClientDaoSupport implements McPageDAO {
    public int countByExample(McPageExample example) throws SQLException {
        // The result is cast to Integer and unboxed, so the count statement has to yield a
        // non-null integer.
        Integer count = (Integer) getSqlMapClientTemplate().queryForObject("MC_PAGE.ibatorgenerated_countByExample", example);
        return count.intValue();
    }

    public int deleteByExample(McPageExample example) throws SQLException {
        // Returns how many rows were removed, 0 when the example matches none.
        int rows = getSqlMapClientTemplate().delete("MC_PAGE.ibatorgenerated_deleteByExample", example);
        return rows;
    }

    public int deleteByPrimaryKey(Integer id) throws SQLException {
        // The statement expects an McPage parameter, so a blank one carries the id: for id 12 only
        // the id property is set and the rest stay at their defaults.
        McPage key = new McPage();
        key.setId(id);
        int rows = getSqlMapClientTemplate().delete("MC_PAGE.ibatorgenerated_deleteByPrimaryKey", key);
        return rows;
    }

    public void insert(McPage record) throws SQLException {
        getSqlMapClientTemplate().insert("MC_PAGE.ibatorgenerated_insert", record);
    }

    public void insertSelective(McPage record) throws SQLException {
        // Shares the record type with insert but runs its own statement, so the two differ only in
        // their SQL map definitions.
        getSqlMapClientTemplate().insert("MC_PAGE.ibatorgenerated_insertSelective", record);
    }

    public List<McPage> selectByExample(McPageExample example) throws SQLException {
        // The list comes back empty, not null, when nothing matches, and its elements are not
        // type-checked here.
        List<McPage> list = getSqlMapClientTemplate().queryForList("MC_PAGE.ibatorgenerated_selectByExample", example);
        return list;
    }

    public McPage selectByPrimaryKey(Integer id) throws SQLException {
        McPage key = new McPage();
        key.setId(id);
        // Yields null when no row has this id; more than one matching row makes the template
        // throw.
        McPage record = (McPage) getSqlMapClientTemplate().queryForObject("MC_PAGE.ibatorgenerated_selectByPrimaryKey", key);
        return record;
    }

    public int updateByExampleSelective(McPage record, McPageExample example) throws SQLException {
        // Record and example are bundled because an iBATIS statement accepts only a single
        // parameter.
        UpdateByExampleParms parms = new UpdateByExampleParms(record, example);
        int rows = getSqlMapClientTemplate().update("MC_PAGE.ibatorgenerated_updateByExampleSelective", parms);
        return rows;
    }

    public int updateByExample(McPage record, McPageExample example) throws SQLException {
        UpdateByExampleParms parms = new UpdateByExampleParms(record, example);
        // Bundles the same way as the selective variant; only the statement name differs.
        int rows = getSqlMapClientTemplate().update("MC_PAGE.ibatorgenerated_updateByExample", parms);
        return rows;
    }

    public int updateByPrimaryKeySelective(McPage record) throws SQLException {
        // The record is the parameter, so its id property selects the row; the return is the
        // number of rows changed.
        int rows = getSqlMapClientTemplate().update("MC_PAGE.ibatorgenerated_updateByPrimaryKeySelective", record);
        return rows;
    }

    public int updateByPrimaryKey(McPage record) throws SQLException {
        int rows = getSqlMapClientTemplate().update("MC_PAGE.ibatorgenerated_updateByPrimaryKey", record);
        return rows;
    }

    /**
     * Parameter object for the update-by-example statements: an McPageExample built from the
     * caller's example, with the new values reachable as the record property.
     */
    private static class UpdateByExampleParms extends McPageExample {
        private Object record;

        public UpdateByExampleParms(Object record, McPageExample example) {
            // Takes the filter part from the caller's example through the superclass constructor
            // before storing the record.
            super(example);
            this.record = record;
        }

        public Object getRecord() {
            return record;
        }
    }
}
