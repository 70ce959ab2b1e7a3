/*
 * Holds the classpath resource name of the rewrite list XML, by default mercury-rewrite.xml, for
 * McRewriteParser to load.
 */
package com.prinevo.common.mercury;

/**
 * 重写配置文件的参数: 列出需要重写的文件的XML在classpath中的位置.
 */
public class McRewriteFileConfig {
	/**
	 * 形如 &lt;files&gt;&lt;file&gt;/conf/app.properties&lt;/file&gt;&lt;/files&gt;, 路径相对于 user.dir.
	 */
	private String configFile = "mercury-rewrite.xml";

	public String getConfigFile() {
		return configFile;
	}

	public void setConfigFile(String configFile) {
		this.configFile = configFile;
	}
}
