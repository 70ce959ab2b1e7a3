/*
 * Builds a client-side proxy for a remote service over Spring HTTP invoker, sending calls through
 * CustomizedHttpInvokerRequestExecutor so they can carry a username and password. The constructor
 * installs that executor, and setUsername and setPassword pass their values on to it.
 */
package com.prinevo.common.httpinvoker;

import org.springframework.aop.framework.ProxyFactory;
import org.springframework.remoting.httpinvoker.HttpInvokerClientInterceptor;
import org.springframework.remoting.httpinvoker.HttpInvokerRequestExecutor;

public class CustomizedHttpInvokerProxy extends HttpInvokerClientInterceptor {
	private Object serviceProxy;
	
	public CustomizedHttpInvokerProxy(){
		setHttpInvokerRequestExecutor(new CustomizedHttpInvokerRequestExecutor());
	}
	
    public Object getRemoteServiceObject() {
		// Each call builds a new proxy that sends every call through this interceptor, and stores
		// it in serviceProxy in place of the last one.
		return serviceProxy = ProxyFactory.getProxy(getServiceInterface(), this);
    }
    
    public void setUsername(String username) {
    	HttpInvokerRequestExecutor hire=getHttpInvokerRequestExecutor();
    	// Once another executor has been set, the value is dropped without error.
    	if(hire instanceof CustomizedHttpInvokerRequestExecutor) {
    		((CustomizedHttpInvokerRequestExecutor)hire).setUsername(username);
    	}
    }

    public void setPassword(String password) {
    	HttpInvokerRequestExecutor hire=getHttpInvokerRequestExecutor();
    	if(hire instanceof CustomizedHttpInvokerRequestExecutor) {
    		((CustomizedHttpInvokerRequestExecutor)hire).setPassword(password);
    	}	
    }
}
