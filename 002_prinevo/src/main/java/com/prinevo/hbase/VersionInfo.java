package com.prinevo.hbase;

/**
 * 
 * 类描述：
 *  版本信息
 */
public class VersionInfo {
	
	/**
	 * When userDefined is false, version carries no meaning.
	 */
	private boolean userDefined = false;
	private long version ;

	/**
	 * @return the userDefined
	 */
	public boolean isUserDefined() {
		return userDefined;
	}
	/**
	 * @param userDefined the userDefined to set
	 */
	public void setUserDefined(boolean userDefined) {
		this.userDefined = userDefined;
	}
	/**
	 * @return the version
	 */
	public long getVersion() {
		return version;
	}
	/**
	 * @param version the version to set
	 */
	public void setVersion(long version) {
		this.version = version;
	}
	
}
