package com.prinevo.example;

import com.prinevo.common.interceptor.LoginFront;
import com.prinevo.common.passport.UserToken;

import org.apache.struts2.ServletActionContext;

/**
 * Whether the login cookie is valid; LoginFront puts its token on this action.
 */
public class LoginCheckAction extends TextAction {
	private UserToken userToken;

	public UserToken getUserToken() {
		return userToken;
	}

	public void setUserToken(UserToken userToken) {
		this.userToken = userToken;
	}

	/**
	 * Read only after isLogin returned true, since the field stays null unless LoginFront has put
	 * a token on this action.
	 */
	String text() throws Exception {
		if (LoginFront.isLogin(ServletActionContext.getRequest(), ServletActionContext.getResponse())) {
			return "logged in: yes, as " + userToken.getName() + "\n";
		}
		return "logged in: no\n";
	}
}
