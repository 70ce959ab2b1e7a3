/*
 * Declares the one operation this program uses to store an ErrorLog record.
 */
package com.prinevo.common.mercury.dao;

import com.prinevo.common.mercury.model.ErrorLog;

public interface ErrorLogDao {
	void Insert(ErrorLog vo);
}
