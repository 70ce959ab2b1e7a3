package com.prinevo.front.kernel.spring;

import org.apache.commons.dbcp.BasicDataSource;

/**
 * The pooled data source DataSourceFactoryBean makes when no dataSourceClassName is configured.
 */
public class PrinevoSplitDbDataSource extends BasicDataSource {
}
