/*
 * Stores ErrorLog records by running the errorLog.InsertErrorLog statement through the iBATIS
 * template of SqlMapClientDaoSupport, which needs an SqlMapClient set before use.
 */
package com.prinevo.common.mercury.dao.impl;

import com.prinevo.common.mercury.dao.ErrorLogDao;
import com.prinevo.common.mercury.model.ErrorLog;

import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class ErrorLogDaoImpl extends SqlMapClientDaoSupport implements ErrorLogDao {  
    public void Insert(ErrorLog vo){  
        getSqlMapClientTemplate().insert("errorLog.InsertErrorLog", vo);  
    }  

}
