/*
 * Builds a UserToken for the given name and writes it through UserTokenCookie on the current
 * Struts request and response.
 */
package com.prinevo.example;

import com.prinevo.common.passport.UserToken;
import com.prinevo.common.passport.UserTokenCookie;

import org.apache.struts2.ServletActionContext;

/**
 * Logs a name in: login.action?name=ann
 */
public class LoginAction extends TextAction {
	private String name;

	public void setName(String name) {
		this.name = name;
	}

	String text() {
		UserToken token = new UserToken();
		token.setName(name);
		// The password is always the fixed string "-".
		token.setPassword("-");
		token.refreshTimeStamp();
		new UserTokenCookie(ServletActionContext.getRequest(), ServletActionContext.getResponse()).setUserToken(token);
		// With no name parameter, name stays null and the text reads "logged in: null".
		return "logged in: " + name + "\n";
	}
}
