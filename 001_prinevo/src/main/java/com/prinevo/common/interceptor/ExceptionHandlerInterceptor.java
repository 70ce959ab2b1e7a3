/*
 * Wraps a Struts 2 action so any Exception it throws is caught, logged and stored on the request,
 * and the system_error result is returned instead. When error logging is on in ConstantCustom, it
 * also builds an ErrorLog row from the request and inserts it through a DAO fetched from
 * SpringBeanFactory. The row holds the URL, client and server IP, cookie names, parameters,
 * referer and stack trace. A failure while writing the row does not change the outcome.
 */
package com.prinevo.common.interceptor;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;
import com.prinevo.common.mercury.dao.ErrorLogDao;
import com.prinevo.common.mercury.model.ErrorLog;
import com.prinevo.common.util.ServerLocalUtil;
import com.prinevo.common.util.SpringBeanFactory;
import com.prinevo.common.vo.ConstantCustom;

import java.util.Enumeration;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts2.ServletActionContext;

public class ExceptionHandlerInterceptor implements Interceptor
{
	private static final long serialVersionUID = 1257587940780985177L;

	private static final Log log = LogFactory.getLog(ExceptionHandlerInterceptor.class);

	public static final String EXCEPTION_ATTRIBUTE = "exception";

	public static final String DEFAULT_RESULT = "system_error";

	private ErrorLogDao errorLogDAO;
	
	/**
	 * 是否纪录错误日志
	 */
	private Boolean enableErrorLog = null;
	
	public ErrorLogDao getErrorLogDAO() {
		return errorLogDAO;
	}

	public void setErrorLogDAO(ErrorLogDao errorLogDAO) {
		this.errorLogDAO = errorLogDAO;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.opensymphony.xwork2.interceptor.Interceptor#intercept(com.opensymphony.xwork2.ActionInvocation)
	 */
	public String intercept(ActionInvocation invocation) throws Exception
	{
		String result = null;
		try
		{
			result = invocation.invoke();
		}
		catch (Exception ex)
		{
			// The flag is read only on the first exception and kept for the life of this instance;
			// if the read fails, logging stays off.
			if(enableErrorLog == null){
				try{
					enableErrorLog = new Boolean(ConstantCustom.getEnableErrorLog());
				}catch (Exception e1) {
					e1.printStackTrace();
					enableErrorLog = false;
				}
			}
			if(enableErrorLog){
				try
				{
					// The looked-up errorLogDAO replaces any injected DAO.
					errorLogDAO =  (ErrorLogDao)SpringBeanFactory.getBean("errorLogDAO");
					ErrorLog vo = new ErrorLog();
					HttpServletRequest request = ServletActionContext.getRequest();
					StringBuffer parameter = new StringBuffer("request Parameter:\n\r");
					// Each parameter becomes a "name: value" line; getParameter gives only the
					// first value of a repeated parameter.
					Enumeration enu = request.getParameterNames();
	                while (enu.hasMoreElements()) {
	                	String paraName = (String)enu.nextElement();
	                	parameter.append(paraName + ": " + request.getParameter(paraName) + "\r\n");
	                }
	
					String referer = request.getHeader("REFERER");
					Object[] stack = ex.getStackTrace();
					StringBuffer stackmessage = new StringBuffer(ex.getClass().getName() + ":"
							+ ex.getMessage() + "\n");
					for (int i = 0; i < stack.length; i++)
					{
						stackmessage.append(stack[i] + "\n");
					}
					String ip = "";
					// A forwarded-for header is stored as sent, which may list several addresses;
					// without it, the socket peer address is used.
					if (request.getHeader("x-forwarded-for") == null)
					{
						ip = request.getRemoteAddr();
					}
					else
					{
						ip = request.getHeader("x-forwarded-for");
					}
					Cookie cook[] = ServletActionContext.getRequest().getCookies();
					StringBuffer cookmessage = new StringBuffer();
					if (cook != null)
					{
						for (int i = 0; i < cook.length; i++)
						{
							// Only the names are kept: session and login cookie values must not reach the table.
							cookmessage.append(cook[i].getName() + "\n");
						}
					}
					vo.setACCESSURL(request.getRequestURL().toString());
					vo.setCLIENTIP(ip);
					vo.setSERVERIP(ServerLocalUtil.getLocalIp().toString());
					// The COOKIES column holds the cookie names, then the parameter block, then
					// the referer, which reads "referer=null" when the header is absent.
					vo.setCOOKIES(cookmessage.toString()+"\r\n"+parameter.toString() + "\r\n"+ "referer=" + referer);// 浏览器cookie
					vo.setSTACKMESSAGE(stackmessage.toString());
					
					errorLogDAO.Insert(vo);
				}
				catch (Exception ex1)
				{
					// A failure while building or inserting the row is only logged, so it never
					// replaces the action's exception.
					log.error(ex1);
				}
			}
			log.error("", ex);
			ServletActionContext.getRequest().setAttribute(EXCEPTION_ATTRIBUTE, ex);
		}
		// The exception is not rethrown: a caught one leaves result null, so system_error is
		// returned, as it is when the action itself returns null.
		return (result != null) ? result : DEFAULT_RESULT;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.opensymphony.xwork2.interceptor.Interceptor#destroy()
	 */
	public void destroy() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.opensymphony.xwork2.interceptor.Interceptor#init()
	 */
	public void init() {
	}

}
