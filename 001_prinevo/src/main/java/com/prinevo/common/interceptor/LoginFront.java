/*
 * Decides whether the request has a logged-in user through UserTokenCookie and, if so, puts that
 * user's token on the Struts value stack under "userToken". Requests to one fixed server name use
 * the host-aware checks with Constant.getUserTokenName(), and all other hosts use the default
 * checks.
 */
package com.prinevo.common.interceptor;

import com.opensymphony.xwork2.util.OgnlValueStack;
import com.prinevo.common.passport.UserToken;
import com.prinevo.common.passport.UserTokenCookie;
import com.prinevo.common.vo.Constant;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

public class LoginFront {
	public static boolean isLogin(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		UserTokenCookie userTokenManager = new UserTokenCookie(request,
				response);
		// 判断是否登录
		if ("shop.partner-portal.example".equals(request.getServerName())) {
			// For this host, both the login check and the token lookup are given the server name.
			if (!userTokenManager.isLogin(request.getServerName())) {
				return false;
			} else {
				UserToken userToken = userTokenManager.getUserToken(
						Constant.getUserTokenName(), request.getServerName());
				// 设置登录标记
				OgnlValueStack stack = (OgnlValueStack) ServletActionContext
						.getContext().getValueStack();
				// The token is put on the stack only after the check passes, so pages can treat
				// its presence as logged in.
				stack.setValue("userToken", userToken);
			}
		} else {
			if (!userTokenManager.isLogin()) {
				return false;
			} else {
				UserToken userToken = userTokenManager.getUserToken();
				// 设置登录标记
				OgnlValueStack stack = (OgnlValueStack) ServletActionContext
						.getContext().getValueStack();
				stack.setValue("userToken", userToken);
			}
		}

		// Reached only after one of the two branches has found a login and set the token.
		return true;

	}
}
