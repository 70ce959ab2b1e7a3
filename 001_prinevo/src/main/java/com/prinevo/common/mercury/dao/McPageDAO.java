/*
 * Declares persistence operations for McPage records, picking rows either through an McPageExample
 * filter or by Integer id. Count, delete and update methods return row counts; the selective and
 * full variants of insert and update take the same arguments and differ only in the operation they
 * invoke.
 */
package com.prinevo.common.mercury.dao;

import com.prinevo.common.mercury.example.McPageExample;
import com.prinevo.common.mercury.model.McPage;

import java.sql.SQLException;
import java.util.List;

public interface McPageDAO {
    int countByExample(McPageExample example) throws SQLException;

    int deleteByExample(McPageExample example) throws SQLException;

    int deleteByPrimaryKey(Integer id) throws SQLException;

    void insert(McPage record) throws SQLException;

    void insertSelective(McPage record) throws SQLException;

    List<McPage> selectByExample(McPageExample example) throws SQLException;

    McPage selectByPrimaryKey(Integer id) throws SQLException;

    int updateByExampleSelective(McPage record, McPageExample example) throws SQLException;

    int updateByExample(McPage record, McPageExample example) throws SQLException;

    int updateByPrimaryKeySelective(McPage record) throws SQLException;

    int updateByPrimaryKey(McPage record) throws SQLException;
}
