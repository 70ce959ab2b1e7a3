/*
 * Spring factory bean that builds one DataSource per bean name. Spring calls setBeanName and
 * setBeanFactory first; the latter fetches the propertyConfigurer and its config directory.
 * afterPropertiesSet then either reuses the bean without the "_r" suffix, or loads
 * <beanName>.properties from that directory. In the second case it overlays staging overrides,
 * creates the data source and copies the jdbc.* keys onto it as bean properties. getObject hands
 * out that single instance.
 */
package com.prinevo.front.kernel.spring;

import com.prinevo.common.util.Encrypter;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Iterator;

import javax.sql.DataSource;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.log4j.Logger;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.BeanNameAware;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.InitializingBean;

public class DataSourceFactoryBean implements FactoryBean, InitializingBean,
		BeanNameAware, BeanFactoryAware {

	/**
	 * The logger is registered under the PrinevoSplitDbDataSource name, so its messages appear
	 * under that category.
	 */
	private static Logger logger = Logger
			.getLogger(PrinevoSplitDbDataSource.class);

	private Hashtable<String, String> prop;

	private DataSource dataSource;

	private GlobalPropertyPlaceholderConfigurer globalPropConf;

	private String configPath;

	private String beanName;

	private BeanFactory beanFactory;

	public Object getObject() throws Exception {
		return dataSource;
	}

	public Class getObjectType() {
		return BasicDataSource.class;
	}

	public boolean isSingleton() {
		return true;
	}

	/**
	 * Needs a bean named propertyConfigurer of type GlobalPropertyPlaceholderConfigurer, since
	 * afterPropertiesSet reads its config path and staging overrides.
	 */
	public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
		Object objPropConf = beanFactory.getBean("propertyConfigurer");
		if (objPropConf == null) {
			throw new RuntimeException(
					"DataSourceFactoryBean must be used with propertyConfigurer");
		}
		if (!(objPropConf instanceof GlobalPropertyPlaceholderConfigurer)) {
			throw new RuntimeException(
					"DataSourceFactoryBean must be used with GlobalPropertyPlaceholderConfigurer");
		}
		globalPropConf = (GlobalPropertyPlaceholderConfigurer) objPropConf;
		configPath = globalPropConf.getConfigPath();
		this.beanFactory = beanFactory;
	}

	public void setBeanName(String name) {
		beanName = name;
	}

	public void afterPropertiesSet() throws Exception {

		File propFile = new File(configPath, beanName + ".properties");

		// A name such as "orders_r" reuses the bean "orders" when that bean is a BasicDataSource,
		// so both names share one pool. Any other outcome fails startup.
		if (beanName.endsWith("_r")) {
			
			String wBeanName=beanName.substring(0,beanName.length()-2);
			if(beanFactory.containsBean(wBeanName)){
				System.out.println("DEBUG beanFactory has "+wBeanName);
				Object beanObj=beanFactory.getBean(wBeanName);
				if(beanObj instanceof BasicDataSource){
					dataSource=(BasicDataSource)beanObj;
					return;
				}
			}
			throw new RuntimeException("Cann't init dataSource <" + beanName
					+ ">");
		} else {
			prop = GlobalPropertyPlaceholderConfigurer
					.loadProperties(propFile);
			Hashtable<String, String> stagingEnvConf = globalPropConf
					.getStagingDataSourceConf(beanName);
			// Staging entries prefixed with this bean name replace file values that have the same
			// key.
			if (stagingEnvConf != null) {
				prop.putAll(stagingEnvConf);
			}

			DataSource ds;

			// The named class must be a BasicDataSource subclass with a public no-arg constructor,
			// or the cast fails. Without the key, PrinevoSplitDbDataSource is used.
			if (prop.containsKey("dataSourceClassName")) {
				String dsClassName = prop.get("dataSourceClassName");
				ds = (BasicDataSource) Class.forName(dsClassName).newInstance();
			} else {
				ds = new PrinevoSplitDbDataSource();
			}
			initJdbcByProperties(ds, prop);

			// A failed test connection is only logged, so startup continues with a data source
			// that may not connect.
			try {
				Connection testConn = ds.getConnection();
				testConn.close();
			} catch (SQLException e) {
				logger.error("Error at try to connect <" + beanName + ">", e);
			}
			dataSource = ds;
		}

	}

	/**
	 * Applies only keys starting with "jdbc". The text after the first dot becomes the property
	 * name, so jdbc.url sets url through BeanWrapper type conversion. password.encrypt is
	 * decrypted with Encrypter and set as password. A name the bean has no setter for makes
	 * setPropertyValue throw.
	 */
	public static void initJdbcByProperties(Object dcBean,
			Hashtable<String, String> prop) {
		BeanWrapperImpl impl = new BeanWrapperImpl(dcBean);
		for (Iterator iterator = prop.keySet().iterator(); iterator.hasNext();) {
			String key = (String) iterator.next();
			if (!key.startsWith("jdbc")) {
				continue;
			}
			String propName = key.substring(key.indexOf('.') + 1);
			String propValue = prop.get(key);

			if (propName.equals("password.encrypt")) {
				propName = "password";
				propValue = Encrypter.decrypt(propValue);
			}

			impl.setPropertyValue(propName, propValue);

		}
	}

}
