/*
 * Builds one Spring context shared by the tests. On the first call it loads the XML, runs the seed
 * script on mcDataSource, and maps this machine's host name to site 1. It then hands the context
 * to SpringBeanFactory and fills both constant tables with siteType 1. dataSource and jdbc read
 * the static field directly, so they must be called only after get has run at least once.
 */
package com.prinevo;

import com.prinevo.common.mercury.dao.McSiteHostDAO;
import com.prinevo.common.mercury.model.McSiteHost;
import com.prinevo.common.util.SpringBeanFactory;
import com.prinevo.common.vo.Constant;
import com.prinevo.common.vo.ConstantCustom;

import java.net.InetAddress;
import java.util.Hashtable;

import javax.sql.DataSource;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.DatabasePopulatorUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/**
 * The site-configuration context as an application declares it, on seeded rows, with this
 * machine's host name mapped to site 1.
 */
public class MercuryContext {
	/**
	 * Set once, lazily, under the class lock and never cleared, so the seeding runs once per class
	 * loader.
	 */
	private static ClassPathXmlApplicationContext context;

	/**
	 * The method is synchronized so that two first callers cannot both build the context and seed
	 * the rows twice.
	 */
	public static synchronized ClassPathXmlApplicationContext get() throws Exception {
		if (context == null) {
			context = new ClassPathXmlApplicationContext("mercury/applicationContext.xml");
			ResourceDatabasePopulator seed = new ResourceDatabasePopulator();
			seed.addScript(new ClassPathResource("mercury/seed.sql"));
			// dataSource reads the field assigned just above, so the context has to be stored
			// before this call.
			DatabasePopulatorUtils.execute(seed, dataSource());
			McSiteHost host = new McSiteHost();
			host.setMcSiteId(1);
			// The real local host name is used, so a lookup by this machine's host resolves to
			// site 1 on whatever machine runs the tests.
			host.setHostName(InetAddress.getLocalHost().getHostName());
			((McSiteHostDAO) context.getBean("mcSiteHostDAO")).insert(host);
			// The context is installed only after seeding, so code that fetches beans through
			// SpringBeanFactory sees the seeded rows.
			SpringBeanFactory.setBeanFactory(context);
			settings("siteType", "1");
		}
		return context;
	}

	public static DataSource dataSource() {
		return (DataSource) context.getBean("mcDataSource");
	}

	public static JdbcTemplate jdbc() {
		return new JdbcTemplate(dataSource());
	}

	/**
	 * Both constant tables from the given key and value pairs.
	 */
	public static void settings(String... keysAndValues) {
		// Arguments are read in pairs, so ("siteType", "1") gives one entry. A later duplicate key
		// overwrites an earlier one. An odd count throws ArrayIndexOutOfBoundsException on the
		// last key. A null key or value makes the Hashtable throw NullPointerException.
		Hashtable<String, String> values = new Hashtable<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			values.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		// The same table goes to both init calls, so the two constant classes see identical
		// settings.
		Constant.init(values);
		ConstantCustom.init(values);
	}
}
