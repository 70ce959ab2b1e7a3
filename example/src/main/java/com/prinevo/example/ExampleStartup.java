/*
 * Spring calls setBeanFactory and setSeed, then afterPropertiesSet, which depends on both. That
 * method loads app.properties from the configurer's config path, initialises Constant and
 * ConstantCustom from it, publishes the bean factory, runs the seed script on mcDataSource, and
 * finally inserts a McSiteHost row. Any failure is thrown out of afterPropertiesSet, so the bean
 * fails to start.
 */
package com.prinevo.example;

import com.prinevo.common.mercury.dao.McSiteHostDAO;
import com.prinevo.common.mercury.model.McSiteHost;
import com.prinevo.common.util.SpringBeanFactory;
import com.prinevo.common.vo.Constant;
import com.prinevo.common.vo.ConstantCustom;
import com.prinevo.front.kernel.spring.GlobalPropertyPlaceholderConfigurer;

import java.io.File;
import java.net.InetAddress;
import java.util.Hashtable;

import javax.sql.DataSource;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.io.Resource;
import org.springframework.jdbc.datasource.init.DatabasePopulatorUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/**
 * The host's part at start: the constants from conf/app.properties, the bean factory for the
 * library's look-ups, and the example's rows, with this machine's host name mapped to site 1.
 */
public class ExampleStartup implements BeanFactoryAware, InitializingBean {
	private BeanFactory beanFactory;
	private Resource seed;

	public void setBeanFactory(BeanFactory beanFactory) {
		this.beanFactory = beanFactory;
	}

	public void setSeed(Resource seed) {
		this.seed = seed;
	}

	public void afterPropertiesSet() throws Exception {
		// The bean named "propertyConfigurer" must be a GlobalPropertyPlaceholderConfigurer;
		// otherwise the cast throws ClassCastException.
		GlobalPropertyPlaceholderConfigurer conf = (GlobalPropertyPlaceholderConfigurer) beanFactory.getBean("propertyConfigurer");
		Hashtable<String, String> values = GlobalPropertyPlaceholderConfigurer.loadProperties(new File(conf.getConfigPath(), "app.properties"));
		Constant.init(values);
		ConstantCustom.init(values);
		// These steps run before the database work below.
		SpringBeanFactory.setBeanFactory(beanFactory);

		ResourceDatabasePopulator populator = new ResourceDatabasePopulator();
		populator.addScript(seed);
		// ResourceDatabasePopulator stops at the first failing statement by default and throws,
		// which aborts the startup.
		DatabasePopulatorUtils.execute(populator, (DataSource) beanFactory.getBean("mcDataSource"));
		McSiteHost host = new McSiteHost();
		host.setMcSiteId(1);
		// This runs on every start, so each start inserts another row for this host.
		host.setHostName(InetAddress.getLocalHost().getHostName());
		((McSiteHostDAO) beanFactory.getBean("mcSiteHostDAO")).insert(host);
	}
}
