/*
 * Placeholder configurer that reads property files from a directory under the global.config.path
 * JVM property. setConfChildPath picks that directory and registers its .properties files, minus
 * the excluded names. If env.properties in the root says Env=stg, it is added too and kept as
 * staging overrides. processProperties adds config_path and keeps the merged properties for
 * getProperty. The data source and SQL map factory beans use getConfigPath and
 * getStagingDataSourceConf.
 */
package com.prinevo.front.kernel.spring;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;

public class GlobalPropertyPlaceholderConfigurer extends
		PropertyPlaceholderConfigurer {

	private File confDirFile;

	private Properties props;

	private Hashtable<String, String> stagingEnvConf;

	/**
	 * 获得配置文件的路径.
	 * 
	 * @return 配置文件的绝对路径.
	 */
	public String getConfigPath() {
		return confDirFile.getAbsolutePath();
	}

	/**
	 * Throws until processProperties has stored the merged properties.
	 */
	public String getProperty(String key) {
		if (props == null) {
			throw new RuntimeException(
					"GlobalPropertyPlaceholderConfigurer init failed.");
		}
		return props.getProperty(key);
	}

	/**
	 * Returns null outside staging. Otherwise it returns the entries whose key starts with the
	 * name plus a dot, with that prefix removed: for "orders", "orders.jdbc.url" becomes
	 * "jdbc.url". The result may be empty.
	 */
	public Hashtable<String, String> getStagingDataSourceConf(
			String dataSourceName) {
		if (stagingEnvConf == null) {
			return null;
		}
		Hashtable<String, String> result = new Hashtable<String, String>();
		for (Map.Entry<String, String> e : stagingEnvConf.entrySet()) {
			String ts = e.getKey();
			if (!ts.startsWith(dataSourceName + ".")) {
				continue;
			} else {
				ts = ts.substring((dataSourceName + ".").length());
				result.put(ts, e.getValue());
			}
		}
		return result;

	}

	/**
	 * 设置配置文件夹的子路径.
	 * 
	 * @param confChildPath
	 *            配置文件夹的子路径.
	 */
	public void setConfChildPath(String confChildPath) {
		String dirPath = System.getProperty("global.config.path");
		if (dirPath == null) {
			throw new RuntimeException(
					"Must set JVM startup property global.config.path");
		}

		confDirFile = new File(dirPath, confChildPath);

		if (!confDirFile.exists()) {
			throw new RuntimeException("Config directory <"
					+ confDirFile.getAbsolutePath() + "> doesn't exists.");
		}

		// Leaves log4j, urlprefix, sqlmct-* and datasource-* files out of placeholder resolution.
		// The data source and SQL map beans read their own files by bean name.
		String[] files = confDirFile.list(new FilenameFilter() {

			public boolean accept(File dir, String name) {
				if (!name.endsWith(".properties"))
					return false;

				if (name.equals("log4j.properties"))
					return false;

				if (name.equals("urlprefix.properties"))
					return false;

				if (name.startsWith("sqlmct-"))
					return false;

				if (name.startsWith("datasource-"))
					return false;

				return true;
			}
		});

		Resource[] locations = new Resource[files.length];
		for (int i = 0; i < files.length; i++) {
			locations[i] = new FileSystemResource(
					new File(confDirFile, files[i]));
		}

		// Looked up in the root config directory, not the child directory.
		File envFile = new File(dirPath, "env.properties");

		if (envFile.exists()) {
			Hashtable<String, String> envConf = loadProperties(envFile);
			if ("stg".equals(envConf.get("Env"))) {
				stagingEnvConf = envConf;
				Resource[] tmpLocations = new Resource[locations.length + 1];
				System.arraycopy(locations, 0, tmpLocations, 0,
						locations.length);
				// Added last, so its entries override same-named keys from the other files.
				tmpLocations[locations.length] = new FileSystemResource(envFile);
				locations = tmpLocations;
			}
		}

		super.setLocations(locations);
	}

	@Override
	protected void processProperties(
			ConfigurableListableBeanFactory beanFactoryToProcess,
			Properties props) throws BeansException {
		// Added before placeholders are resolved, so bean definitions can use ${config_path}.
		props.put("config_path", getConfigPath());
		this.props = props;
		super.processProperties(beanFactoryToProcess, props);
	}

	/**
	 * Copies a properties file into a new String Hashtable. A missing file or an I/O error becomes
	 * a RuntimeException.
	 */
	public static Hashtable<String, String> loadProperties(File propFile) {

		if (!propFile.exists()) {
			throw new RuntimeException("Config file <"
					+ propFile.getAbsolutePath() + "> doesn't exists.");
		}

		Properties prop = new Properties();

		try {
			InputStream is = new FileInputStream(propFile);
			prop.load(is);
			is.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

		Hashtable<String, String> result = new Hashtable<String, String>();
		for (Object okey : prop.keySet()) {
			String key = (String) okey;
			String value = prop.getProperty(key);
			result.put(key, value);
		}

		return result;

	}

}
