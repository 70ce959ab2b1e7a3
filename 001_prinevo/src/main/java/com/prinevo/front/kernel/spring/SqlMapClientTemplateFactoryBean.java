/*
 * Spring factory bean that yields one SqlMapClientTemplate per bean definition. setBeanFactory
 * records the config directory, setBeanName records the name, and setters supply the data source
 * and the SQL map config locations. afterPropertiesSet then builds an iBATIS SqlMapClient through
 * SqlMapClientFactoryBean and wraps it in the template. It also registers the raw client as the
 * singleton "<beanName>.sqlMapClient". When <beanName>.properties exists, its sqlmc.* keys become
 * a generated settings config placed before the given locations.
 */
package com.prinevo.front.kernel.spring;

import com.ibatis.sqlmap.client.SqlMapClient;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Iterator;

import javax.sql.DataSource;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.BeanNameAware;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.core.io.Resource;
import org.springframework.orm.ibatis.SqlMapClientFactoryBean;
import org.springframework.orm.ibatis.SqlMapClientTemplate;
import org.springframework.util.ObjectUtils;

public class SqlMapClientTemplateFactoryBean implements  FactoryBean, InitializingBean, BeanNameAware, BeanFactoryAware {
	
	private Resource[] configLocations;
	
	private DataSource dataSource;
	
	private SqlMapClientTemplate sqlMapClientTemplate;
	
	private ConfigurableListableBeanFactory beanFactory;
	
	private String configPath;
	
	private String beanName;
	
	/**
	 * An iBATIS SqlMapConfig skeleton whose settings element receives attributes in place of
	 * ${PROP_CONF}. It loads a single map, common/sqlmap/blank.xml.
	 */
	private static final String PROP_CONF_TEMP = 
		"<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n" +
		"<!DOCTYPE sqlMapConfig\n" +
		"    PUBLIC \"-//ibatis.apache.org//DTD SQL Map Config 2.0//EN\"\n" +
		"    \"http://ibatis.apache.org/dtd/sql-map-config-2.dtd\">\n" +
		"<sqlMapConfig>\n" +
	    "    <settings ${PROP_CONF} />\n" +
	    "\t <sqlMap resource=\"common/sqlmap/blank.xml\" />\n" +
	    "</sqlMapConfig>\n";
	
	

	public Object getObject() throws Exception {
		return sqlMapClientTemplate;
	}

	public Class getObjectType() {
		return SqlMapClientTemplate.class;
	}

	public boolean isSingleton() {
		return true;
	}

	public void afterPropertiesSet() throws Exception {
		// Both checks run before anything is built, so a misconfigured bean fails at startup.
		if (ObjectUtils.isEmpty(configLocations)) {
			throw new IllegalArgumentException("At least 1 'configLocation' entry is required");
		}
		
		if (dataSource == null) {
			throw new IllegalArgumentException("'dataSource' is required");
		}

		SqlMapClientFactoryBean smcFactory = new SqlMapClientFactoryBean();
		
		smcFactory.setDataSource(dataSource);
		
		// genConfigLocations needs configPath and beanName, which the aware callbacks set before
		// afterPropertiesSet runs.
		smcFactory.setConfigLocations(genConfigLocations());
		
		smcFactory.afterPropertiesSet();
		
		sqlMapClientTemplate = new SqlMapClientTemplate();
		
		sqlMapClientTemplate.setSqlMapClient((SqlMapClient)smcFactory.getObject());
		
		sqlMapClientTemplate.afterPropertiesSet();
		
		SqlMapClient sqlMapClient = sqlMapClientTemplate.getSqlMapClient();
		// The derived name lets other beans reach the SqlMapClient directly. Reusing a bean name
		// that already registered this singleton makes registerSingleton throw.
		beanFactory.registerSingleton(beanName+".sqlMapClient", sqlMapClient);
	}
	
	
	public void setConfigLocation(Resource configLocation) {
		// Null clears the locations, which afterPropertiesSet then rejects.
		configLocations = (configLocation != null ? new Resource[] {configLocation} : null);
	}

	
	public void setConfigLocations(Resource[] configLocations) {
		this.configLocations = configLocations;
	}

	
	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	private Resource[] genConfigLocations(){
		
		// Without this file the configured locations are used unchanged. With it, the generated
		// settings resource comes first.
		File propFile = new File(configPath, beanName + ".properties");

		if (!propFile.exists()) {
			return this.configLocations;
		}else{
			Hashtable<String, String> prop = GlobalPropertyPlaceholderConfigurer.loadProperties(propFile);
			Resource propRes = genConfigResource(prop);
			Resource[] result=new Resource[1+configLocations.length];
			result[0]=propRes;
			System.arraycopy(configLocations, 0, result, 1, configLocations.length);
			return result;
		}
		
	}
	
	/**
	 * Each key starting with "sqlmc" becomes an attribute named by the text after its first dot.
	 * For example, sqlmc.cacheModelsEnabled=true yields cacheModelsEnabled="true". Values go in
	 * unchanged, so each must be valid inside a double-quoted XML attribute. Attribute order
	 * follows Hashtable iteration.
	 */
	private static Resource genConfigResource(Hashtable<String, String> prop) {

		StringBuilder ts = new StringBuilder();

		for (Iterator iterator = prop.keySet().iterator(); iterator.hasNext();) {
			String key = (String) iterator.next();
			if (!key.startsWith("sqlmc")) {
				continue;
			}
			String propName = key.substring(key.indexOf('.') + 1);
			String propValue = prop.get(key);

			ts.append(propName).append("=\"").append(propValue).append("\" ");

		}

		String strRes = PROP_CONF_TEMP.replaceFirst("\\$\\{PROP_CONF\\}", ts
				.toString());

		try {
			// UTF-8 matches the encoding declared in the template header.
			byte[] binRes = strRes.getBytes("UTF-8");
			return new ByteArrayResource(binRes);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}

	}

	

	/**
	 * Requires a ConfigurableListableBeanFactory, for registerSingleton. It also needs a
	 * propertyConfigurer of type GlobalPropertyPlaceholderConfigurer, whose directory is where
	 * <beanName>.properties is looked up.
	 */
	public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
		if (!(beanFactory instanceof ConfigurableListableBeanFactory)) {
			throw new RuntimeException("SqlMapClientTemplateFactoryBean must be used in ConfigurableListableBeanFactory");
		}
		
		this.beanFactory = (ConfigurableListableBeanFactory) beanFactory;
		
		Object objPropConf = beanFactory.getBean("propertyConfigurer");
		if(objPropConf == null){
			throw new RuntimeException("SqlMapClientTemplateFactoryBean must be used with propertyConfigurer");
		}
		if (!(objPropConf instanceof GlobalPropertyPlaceholderConfigurer)) {
			throw new RuntimeException("SqlMapClientTemplateFactoryBean must be used with GlobalPropertyPlaceholderConfigurer");
		}
		configPath = ((GlobalPropertyPlaceholderConfigurer)objPropConf).getConfigPath();
			
	}

	public void setBeanName(String name) {
		beanName = name;
	}

	
}
