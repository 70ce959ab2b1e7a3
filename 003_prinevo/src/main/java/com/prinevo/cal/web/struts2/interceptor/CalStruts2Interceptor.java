/*
 * Struts2 interceptor that wraps each action invocation with CAL monitoring. It builds a context
 * from the servlet request, times invoke(), passes the cost and any exception to the facade, and
 * cleans up the context at the end. Unlike the servlet-side interceptor, it keeps all state in
 * local variables, because start, invocation and reporting happen within one call.
 */
package com.prinevo.cal.web.struts2.interceptor;

import com.opensymphony.xwork2.Action;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;
import com.prinevo.cal.internal.CalClientInternalFacade;
import com.prinevo.cal.internal.dto.CalContextInfo;
import com.prinevo.cal.internal.statistic.CalStatisticTargetWrapper;
import com.prinevo.cal.internal.util.CalUtils;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CalStruts2Interceptor extends AbstractInterceptor {

	private static final long serialVersionUID = 4904124558735205025L;

    private static Logger logger = LoggerFactory.getLogger(CalStruts2Interceptor.class);
    
    @Override
    public void init() {
    	logger.info("init for CalStruts2Interceptor.");
		// Not wrapped in a catch, so a facade init failure reaches the Struts container.
		CalClientInternalFacade.getCalClientInternalFacade().init();
    }
    
    @Override
    public void destroy() {
    	logger.info("destroy for CalStruts2Interceptor.");
		CalClientInternalFacade.getCalClientInternalFacade().destroy();
    }
    
    @Override
    public String intercept(ActionInvocation invocation) throws Exception {
        String result = Action.NONE;
        CalContextInfo calContextInfo = null;
        try {
        	HttpServletRequest httpServletRequest = ServletActionContext.getRequest();
        	// The invocation sits in the finally block, so the action still runs if context
        	// initialization throws; that failure is logged only.
        	try {
        		//初始化并获取CalContextInfo，不再需要时在最外层finally中清理
        		calContextInfo = CalClientInternalFacade.getCalClientInternalFacade().initAndGetCalContextInfo(httpServletRequest);
             } catch (Throwable t) {
            	logger.error("Error occurs when CalStruts2Interceptor initializes the cal context.", t);
             } finally {
                //触发拦截器链
                //计算开始时间
    			long startTime = System.currentTimeMillis();
    			Exception caughtException = null;
                // Timing starts only after context creation, so costTime covers just the action
                // and the interceptors after it.
                try {
                	result = invocation.invoke();
                } catch( Exception exception ) {
                	// Only Exception is captured; an Error passes through with caughtException
                	// still null.
                	caughtException = exception;
                	//完成时重新抛出异常
                	throw exception;
                } finally {
                	// Reporting failures are swallowed here so they never replace the action's
                	// result or its rethrown exception.
                	try {
    					
                    	//计算完成时间
                    	long costTime = System.currentTimeMillis() - startTime;
    					//如果启用了monitor则触发数据统计
    					if( CalClientInternalFacade.getCalClientInternalFacade().isCalEnabled() ) {
    						// calContextInfo is null here when context creation failed above.
    						CalStatisticTargetWrapper calStatisticTargetWrapper = CalClientInternalFacade.getCalClientInternalFacade().handleForStruts2Interceptor(caughtException, costTime, calContextInfo);
    						//出错了则输出出错数据
    						if( caughtException != null ) {
    							String errorMessageWithDetailInfo = CalUtils.getErrorMessageWithDetailInfo(caughtException, calStatisticTargetWrapper);
								logger.error("CalStruts2Interceptor catched Exception. Details: {}", errorMessageWithDetailInfo);
    						}
    					}
                	} catch (Throwable t) {
                		//这里捕获所有异常，避免类似初始化失败等底层异常影响用户代码
            			logger.error("Error occurs when intercept method of CalStruts2Interceptor called.", t);
                	}
				}
            }
		} finally {
			// Runs even when the action throws, and receives null if no context was created.
			CalClientInternalFacade.getCalClientInternalFacade().cleanCalContextIfNeeded(calContextInfo);
		}

        return result;
    }
}
