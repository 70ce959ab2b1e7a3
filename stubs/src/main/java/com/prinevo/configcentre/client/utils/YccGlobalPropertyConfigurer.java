/*
 * Stand-in for the client of the maker's config centre, which can't be had. It reads system
 * properties: ycc.mainPoolId, ycc.env, and ycc.config.dir, the folder holding <group>/<dataId>.
 */
package com.prinevo.configcentre.client.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

public class YccGlobalPropertyConfigurer {

	public static String getMainPoolId() {
		return System.getProperty("ycc.mainPoolId");
	}

	public static String getEnv() {
		return System.getProperty("ycc.env");
	}

	public static Hashtable<String, String> loadProperties(String text) {
		Properties properties = new Properties();
		try {
			properties.load(new StringReader(text));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		Hashtable<String, String> result = new Hashtable<String, String>();
		for (Map.Entry<Object, Object> entry : properties.entrySet()) {
			result.put((String) entry.getKey(), (String) entry.getValue());
		}
		return result;
	}

	/**
	 * A missing file throws.
	 */
	public static Properties loadConfigProperties(String group, String dataId, boolean flag) throws IOException {
		File file = new File(new File(System.getProperty("ycc.config.dir", "."), group), dataId);
		Properties properties = new Properties();
		InputStream in = new FileInputStream(file);
		try {
			properties.load(in);
		} finally {
			in.close();
		}
		return properties;
	}
}
