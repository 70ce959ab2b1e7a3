/*
 * Reads and writes the login token as an encrypted, URL-encoded cookie and decides whether the
 * visitor is logged in. On write the token goes through UserToken.buildTokenStr, Encrypter.encrypt
 * and URLEncoder; on read it goes through Encrypter.decrypt and UserToken.buildTokenObj. The last
 * token written or read is kept in the userToken field, so later reads on the same instance return
 * it without touching the cookie, and the clear methods reset it. isLogin compares the timestamp
 * against Constant.getLoginTimeOut() minutes, rewrites the cookie with a fresh timestamp once half
 * that time has passed, and clears the cookie once the full time has passed.
 */
package com.prinevo.common.passport;

import com.prinevo.common.util.Encrypter;
import com.prinevo.common.vo.Constant;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UserTokenCookie {
	private static final  String split = ":!!:";
	private UserToken userToken;

	private CookieWrapper cookieWrapper;
	
	public UserTokenCookie(HttpServletRequest req, HttpServletResponse res) {
		cookieWrapper = new CookieWrapper(req, res);
	}
	
	/**
	 * 写入用户令牌cookie，并在本对象中缓存
	 * @param userToken
	 * @param cookieName
	 * @param expire
	 */
	public void setUserToken(UserToken userToken, String cookieName,int expire) {
		setUserToken(userToken, cookieName, expire, Constant.getDomain());
	}

	public void setUserToken(UserToken userToken) {
		// Uses the configured token cookie name and domain with expire -1.
		setUserToken( userToken, Constant.getUserTokenName(),-1);
	}

	/**
	 * 按cookie名称读取用户令牌
	 * @param cookieName
	 * @return
	 */
	public UserToken getUserToken(String cookieName) {
		return getUserToken(cookieName,Constant.getDomain());
	}

	public UserToken getUserToken() {
		return getUserToken(Constant.getUserTokenName(),Constant.getDomain());
	}
	
	public void refreshUserTokenTimeStamp() {
		UserToken userToken = getUserToken();
		if (null != userToken) {
			userToken.refreshTimeStamp();
			setUserToken(userToken);
		}
	}


	public void clearUserToken(String cookieName) {
		cookieWrapper.clearCookie(cookieName,Constant.getDomain());
		userToken = null;
	}
	
	public void clearUserToken() {
		clearUserToken(Constant.getUserTokenName());
	}
	
	public boolean validate(UserToken userToken) {
		// The timeout is in minutes, so 30 gives 1,800,000 ms; the 60L keeps the product in long
		// arithmetic.
		if ((System.currentTimeMillis() - userToken.getTimeStamp()) > Constant.getLoginTimeOut()*60L*1000) {
			return false;
		}
		return true;
	}
	
	public boolean isLogin() {
		UserToken cookieUserToken = getUserToken();
		if (null == cookieUserToken) {
			return false;
		}
		if (validate(cookieUserToken)) {
			// Sliding expiry: with a 30-minute timeout, a token older than 15 minutes is
			// re-stamped and rewritten, so an active user stays logged in.
			if ((System.currentTimeMillis() - cookieUserToken
					.getTimeStamp()) > Constant.getLoginTimeOut() * 60L * 1000 / 2) {
				refreshUserTokenTimeStamp();
			}
			return true;
		} else {
			clearUserToken();
			return false;
		}
	}
	
	public void setUserToken(UserToken userToken, String cookieName,int expire,String domain) {
		this.userToken = userToken;
		String userTokenStr = "";
		try {
			userTokenStr = userToken.buildTokenStr(split);
			userTokenStr = Encrypter.encrypt(userTokenStr);
		} catch (Exception e) {
			// No cookie is written rather than one holding the token in clear text.
			e.printStackTrace();
			return;
		}
		
		try {
			cookieWrapper.setCookie(cookieName, URLEncoder
					.encode(userTokenStr, "UTF-8"), domain, expire);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 在指定域下写入用户令牌cookie
	 * @param userToken
	 * @param domain
	 */
	public void setUserToken(UserToken userToken,String domain) {
		setUserToken( userToken, Constant.getUserTokenName(),-1, domain);
	}

	/**
	 * 从指定域的cookie读取用户令牌
	 * @param cookieName
	 * @param domain
	 * @return
	 */
	public UserToken getUserToken(String cookieName,String domain) {
		// After one successful read the cookie is not decrypted again until a clear method resets
		// the field.
		if (userToken != null) {
			return userToken;
		}
		String t = cookieWrapper.getCookieValue(cookieName);
		if (t == null) {
			return null;
		}
		try {
			t = Encrypter.decrypt(t);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		userToken = UserToken.buildTokenObj(t, split);
		// A cookie that decrypts but does not split into three parts is removed, so later requests
		// do not keep failing on it.
		if (userToken==null){
			clearUserToken(cookieName,domain);
		}
		return userToken;
	}


	public void clearUserToken(String cookieName,String domain) {
		cookieWrapper.clearCookie(cookieName,domain);
		userToken = null;
	}
	
	public void refreshUserTokenTimeStamp(String cookieName,String domain) {
		UserToken userToken = getUserToken(cookieName,domain);
		if (null != userToken) {
			userToken.refreshTimeStamp();
			setUserToken(userToken,cookieName,-1,domain);
		}
	}

	public boolean isLogin(String domain) {
		UserToken cookieUserToken = getUserToken(Constant.getUserTokenName(),domain);
		if (null == cookieUserToken) {
			return false;
		}
		if (validate(cookieUserToken)) {
			if ((System.currentTimeMillis() - cookieUserToken
					.getTimeStamp()) > Constant.getLoginTimeOut() * 60L * 1000 / 2) {
				// Unlike isLogin(), both the refresh here and the clear below use the given
				// domain.
				refreshUserTokenTimeStamp(Constant.getUserTokenName(),domain);
			}
			return true;
		} else {
			clearUserToken(Constant.getUserTokenName(),domain);
			return false;
		}
	}

}
