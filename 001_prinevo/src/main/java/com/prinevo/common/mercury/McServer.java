/*
 * Runs at startup to fill configuration files with site settings. startServer reads the site,
 * chinese, favorite and 3wUrl entries from McSiteConfigFactory into a list and gets the file paths
 * from McRewriteParser. McRewriteFile then rewrites each file, resolved against the user.dir
 * working directory. The list order sets the placeholder numbers, so {1} is site and {4} is 3wUrl.
 */
package com.prinevo.common.mercury;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * 解析系统启动需要的配置文件的一个服务类. 把系统启动是配置文件需要的参数从数据库获取并写入到配置文件中
 * 
 * 
 */
public class McServer {
	/**
	 * 处理配置文件的一些参数信息.
	 */
	private McRewriteFileConfig config = new McRewriteFileConfig();

	/**
	 * 重写配置文件的方法，最后的结果是把正确的配置参数写入到了配置文件.
	 */
	private McRewriteFile rewrite = new McRewriteFile();

	/**
	 * 实例.
	 */
	private static McServer instance;

	/**
	 * 重写文件的时候，需要的参数通过这个list设置进去.
	 */
	private List reflectList;

	/**
	 * private constructor for Singleton
	 * 
	 * 
	 */
	private McServer() {
	}

	/**
	 * Singleton initialize
	 * 
	 * @return McServer instance of McServer
	 */
	public static McServer getInstance() {
		// The instance is created on the first call and reused afterwards.
		if (instance == null) {
			instance = new McServer();
		}
		return instance;
	}

	/**
	 * start up McServer
	 * 
	 * 启动从配置文件到xml解析类的方法.
	 * 
	 * @throws SAXException
	 * @throws IOException
	 */
	public void startServer() throws SAXException, IOException {

		McRewriteParser parser = new McRewriteParser(config);
		McSiteConfigFactory site = McSiteConfigFactory.getInstance();
		List<String> list = new ArrayList<String>();
		// Each value is cast to String; a setting the factory has stored as a List or Map, because
		// it held a comma, makes the cast throw.
		list.add((String) site.getMcSiteConfig("site"));
		list.add((String) site.getMcSiteConfig("chinese"));
		list.add((String) site.getMcSiteConfig("favorite"));
		list.add((String) site.getMcSiteConfig("3wUrl"));
		setReflectList(list);
		List<String> filePaths = parser.getElementsList();
		for (Iterator<String> iterator = filePaths.iterator(); iterator.hasNext();) {
			String path = iterator.next();
			// Backslashes in user.dir become slashes, and the parsed path is appended directly, so
			// it must begin with a separator; a false result from rewriteFile does not stop the
			// loop.
			rewrite.rewriteFile(new File(System.getProperty("user.dir").replace("\\", "/") + path),
					reflectList);
		}

	}

	/**
	 * stop all Service
	 */
	public void stopServer() {

	}

	public McRewriteFileConfig getConfig() {
		return config;
	}

	public List getReflectList() {
		return reflectList;
	}

	public void setReflectList(List reflectList) {
		this.reflectList = reflectList;
	}
}
