/*
 * Holds a user's name, password and timestamp and converts them to and from one delimited string,
 * which UserTokenCookie encrypts into the login cookie.
 */
package com.prinevo.common.passport;

import java.io.Serializable;

public class UserToken implements Serializable {
	private static final long serialVersionUID = -9083632976744026706L;
	private String name;
	private String password;
	private long timeStamp;

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public void refreshTimeStamp() {
		timeStamp = System.currentTimeMillis();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Joins the three fields with split, e.g. "bob", "pw", 1700 and ":!!:" give
	 * "bob:!!:pw:!!:1700"; a name or password containing split makes buildTokenObj see more than
	 * three parts and return null.
	 */
	public String buildTokenStr(String split) {
		StringBuffer sbf = new StringBuffer();
		sbf.append(this.getName());
		sbf.append(split);
		sbf.append(this.getPassword());
		sbf.append(split);
		sbf.append(this.getTimeStamp());
		return sbf.toString();
	}
	
	public static UserToken buildTokenObj(String tokenStr ,String split) {
		// String.split reads split as a regular expression; anything other than exactly three
		// parts gives null, and a non-numeric third part throws NumberFormatException.
		String[] slist = tokenStr.split(split);
		if (slist.length!=3)
			return null;
		UserToken userToken = new UserToken();
		userToken.setName(slist[0]);
		userToken.setPassword(slist[1]);
		userToken.setTimeStamp(Long.parseLong(slist[2]));
		return userToken;
	}
	
	public boolean isPingAnUser() {
		return true;
	}
}
