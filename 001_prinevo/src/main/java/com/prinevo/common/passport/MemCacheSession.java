/*
 * Gives request code one session-style attribute API. When Constant.isCached() is true it stores
 * values in memcached under the key plus "_" plus a per-visitor id kept in the msessionid cookie;
 * otherwise it delegates to the servlet HttpSession. The constructor chooses the mode and sets up
 * the id or the session, and every later get, put, setAttribute or removeAttribute relies on that
 * state.
 */
package com.prinevo.common.passport;

import com.prinevo.common.util.MemcachedProxy;
import com.prinevo.common.util.RandomCodeFactory;
import com.prinevo.common.vo.Constant;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

//利用cookie保存会话id，以cache替换session的使用，根据配置参数动态切换。
public class MemCacheSession{
	private MemcachedProxy proxy = MemcachedProxy.getInstance();
	private static final String MSESSIONID_NAME="msessionid";
	private String msessionid ;
	/**
	 * Memcached lifetime for put, in minutes; MemcachedProxy.put multiplies it by 60000, so 200
	 * becomes 12,000,000 ms.
	 */
	private static final int defaultExpireTime=200;//minutes
	/**
	 * Assigned only when caching is off; in cached mode it stays null and each method takes the
	 * memcached branch instead.
	 */
	private HttpSession httpSession;

	public MemCacheSession(HttpServletRequest request,HttpServletResponse response){
		if (Constant.isCached()) {
	    	CookieWrapper  manager=new CookieWrapper(request,response);
	    	msessionid=manager.getCookieValue(MSESSIONID_NAME);
	    	// No cookie arrives on a first visit, or when another instance already set it earlier
	    	// in this same request.
	    	if (msessionid==null) {
	    		Object obj=request.getAttribute(MSESSIONID_NAME);
	    		if (obj==null) {
	    			msessionid=generateSessionId();
	    			Object ob=httpSession==null?null:httpSession.getAttribute("session.userinfo");
					if (ob!=null) {
						msessionid=generateSessionId();
					}
					manager.setCookie(MSESSIONID_NAME, msessionid, Constant.getDomain());
	    			// The new cookie is readable only on the next request, so this attribute lets
	    			// a second MemCacheSession built in the same request reuse the id.
	    			request.setAttribute(MSESSIONID_NAME, msessionid);
				}else{
					msessionid=obj.toString();
				}
			}
	    	
		} else {
			httpSession=request.getSession();
		}
	}
	
	public Object get(String key){
		if (Constant.isCached()) {
			// Keys are namespaced by the session id, e.g. "user" with id "ab12" becomes
			// "user_ab12"; the proxy then adds its own version suffix.
			return proxy.get(key+"_"+msessionid);
		}
		return httpSession.getAttribute(key);
	}
	 
	public Object getAttribute(String key){
		if (Constant.isCached()) {
			return get(key);
		}
		return httpSession.getAttribute(key);
	}
	
	public void removeAttribute(String key){
		if (Constant.isCached()) {
			proxy.remove(key+"_"+msessionid);
		}else{
			httpSession.removeAttribute(key);
		}
	}
	
	public void setAttribute(String key,Object value){
		if (Constant.isCached()) {
			put(key, value);
		}else{
			httpSession.setAttribute(key, value);
		}
	}

	
	public void put(String key,Object value){
		if (Constant.isCached()) {
			proxy.put(key+"_"+msessionid,value,defaultExpireTime);
		}else{
			httpSession.setAttribute(key, value);
		}
	}
	private String generateSessionId(){
		return RandomCodeFactory.generateMixed(32);
	}

	public String getMsessionid() {
		return msessionid;
	}
	
	
}
