/*
 * Collects call-analysis log entries for Spring MVC handlers, Struts2 actions, servlet filters,
 * AspectJ-intercepted method calls and method calls reported by user code, and passes each one to
 * CalStatisticTargetHandler. A single eagerly created instance is the entry point. init obtains
 * the config, statistic-data, target-handler and analyzer singletons and registers a JVM shutdown
 * hook that calls destroy. For each request, initAndGetCalContextInfo captures a local layer, the
 * Hedwig global id (possibly replaced from a cookie), the request hop and a gray cookie. Each
 * handle method builds a CalLogInfo from common, HTTP and framework-specific data, wraps it with a
 * statistic key and cost time, and hands it on. cleanCalContextIfNeeded clears the Hedwig global
 * context only for the call that started the chain.
 */
package com.prinevo.cal.internal;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionInvocation;
import com.prinevo.architecture.hedwig.common.util.HedwigContextUtil;
import com.prinevo.architecture.hedwig.common.util.HedwigGlobalIdVo;
import com.prinevo.architecture.hedwig.common.util.HedwigUtil;
import com.prinevo.cal.api.dto.CalUserDefinedLog;
import com.prinevo.cal.api.dto.CalUserDefinedMethodCallLog;
import com.prinevo.cal.internal.common.CalConfigCenter;
import com.prinevo.cal.internal.common.CalConstants;
import com.prinevo.cal.internal.common.LayerTypeEnum;
import com.prinevo.cal.internal.dto.CalContextInfo;
import com.prinevo.cal.internal.dto.CalLogInfo;
import com.prinevo.cal.internal.statistic.CalAnalyzer;
import com.prinevo.cal.internal.statistic.CalStatisticDataHelper;
import com.prinevo.cal.internal.statistic.CalStatisticTargetHandler;
import com.prinevo.cal.internal.statistic.CalStatisticTargetWrapper;
import com.prinevo.cal.internal.statistic.GeneralMethod;
import com.prinevo.cal.internal.statistic.ServletForStatistic;
import com.prinevo.cal.internal.statistic.SpringWebHandler;
import com.prinevo.cal.internal.statistic.Struts2ActionMethod;
import com.prinevo.cal.internal.util.CalUtils;
import com.prinevo.cal.internal.util.CookieUtils;
import com.prinevo.cal.internal.util.SystemUtil;
import com.prinevo.cal.internal.util.WebUtil;
import com.prinevo.common.KeyUtil;
import com.prinevo.configcentre.client.utils.YccGlobalPropertyConfigurer;
import com.prinevo.monitor.util.MonitorJmsSendUtil;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.struts2.ServletActionContext;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.method.HandlerMethod;

/**
 * Stateless apart from the static logger and the shared instance, so one instance can serve all
 * request threads; per-request data travels only in CalContextInfo arguments and Hedwig's context.
 */
public class CalClientInternalFacade implements ICalClientInternalFacade {

	private static Logger logger = LoggerFactory.getLogger(CalClientInternalFacade.class);

	/**
	 * getUserId reads this cookie; the value must parse as a long, otherwise the logged user id
	 * becomes 0.
	 */
	private static final String COOKIE_NAME_USERID = "prinevo_uid";
	/**
	 * When this process is first on the chain, a non-blank value of this cookie, trimmed, replaces
	 * the Hedwig global id.
	 */
	private static final String COOKIE_NAME_GLOBALID = "yhd-dtrgid";
	/**
	 * The value of this cookie is copied into the Hedwig attribute token.gray and into
	 * CalContextInfo.
	 */
	private static final String COOKIE_NAME_GRAY = "gray";
	/**
	 * Struts2 method name used when the action proxy reports a blank method.
	 */
	private static final String STRUTS2_ACTION_METHOD_DEFAULT = "execute";
	/**
	 * Platform line separator placed between the method, header and parameter sections built by
	 * getRequestInfo.
	 */
	private static final String LINESEPARATOR = System.getProperty("line.separator");
	/**
	 * Values written to CalLogInfo.successed: -1 when updateCalLogInfoByCommonInfo receives a
	 * throwable, 1 when it receives null.
	 */
	private static final Integer SUCCESSED_FAIL = -1;
	private static final Integer SUCCESSED_SUCCESS = 1;
	
	/**
	 * key of map for localLayer
	 */
	public static final String KEY_OF_MAP_LOCALLAYER = "localLayer";

	/**
	 * Created at class load, so every caller of getCalClientInternalFacade gets this same non-null
	 * instance; the private constructor prevents others.
	 */
	private static CalClientInternalFacade calClientInternalFacade = new CalClientInternalFacade();

	private CalClientInternalFacade() {

	}

	/**
	 * Returns the shared instance; callers use it through the ICalClientInternalFacade interface.
	 */
	public static ICalClientInternalFacade getCalClientInternalFacade() {
		return calClientInternalFacade;
	}

	/* (non-Javadoc)
	 * @see com.prinevo.cal.internal.ICalClientInternalFacade#init()
	 */
	@Override
	public synchronized void init() {
		//启动配置信息载入模块
		CalConfigCenter.getCalConfigCenter();
		// These accessors are called only to obtain each singleton in this order, right after the
		// config center; the returned instances are discarded.
		CalStatisticDataHelper.getCalStatisticDataHelper();
		CalStatisticTargetHandler.getCalStatisticTargetHandler();
		CalAnalyzer.getCalAnalyzer();
		
        // Each call to init registers one more hook, so calling init twice makes destroy run twice
        // at JVM exit.
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {  
            @Override  
            public void run() {  
            	ICalClientInternalFacade calClientInternalFacade=CalClientInternalFacade.getCalClientInternalFacade();
            	if(calClientInternalFacade!=null)
            	{
            		// Runs destroy on the shutdown thread; because destroy is synchronized, it
            		// cannot run at the same time as an init on another thread.
            		calClientInternalFacade.destroy();
            		if(logger!=null)
            		{
            			logger.info("CalClientInternalFacade.getCalClientInternalFacade().destroy() was called in shutdownHook.");
            		}
            	}
            	else
            	{
            		if(logger!=null)
            		{
            			logger.info("calClientInternalFacade is null. So do not call CalClientInternalFacade.getCalClientInternalFacade().destroy().");
            		}
            	}
            }  
        }));
        

	}
	
	/* (non-Javadoc)
	 * @see com.prinevo.cal.internal.ICalClientInternalFacade#destroy()
	 */
	@Override
	public synchronized void destroy() {
		// Releases in the reverse of init's order for the analyzer, target handler and data
		// helper, then the config center, and last the JMS sending utility used by
		// addCalUserDefinedLog.
		CalAnalyzer.shutdown();
		CalStatisticTargetHandler.shutdown();
		CalStatisticDataHelper.clearAll();
		CalConfigCenter.destroy();
		MonitorJmsSendUtil.destroy();
	}


	/**
	 * Returns null when Hedwig has no global id object or when any step throws; every handle
	 * method and cleanCalContextIfNeeded accept a null context and just skip the layer and global
	 * id fields.
	 */
	@Override
	public CalContextInfo initAndGetCalContextInfo(
			HttpServletRequest httpServletRequest) {
		CalContextInfo returnValue = null;
		try {
			HedwigGlobalIdVo hedwigGlobalIdVo = HedwigContextUtil.getGlobalIdVo();
			if (hedwigGlobalIdVo != null) {
				// The local layer is a System.nanoTime reading, so it orders calls within one JVM
				// but is not a wall-clock time.
				Long localLayer = getLocalLayer();
				// isNewCreated marks a global id made for this request; the same flag later
				// decides in cleanCalContextIfNeeded whether the global context is cleared.
				boolean theFirstOnTheChain = hedwigGlobalIdVo.isNewCreated();
				String globalId = hedwigGlobalIdVo.getGlobalId();
				// Only a chain-starting call with a request looks at the cookie; e.g. a cookie
				// value " abc " becomes global id abc in both Hedwig and the returned info, while
				// a blank or absent cookie keeps the generated id.
				if (theFirstOnTheChain && httpServletRequest != null) {
					// 如果是该请求链上的第一个客户端请求，尝试从cookie中得到globalId，并且刷新原HedwigGlobalIdVo
					String globalIdFromHttpServletRequest = getGlobalIdFromHttpServletRequest(httpServletRequest);
					if (StringUtils.isNotBlank(globalIdFromHttpServletRequest)) {
						String trimedGlobalIdFromHttpServletRequest = globalIdFromHttpServletRequest.trim();
						HedwigContextUtil.setGlobalId(trimedGlobalIdFromHttpServletRequest);
						globalId = trimedGlobalIdFromHttpServletRequest;
					}
				}
				// The hop is read after any global id replacement, from the same Hedwig context.
				Integer requestHop = HedwigContextUtil.getRequestHop();
				String gray=null;
				// Without a request, gray stays null and the token.gray attribute is not written.
				if(httpServletRequest!=null)
				{
					gray=getGrayAndSetInHedwigContext(httpServletRequest);
				}
				returnValue = new CalContextInfo(localLayer, theFirstOnTheChain,globalId,requestHop,gray);
			}
		} catch (Throwable t) {
			if (logger != null) {
				logger.error(new StringBuilder("Error occurs when getInitialCalContextInfo. httpServletRequest=").append(httpServletRequest).toString(), t);
			}
		}
		return returnValue;
	}

	/**
	 * nanoTime has an arbitrary origin; only the difference between two readings in the same JVM
	 * is meaningful, in nanoseconds.
	 */
	private Long getLocalLayer() {
		Long localLayer = System.nanoTime();
		return localLayer;
	}

	/**
	 * cookieName=yhd-dtrgid
	 * @param httpServletRequest
	 * @return
	 */
	private String getGlobalIdFromHttpServletRequest(
			HttpServletRequest httpServletRequest) {
		// The caller checks the result with isNotBlank, so an absent cookie and a blank value are
		// handled alike.
		String globalId = CookieUtils.getCookieValue(httpServletRequest, CalClientInternalFacade.COOKIE_NAME_GLOBALID);
		return globalId;
	}
	private String getGrayAndSetInHedwigContext(
			HttpServletRequest httpServletRequest) {
		// The cookie value is passed on as is, null included, both to Hedwig and back to the
		// caller.
		String gray = CookieUtils.getCookieValue(httpServletRequest,CalClientInternalFacade.COOKIE_NAME_GRAY);
		HedwigContextUtil.setAttribute("token.gray", gray);
		return gray;
	}
	@Override
	public CalContextInfo initAndGetCalContextInfo() {
		// The cast selects the request overload with no request, so no cookie is consulted and
		// gray stays null.
		CalContextInfo returnValue = initAndGetCalContextInfo((HttpServletRequest)null);
		return returnValue;
	}
	/**
	 * Pairs with initAndGetCalContextInfo: call it with the same info once the request is done.
	 */
	@Override
	public void cleanCalContextIfNeeded(CalContextInfo calContextInfo) {
		try {
			if(calContextInfo!=null)
			{
				// Only the call that started the chain clears the global context, so a nested call
				// on the same thread leaves the id in place; a null info clears nothing.
				if(calContextInfo.isTheFirstOnTheChain())
				{
					HedwigContextUtil.cleanGlobal();
				}
			}
		}
		catch(Throwable t) {
			if (logger != null) {
				logger.error(new StringBuilder("Error occurs when cleanCalContextIfNeeded. calContextInfo=").append(calContextInfo).toString(), t);
			}
		}
	}

	/**
	 * Reads the flag from the config center on every call; none of the handle methods in this
	 * class consult it.
	 */
	@Override
	public boolean isCalEnabled() {
		boolean isCalEnabled = CalConfigCenter.getCalConfigCenter().isCalEnabled();
		return isCalEnabled;
	}

	/* (non-Javadoc)
	 * @see com.prinevo.cal.internal.ICalClientInternalFacade#handleForSpring3WebHandlerInterceptor(javax.servlet.http.HttpServletRequest, java.lang.Object, java.lang.Exception, long, com.prinevo.cal.internal.dto.CalContextInfo)
	 */
	@Override
	public CalStatisticTargetWrapper  handleForSpring3WebHandlerInterceptor(
			HttpServletRequest request, Object handler,
			Exception caughtException, long costTime,
			CalContextInfo calContextInfo) {
		// startHandleTime measures only this method's own overhead for the debug log; costTime is
		// the handler's duration supplied by the caller.
		CalStatisticTargetWrapper calStatisticTargetWrapper=null;
		long startHandleTime = System.currentTimeMillis();
		try {
			// The log info is built first, and the statistic key is then taken from its app code,
			// host, class and method, so key and entry always agree.
			CalLogInfo calLogInfo = getCalLogInfoForSpring3WebHandlerInterceptor(
					request,handler,caughtException, costTime,calContextInfo);
			SpringWebHandler springWebHandler = getSpringWebHandler(calLogInfo);
			// The wrapper carries the key, the full log entry, the cost and the entry's log time
			// to the statistic handler.
			calStatisticTargetWrapper = new CalStatisticTargetWrapper(springWebHandler,calLogInfo,costTime,calLogInfo.getLogTime());
			CalStatisticTargetHandler.handle(calStatisticTargetWrapper);
		}
		catch (Throwable t) {
			logger.error("Error occurs for handleForSpring3WebHandlerInterceptor.", t);
		}
		finally {
			// The debug message uses the exception message, not the stack trace, and prints null
			// when no exception occurred.
			if (logger.isDebugEnabled()) {
				long handleCostTime = System.currentTimeMillis() - startHandleTime;
				logger.debug(new StringBuilder("It takes ").append(handleCostTime).append(
						" milliseconds for handleForSpring3WebHandlerInterceptor. caughtException=")
						.append((caughtException == null ? "null" : caughtException.getMessage())).append(",costTime=").append(costTime)
						.append(" milliseconds.").toString());
			}
		}
		return calStatisticTargetWrapper;
	}

	/**
	 * Same steps as handleForSpring3WebHandlerInterceptor without the debug timing.
	 */
	private CalStatisticTargetWrapper handleExceptionForSpring3WebHandlerInterceptor(
			HttpServletRequest request, Object handler, Exception exception,
			long costTime,CalContextInfo calContextInfo) {
		CalStatisticTargetWrapper calStatisticTargetWrapper=null;
		try {
			CalLogInfo calLogInfo = getCalLogInfoForSpring3WebHandlerInterceptor(
					request,handler,exception, costTime,calContextInfo);
			SpringWebHandler springWebHandler = getSpringWebHandler(calLogInfo);
			calStatisticTargetWrapper = new CalStatisticTargetWrapper(springWebHandler,calLogInfo,costTime,calLogInfo.getLogTime());
			CalStatisticTargetHandler.handle(calStatisticTargetWrapper);
		}
		catch (Throwable t) {
			logger.error("Error occurs for handleExceptionForSpring3WebHandlerInterceptor.", t);
		}
		return calStatisticTargetWrapper;
	}

	/**
	 * @param httpServletRequest
	 * @param handler 即Controller
	 * @param exception 即处理过程中出现的异常。如果是null表示没有异常。
	 * @param costTime
	 * @return
	 */
	private CalLogInfo getCalLogInfoForSpring3WebHandlerInterceptor(
			HttpServletRequest httpServletRequest, Object handler,
			Exception exception, long costTime,CalContextInfo calContextInfo) {
		// Fields are filled in a fixed order: chain layer data, layer type ACTION, common data
		// (time, app, ids, outcome, cost, global id), HTTP request data, then handler names; each
		// step writes distinct fields.
		CalLogInfo calLogInfo = new CalLogInfo();
		// Without context info, localLayer and curtLayer stay unset; the request hop is stored as
		// curtLayer.
		if(calContextInfo!=null)
		{
			Long localLayer = calContextInfo.getLocalLayer();
			calLogInfo.setLocalLayer(localLayer);
			Integer requestHop = calContextInfo.getRequestHop();
			calLogInfo.setCurtLayer(requestHop);
		}
		calLogInfo.setLayerType(LayerTypeEnum.ACTION.getCode());
		// 更新通用信息
		updateCalLogInfoByCommonInfo(calLogInfo, exception, costTime, calContextInfo);
		// 更新HTTP请求信息
		updateCalLogInfoByHttpRequest(calLogInfo, httpServletRequest);
		// 更新spring3Web的handler相关信息
		updateCalLogInfoForSpring3WebHandler(calLogInfo, httpServletRequest, handler);
		return calLogInfo;
	}

	/**
	 * @param calLogInfo
	 * @param httpServletRequest
	 * @param handler handler一般是spring3 mvc的类Controller或其中某一个方法{@link org.springframework.web.method.HandlerMethod}的实例。
	 */
	private void updateCalLogInfoForSpring3WebHandler(CalLogInfo calLogInfo,
			HttpServletRequest httpServletRequest, Object handler) {
		// A HandlerMethod supplies the bean's class and the method name combined with it by
		// CalUtils; any other handler object supplies only its class name and the method stays
		// null.
		String handlerClassName = null;
		String handlerMethodName= null;
		if(handler!=null)
		{
			if(handler instanceof HandlerMethod)
			{
				HandlerMethod handlerMethod = (HandlerMethod)handler;
				Object bean = handlerMethod.getBean();
				handlerClassName = HedwigUtil.getRawClassName(bean);
				Method method = handlerMethod.getMethod();
				String methodName = method.getName();
				handlerMethodName = CalUtils.getMethodNameWithClassName(handlerClassName, methodName);
			}
			else
			{
				handlerClassName = HedwigUtil.getRawClassName(handler);
			}
		}
		else {
			// With a null handler both names stay null; this branch reads the request URI, so it
			// needs a non-null request.
			logger.warn("spring3Web's handler is null for requestURI={}", httpServletRequest.getRequestURI());
		}
		calLogInfo.setActionClassname(handlerClassName);
		calLogInfo.setActionMethod(handlerMethodName);
	}

	/**
	 * Builds the Spring statistic key from the log entry just filled, reusing its app code and
	 * host.
	 */
	private SpringWebHandler getSpringWebHandler(CalLogInfo calLogInfo) {
		String appCode = calLogInfo.getAppCode();
		String appHost = calLogInfo.getAppHost();
		String actionClassName = calLogInfo.getActionClassname();
		String actionMethodName = calLogInfo.getActionMethod();
		SpringWebHandler springWebHandler = new SpringWebHandler(appCode,appHost,actionClassName,actionMethodName);
		return springWebHandler;
	}

	/**
	 * Cost-only path: the wrapper gets a null log info, and the key is built straight from the
	 * request and handler.
	 */
	private CalStatisticTargetWrapper handleForSpring3WebHandlerInterceptorSuccess(
			HttpServletRequest request, Object handler,
			long costTime) {
		CalStatisticTargetWrapper calStatisticTargetWrapper=null;
		try {
			SpringWebHandler springWebHandler = getSpring3WebHandler(request, handler);
			// The three-argument wrapper carries no CalLogInfo and no log time.
			calStatisticTargetWrapper = new CalStatisticTargetWrapper(springWebHandler,null,costTime);
			CalStatisticTargetHandler.handle(calStatisticTargetWrapper);
		}
		catch (Throwable t) {
			logger.error("Error occurs for handleForSpring3WebHandlerInterceptorSuccess.", t);
		}
		return calStatisticTargetWrapper;
	}

	/**
	 * Repeats the handler-name logic of updateCalLogInfoForSpring3WebHandler but reads app code
	 * and host itself, because no log entry exists on this path.
	 */
	private SpringWebHandler getSpring3WebHandler(
			HttpServletRequest request, Object handler) {
		// App code is the config centre's main pool id and host is the local IP, the same sources
		// updateCalLogInfoByCommonInfo uses.
		String appCode = YccGlobalPropertyConfigurer.getMainPoolId();
		String appHost = SystemUtil.getLocalhostIp();
		String handlerClassName=null;
		String handlerMethodName=null;
		if(handler!=null)
		{
			if(handler instanceof HandlerMethod)
			{
				HandlerMethod handlerMethod = (HandlerMethod)handler;
				Object bean = handlerMethod.getBean();
				handlerClassName = HedwigUtil.getRawClassName(bean);
				Method method = handlerMethod.getMethod();
				String methodName = method.getName();
				handlerMethodName = CalUtils.getMethodNameWithClassName(handlerClassName, methodName);
			}
			else
			{
				handlerClassName = HedwigUtil.getRawClassName(handler);
			}
		}
		else {
			logger.warn("spring3Web's handler is null for requestURI={}", request.getRequestURI());
		}
		SpringWebHandler springWebHandler = new SpringWebHandler(appCode, appHost, handlerClassName, handlerMethodName);
		return springWebHandler;
	}
	
	/* (non-Javadoc)
	 * @see com.prinevo.cal.internal.ICalClientInternalFacade#handleForStruts2Interceptor(java.lang.Exception, long, com.prinevo.cal.internal.dto.CalContextInfo)
	 */
	@Override
	public CalStatisticTargetWrapper handleForStruts2Interceptor(Exception caughtException, long costTime,CalContextInfo calContextInfo) {
		// The Struts2 builders read the action and request from thread-bound Struts contexts, so
		// this must run on the thread executing the action.
		CalStatisticTargetWrapper calStatisticTargetWrapper=null;
		long startHandleTime = System.currentTimeMillis();
		try {
			CalLogInfo calLogInfo = getCalLogInfoForStruts2Interceptor(caughtException, costTime,calContextInfo);
			Struts2ActionMethod struts2ActionMethod = getStruts2ActionMethod(calLogInfo);
			calStatisticTargetWrapper = new CalStatisticTargetWrapper(struts2ActionMethod,calLogInfo,costTime,calLogInfo.getLogTime());
			CalStatisticTargetHandler.handle(calStatisticTargetWrapper);
		}
		catch (Exception e) {
			logger.error("Error occurs when handle for struts2 interceptor.", e);
		}
		finally {
			if (logger.isDebugEnabled()) {
				long handleCostTime = System.currentTimeMillis() - startHandleTime;
				logger.debug(new StringBuilder("It takes ").append(handleCostTime).append(
						" milliseconds for handleForStruts2Interceptor. caughtException=")
						.append((caughtException == null ? "null" : caughtException.getMessage())).append(",costTime=").append(costTime)
						.append(" milliseconds.").toString());
			}
		}
		return calStatisticTargetWrapper;
	}
	
	/* (non-Javadoc)
	 * @see com.prinevo.cal.internal.ICalClientInternalFacade#handleForWebFilter(javax.servlet.http.HttpServletRequest, java.lang.Exception, long, com.prinevo.cal.internal.dto.CalContextInfo)
	 */
	@Override
	public CalStatisticTargetWrapper handleForWebFilter(HttpServletRequest httpServletRequest, Exception caughtException, long costTime,CalContextInfo calContextInfo) {
		// Same flow as the Struts2 handler, but the request is passed in and the key is a
		// ServletForStatistic built from the log entry.
		CalStatisticTargetWrapper calStatisticTargetWrapper=null;
		long startHandleTime = System.currentTimeMillis();
		try {
			CalLogInfo calLogInfo = getCalLogInfoForWebFilter(httpServletRequest, caughtException, costTime,calContextInfo);
			ServletForStatistic servletForStatistic = getServletForStatistic(calLogInfo);
			calStatisticTargetWrapper = new CalStatisticTargetWrapper(servletForStatistic,calLogInfo,costTime,calLogInfo.getLogTime());
			CalStatisticTargetHandler.handle(calStatisticTargetWrapper);
		}
		catch (Exception e) {
			logger.error("Error occurs when handle for web filter.", e);
		}
		finally {
			if (logger.isDebugEnabled()) {
				long handleCostTime = System.currentTimeMillis() - startHandleTime;
				logger.debug(new StringBuilder("It takes ").append(handleCostTime).append(
						" milliseconds for handleForWebFilter. caughtException=")
						.append((caughtException == null ? "null" : caughtException.getMessage())).append(",costTime=").append(costTime)
						.append(" milliseconds.").toString());
			}
		}
		return calStatisticTargetWrapper;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.prinevo.cal.internal.ICalClientInternalFacade#handleForMethodCall(org.aspectj.lang.ProceedingJoinPoint, java.lang.Object, java.lang.Throwable, long, com.prinevo.cal.internal.dto.CalContextInfo)
	 */
	@Override
	public CalStatisticTargetWrapper handleForMethodCall(
			ProceedingJoinPoint pjp, Object returnValueOfMethodCall,
			Throwable caughtThrowable, long costTime,CalContextInfo calContextInfo) {
		// For intercepted method calls the entry has layer type SPRINGBEANSERVICE and serialized
		// arguments and return value; a null caughtThrowable counts as success even when the
		// return value is null.
		CalStatisticTargetWrapper calStatisticTargetWrapper=null;
		long startHandleTime = System.currentTimeMillis();
		try {
			CalLogInfo calLogInfo = getCalLogInfoForMethodCall(pjp,returnValueOfMethodCall, caughtThrowable, costTime,calContextInfo);
			GeneralMethod generalMethodForStatistic = getGeneralMethodForStatistic(calLogInfo);
			calStatisticTargetWrapper = new CalStatisticTargetWrapper(generalMethodForStatistic,calLogInfo,costTime,calLogInfo.getLogTime());
			CalStatisticTargetHandler.handle(calStatisticTargetWrapper);
		}
		catch (Exception e) {
			logger.error("Error occurs when handle for method call.", e);
		}
		finally {
			if (logger.isDebugEnabled()) {
				long handleCostTime = System.currentTimeMillis() - startHandleTime;
				logger.debug(new StringBuilder("It takes ").append(handleCostTime).append(
						" milliseconds for handleForMethodCall. caughtThrowable=")
						.append((caughtThrowable == null ? "null" : caughtThrowable.getMessage())).append(",costTime=").append(costTime)
						.append(" milliseconds.").toString());
			}
		}
		return calStatisticTargetWrapper;
	}
	
	@Override
	public void addCalUserDefinedLog(
			CalUserDefinedLog calUserDefinedLog) {
		// Unlike the other entry points, the user log is sent directly through the JMS utility
		// under the CAL_USERDEFINED_LOG key, bypassing CalLogInfo and the statistic handler.
		long startHandleTime = System.currentTimeMillis();
		try {
			MonitorJmsSendUtil.sendMessageAwait(calUserDefinedLog, CalConstants.CAL_USERDEFINED_LOG);
		}
		catch (Exception e) {
			logger.error("Error occurs when addCalUserDefinedLog.", e);
		}
		finally {
			if (logger.isDebugEnabled()) {
				long handleCostTime = System.currentTimeMillis() - startHandleTime;
				logger.debug(new StringBuilder("It takes ").append(handleCostTime).append(
						" milliseconds for addCalUserDefinedLog.").toString());
			}
		}
	}
	

	/**
	 * Cost-only path for a successful call: no log entry, key built from the join point.
	 */
	private CalStatisticTargetWrapper handleForMethodCallSuccess(
			ProceedingJoinPoint pjp, long costTime) {
		CalStatisticTargetWrapper calStatisticTargetWrapper=null;
		try {
			GeneralMethod generalMethod = getGeneralMethod(pjp);
			calStatisticTargetWrapper = new CalStatisticTargetWrapper(generalMethod,null,costTime);
			CalStatisticTargetHandler.handle(calStatisticTargetWrapper);
		}
		catch (Exception e) {
			logger.error("Error occurs when handle method's success call.", e);
		}
		return calStatisticTargetWrapper;
	}

	/**
	 * Uses the same simple signature form as updateCalLogInfoByProceedingJoinPoint, so keys from
	 * this path and the full-log path agree for the same target class and method.
	 */
	private GeneralMethod getGeneralMethod(ProceedingJoinPoint pjp) {
		String appCode = YccGlobalPropertyConfigurer.getMainPoolId();
		String appHost = SystemUtil.getLocalhostIp();
		// The class name comes from the target object, not from the signature's declaring type.
		String className = HedwigUtil.getRawClassName(pjp.getTarget());
		String methodSignature = getSignatureSimpleDesc(className,pjp);
		GeneralMethod generalMethod = new GeneralMethod(appCode, appHost, className, methodSignature);
		return generalMethod;
	}
	
	/**
	 * @param pjp
	 * @param returnValueOfMethodCall 正常结束时的返回值。如果是null，可能有异常情况（此时caughtThrowable不是null），也可能是该方法的返回值就是null且正常结束了。
	 * @param caughtThrowable
	 * @param costTime
	 * @return
	 */
	private CalStatisticTargetWrapper handleThrowableForMethodCall(
			ProceedingJoinPoint pjp, Object returnValueOfMethodCall, Throwable caughtThrowable, long costTime,CalContextInfo calContextInfo) {
		// Same steps as handleForMethodCall without the debug timing.
		CalStatisticTargetWrapper calStatisticTargetWrapper=null;
		try {
			CalLogInfo calLogInfo = getCalLogInfoForMethodCall(pjp,returnValueOfMethodCall, caughtThrowable, costTime,calContextInfo);
			GeneralMethod generalMethodForStatistic = getGeneralMethodForStatistic(calLogInfo);
			calStatisticTargetWrapper = new CalStatisticTargetWrapper(generalMethodForStatistic,calLogInfo,costTime,calLogInfo.getLogTime());
			CalStatisticTargetHandler.handle(calStatisticTargetWrapper);
		}
		catch (Exception e) {
			logger.error("Error occurs when handle throwable for method call.", e);
		}
		return calStatisticTargetWrapper;
	}
	
	/**
	 * Key for general methods taken from a filled log entry: app code, host, class name and method
	 * signature.
	 */
	private GeneralMethod getGeneralMethodForStatistic(CalLogInfo calLogInfo) {
		String appCode = calLogInfo.getAppCode();
		String appHost = calLogInfo.getAppHost();
		String className = calLogInfo.getActionClassname();
		String methodSignature = calLogInfo.getActionMethod();
		GeneralMethod generalMethodForStatistic = new GeneralMethod(appCode,appHost,className,methodSignature);
		return generalMethodForStatistic;
	}
	
	
	/**
	 * @param pjp
	 * @param returnValueOfMethodCall 正常结束时的返回值。如果是null，可能有异常情况（此时caughtThrowable不是null），也可能是该方法的返回值就是null且正常结束了。
	 * @param caughtThrowable 即捕获到的异常。如果是null则表示正常。
	 * @param costTime
	 * @return
	 */
	private CalLogInfo getCalLogInfoForMethodCall(ProceedingJoinPoint pjp,
			Object returnValueOfMethodCall, Throwable caughtThrowable, long costTime,CalContextInfo calContextInfo) {
		// Layer data and common data are set as on the web paths, but the layer type is
		// SPRINGBEANSERVICE and the request fields are never filled.
		CalLogInfo calLogInfo = new CalLogInfo();
		if(calContextInfo!=null)
		{
			Long localLayer = calContextInfo.getLocalLayer();
			calLogInfo.setLocalLayer(localLayer);
			Integer requestHop = calContextInfo.getRequestHop();
			calLogInfo.setCurtLayer(requestHop);
		}
		calLogInfo.setLayerType(LayerTypeEnum.SPRINGBEANSERVICE.getCode());
		// 更新通用信息
		updateCalLogInfoByCommonInfo(calLogInfo, caughtThrowable, costTime,calContextInfo);
		// 更新方法调用相关信息
		updateCalLogInfoByProceedingJoinPoint(calLogInfo, pjp, returnValueOfMethodCall);
		return calLogInfo;
	}



	/**
	 * For method signatures this yields CalUtils' class-plus-name form without parameter types, so
	 * overloads of one method share a key; other signature kinds fall back to AspectJ's long
	 * string.
	 */
	private String getSignatureSimpleDesc(String className,ProceedingJoinPoint pjp) {
		StringBuilder sb = new StringBuilder();
		Signature signature = pjp.getSignature();
		if (signature instanceof MethodSignature) {
			MethodSignature methodSignature = (MethodSignature) signature;
			Method method = methodSignature.getMethod();
			String methodNameWithClassName = CalUtils.getMethodNameWithClassName(className, method.getName());
			sb.append(methodNameWithClassName);
		} 
		else {
			sb.append(signature.toLongString());
		}
		return sb.toString();
	}
	
	/**
	 * Full form: return type, class-qualified name, parameter types in parentheses and any throws
	 * clause, each type rendered by HedwigUtil.getRawClassName; e.g. two parameters of types A and
	 * B give (A,B) and none give ().
	 */
	private String getSignatureDesc(String className,ProceedingJoinPoint pjp) {
		StringBuilder sb = new StringBuilder();
		Signature signature = pjp.getSignature();
		if (signature instanceof MethodSignature) {
			MethodSignature methodSignature = (MethodSignature) signature;
			Method method = methodSignature.getMethod();
			sb.append(HedwigUtil.getRawClassName(method.getReturnType()))
					.append(" ");
			String methodNameWithClassName = CalUtils.getMethodNameWithClassName(className, method.getName());
			sb.append(methodNameWithClassName);
			sb.append("(");
			Class[] parameterTypes = method.getParameterTypes();
			int paramCount = parameterTypes.length;
			for (int i = 0; i < paramCount; i++) {
				sb.append(HedwigUtil.getRawClassName(parameterTypes[i]));
				// A comma goes only between entries, none after the last; e.g. with paramCount 3,
				// commas follow indexes 0 and 1.
				if (i < paramCount - 1) {
					sb.append(",");
				}
			}
			sb.append(")");
			Class[] exceptions = method.getExceptionTypes();
			// The throws part is left out entirely when the method declares no exception types.
			if (exceptions.length > 0) {
				sb.append(" throws ");
				int exceptionCount = exceptions.length;
				for (int i = 0; i < exceptionCount; i++) {
					sb.append(HedwigUtil.getRawClassName(exceptions[i]));
					if (i < exceptionCount - 1) {
						sb.append(",");
					}
				}
			}
		} else {
			sb.append(signature.toLongString());
		}
		return sb.toString();
	}
	
	/**
	 * Sets the class and method fields with the same class name source and simple signature as
	 * getGeneralMethod, then the argument and return strings.
	 */
	private void updateCalLogInfoByProceedingJoinPoint(CalLogInfo calLogInfo,ProceedingJoinPoint pjp, Object returnValueOfMethodCall) {
		String className = HedwigUtil.getRawClassName(pjp.getTarget());
		calLogInfo.setActionClassname(className);
		String methodSignature = getSignatureSimpleDesc(className,pjp);
		calLogInfo.setActionMethod(methodSignature);

		// set inParam and outParam
		Object[] args = pjp.getArgs();
		// Null or empty arguments give a null inParam.
		String argsAsString = getInParamAsString(args);
		calLogInfo.setInParam(argsAsString);
		// 获得outParam的String形式
		String returnValueOfMethodCallString = getOutParamAsString(returnValueOfMethodCall);
		calLogInfo.setOutParam(returnValueOfMethodCallString);
		
		
		
		
	}

	/**
	 * Cost-only Struts2 path: key built from the current action invocation, no log entry.
	 */
	private CalStatisticTargetWrapper handleForStruts2InterceptorSuccess(
			long costTime) {
		CalStatisticTargetWrapper calStatisticTargetWrapper=null;
		try {
			Struts2ActionMethod struts2ActionMethod = getStruts2ActionMethod();
			calStatisticTargetWrapper = new CalStatisticTargetWrapper(struts2ActionMethod,null,costTime);
			CalStatisticTargetHandler.handle(calStatisticTargetWrapper);
		}
		catch (Exception e) {
			logger.error("Error occurs when handle struts2 interceptor's success call.", e);
		}
		return calStatisticTargetWrapper;
	}

	/**
	 * Same steps as handleForStruts2Interceptor without the debug timing.
	 */
	private CalStatisticTargetWrapper handleExceptionForStruts2Interceptor(
			Exception exception, long costTime,CalContextInfo calContextInfo) {
		CalStatisticTargetWrapper calStatisticTargetWrapper=null;
		try {
			CalLogInfo calLogInfo = getCalLogInfoForStruts2Interceptor(exception, costTime,calContextInfo);
			Struts2ActionMethod struts2ActionMethod = getStruts2ActionMethod(calLogInfo);
			calStatisticTargetWrapper = new CalStatisticTargetWrapper(struts2ActionMethod,calLogInfo,costTime,calLogInfo.getLogTime());
			CalStatisticTargetHandler.handle(calStatisticTargetWrapper);
		}
		catch (Exception e) {
			logger.error("Error occurs when handle exception for struts2 interceptor.", e);
		}
		return calStatisticTargetWrapper;
	}
	
	/**
	 * Cost-only web filter path with a null log entry.
	 */
	private CalStatisticTargetWrapper handleForWebFilterSuccess(HttpServletRequest httpServletRequest,long costTime) {
		CalStatisticTargetWrapper calStatisticTargetWrapper=null;
		try {
			ServletForStatistic servletForStatistic = getServletForStatistic(httpServletRequest);
			calStatisticTargetWrapper = new CalStatisticTargetWrapper(servletForStatistic,null,costTime);
			CalStatisticTargetHandler.handle(calStatisticTargetWrapper);
		}
		catch (Exception e) {
			// Errors from this path are logged with the same message text as the Struts2 success
			// path.
			logger.error("Error occurs when handle struts2 interceptor's success call.", e);
		}
		return calStatisticTargetWrapper;
	}

	/**
	 * Reads app code and local host; the servlet path and HTTP method are passed to the key as
	 * null.
	 */
	private ServletForStatistic getServletForStatistic(
			HttpServletRequest httpServletRequest) {
		String appCode = YccGlobalPropertyConfigurer.getMainPoolId();
		String appHost = SystemUtil.getLocalhostIp();
		String servletPath = null;
		String httpMethod = null;
		ServletForStatistic servletForStatistic = new ServletForStatistic(appCode, appHost, servletPath, httpMethod);
		return servletForStatistic;
	}

	/**
	 * Same steps as handleForWebFilter without the debug timing.
	 */
	private CalStatisticTargetWrapper handleExceptionForWebFilter(
			HttpServletRequest httpServletRequest,Exception exception, long costTime,CalContextInfo calContextInfo) {
		CalStatisticTargetWrapper calStatisticTargetWrapper=null;
		try {
			CalLogInfo calLogInfo = getCalLogInfoForWebFilter(httpServletRequest, exception, costTime,calContextInfo);
			ServletForStatistic servletForStatistic = getServletForStatistic(calLogInfo);
			calStatisticTargetWrapper = new CalStatisticTargetWrapper(servletForStatistic,calLogInfo,costTime,calLogInfo.getLogTime());
			CalStatisticTargetHandler.handle(calStatisticTargetWrapper);
		}
		catch (Exception e) {
			logger.error("Error occurs when handle exception for web filter.", e);
		}
		return calStatisticTargetWrapper;
	}

	/**
	 * Web filter entries use layer type ACTION, the same as the Struts2 and Spring paths, and take
	 * their request data from the request passed in.
	 */
	private CalLogInfo getCalLogInfoForWebFilter(
			HttpServletRequest httpServletRequest,Exception exception, long costTime,CalContextInfo calContextInfo) {
		CalLogInfo calLogInfo = new CalLogInfo();
		if(calContextInfo!=null)
		{
			Long localLayer = calContextInfo.getLocalLayer();
			calLogInfo.setLocalLayer(localLayer);
			Integer requestHop = calContextInfo.getRequestHop();
			calLogInfo.setCurtLayer(requestHop);
		}
		calLogInfo.setLayerType(LayerTypeEnum.ACTION.getCode());
		// 更新通用信息
		updateCalLogInfoByCommonInfo(calLogInfo, exception, costTime,calContextInfo);
		// 更新HTTP请求信息
		updateCalLogInfoByHttpRequest(calLogInfo, httpServletRequest);
		// 更新Servlet相关信息
		updateCalLogInfoForServlet(calLogInfo, httpServletRequest, exception);
		return calLogInfo;
	}


	/**
	 * Requires an active Struts2 action context: both the request and the action names are read
	 * from it.
	 */
	private CalLogInfo getCalLogInfoForStruts2Interceptor(Exception exception,
			long costTime,CalContextInfo calContextInfo) {
		CalLogInfo calLogInfo = new CalLogInfo();
		if(calContextInfo!=null)
		{
			Long localLayer = calContextInfo.getLocalLayer();
			calLogInfo.setLocalLayer(localLayer);
			Integer requestHop = calContextInfo.getRequestHop();
			calLogInfo.setCurtLayer(requestHop);
		}
		calLogInfo.setLayerType(LayerTypeEnum.ACTION.getCode());
		// The request comes from ServletActionContext, so it is the one bound to the current
		// action, not a parameter.
		HttpServletRequest httpServletRequest = ServletActionContext.getRequest();
		// 更新通用信息
		updateCalLogInfoByCommonInfo(calLogInfo, exception, costTime,calContextInfo);
		// 更新HTTP请求信息
		updateCalLogInfoByHttpRequest(calLogInfo, httpServletRequest);
		// 更新struts2相关信息
		updateCalLogInfoForStruts2(calLogInfo);
		return calLogInfo;
	}
	

	/**
	 * Needs an ActionContext holding an invocation; the proxy's method name is used and a blank
	 * one falls back to execute, e.g. a proxy without a configured method logs execute.
	 */
	private String getStruts2ActionMethodName() {
		String returnValue = null;
		ActionInvocation actionInvocation = ActionContext.getContext().getActionInvocation();
		returnValue = actionInvocation.getProxy().getMethod();
		if (StringUtils.isBlank(returnValue)) {
			returnValue = STRUTS2_ACTION_METHOD_DEFAULT;
		}
		return returnValue;
	}

	/**
	 * Builds the Struts2 key from the live invocation; the method part is class-qualified via
	 * CalUtils, the same form updateCalLogInfoForStruts2 stores in the log entry.
	 */
	private Struts2ActionMethod getStruts2ActionMethod() {
		String appCode = YccGlobalPropertyConfigurer.getMainPoolId();
		String appHost = SystemUtil.getLocalhostIp();
		ActionInvocation actionInvocation = ActionContext.getContext().getActionInvocation();
		String actionClassName = HedwigUtil.getRawClassName(actionInvocation.getAction());
		String actionMethodName = getStruts2ActionMethodName();
		String methodNameWithClassName = CalUtils.getMethodNameWithClassName(actionClassName, actionMethodName);
		Struts2ActionMethod struts2ActionMethod = new Struts2ActionMethod(appCode, appHost, actionClassName, methodNameWithClassName);
		return struts2ActionMethod;
	}
	
	/**
	 * Key taken from a filled log entry, so it matches the logged class and method exactly.
	 */
	private Struts2ActionMethod getStruts2ActionMethod(CalLogInfo calLogInfo) {
		String appCode = calLogInfo.getAppCode();
		String appHost = calLogInfo.getAppHost();
		String actionClassName = calLogInfo.getActionClassname();
		String actionMethodName = calLogInfo.getActionMethod();
		Struts2ActionMethod struts2ActionMethod = new Struts2ActionMethod(appCode, appHost, actionClassName, actionMethodName);
		return struts2ActionMethod;
	}

	/**
	 * Uses the log entry's action class and method as the servlet key's path and method fields.
	 */
	private ServletForStatistic getServletForStatistic(CalLogInfo calLogInfo) {
		String appCode = calLogInfo.getAppCode();
		String appHost = calLogInfo.getAppHost();
		String actionClassName = calLogInfo.getActionClassname();
		String actionMethodName = calLogInfo.getActionMethod();
		ServletForStatistic servletForStatistic = new ServletForStatistic(appCode, appHost, actionClassName, actionMethodName);
		return servletForStatistic;
	}

	private void updateCalLogInfoByCommonInfo(CalLogInfo calLogInfo, Throwable throwable, long costTimeInMilliseconds,CalContextInfo calContextInfo) {
		// One Date instance serves as both the log time and the input to reqId, so the two always
		// match.
		Date now = new Date();
		calLogInfo.setLogTime(now);
		// AppCode应用
		String mainPoolId = YccGlobalPropertyConfigurer.getMainPoolId();
		calLogInfo.setAppCode(mainPoolId);
		// AppHost应用IP
		String localhostIp = SystemUtil.getLocalhostIp();
		calLogInfo.setAppHost(localhostIp);
		// ReqId请求唯一标识
		String reqId = KeyUtil.getReqId(mainPoolId, now);
		calLogInfo.setReqId(reqId);
		// With no throwable the entry is marked successful; otherwise the raw exception class name
		// and the full stack trace from commons-lang are stored and the entry is marked failed.
		if (throwable == null) {
			calLogInfo.setSuccessed(SUCCESSED_SUCCESS);
		} else {
			// exceptionClassname
			String exceptionClassname = HedwigUtil.getRawClassName(throwable);
			calLogInfo.setExceptionClassname(exceptionClassname);
			// 错误描述信息
			String exceptionDesc = ExceptionUtils.getFullStackTrace(throwable);
			calLogInfo.setExceptionDesc(exceptionDesc);
			calLogInfo.setSuccessed(SUCCESSED_FAIL);
		}
		// The cost is narrowed from long to int, so values above Integer.MAX_VALUE milliseconds
		// wrap, e.g. 2147483648 becomes -2147483648.
		calLogInfo.setCostTime(Long.valueOf(costTimeInMilliseconds).intValue());
		// uniqReqId carries the chain's global id, possibly the one taken from the cookie; without
		// context info it stays unset.
		if(calContextInfo!=null)
		{
			String globalId = calContextInfo.getGlobalId();
			calLogInfo.setUniqReqId(globalId);
		}
	}

	private void updateCalLogInfoByHttpRequest(CalLogInfo calLogInfo, HttpServletRequest httpServletRequest) {
		// UserId用户ID
		Long userId = getUserId(httpServletRequest);
		calLogInfo.setUserId(userId);
		// RequestIp客户端IP
		String requestIp = WebUtil.getClientIp(httpServletRequest);
		calLogInfo.setRequestIp(requestIp);
		// RequestUrl请求的URL
		String requestUrl = WebUtil.getRequestFullUrl(httpServletRequest);
		calLogInfo.setRequestUrl(requestUrl);
		// RequestInfo请求相关信息
		String requestInfo = getRequestInfo(httpServletRequest);
		calLogInfo.setRequestInfo(requestInfo);
	}

	private void updateCalLogInfoForServlet(CalLogInfo calLogInfo, HttpServletRequest httpServletRequest, Throwable throwable) {
	}

	/**
	 * Joins three WebUtil sections with the platform line separator: method info, headers, then
	 * parameters, with no separator after the last.
	 */
	private String getRequestInfo(HttpServletRequest httpServletRequest) {
		String returnValue = null;
		StringBuilder sbForRequestInfo = new StringBuilder();
		// 请求方法信息
		sbForRequestInfo.append(WebUtil.getRequestMethodInfo(httpServletRequest));
		sbForRequestInfo.append(LINESEPARATOR);
		// 请求头信息
		sbForRequestInfo.append(WebUtil.getRequestHeadersInfo(httpServletRequest));
		sbForRequestInfo.append(LINESEPARATOR);
		// 请求参数信息
		sbForRequestInfo.append(WebUtil.getRequestParamtersInfo(httpServletRequest));
		returnValue = sbForRequestInfo.toString();
		return returnValue;
	}

	/**
	 * Stores the action's raw class name and the class-qualified method name, taking the method
	 * from getStruts2ActionMethodName so blank becomes execute.
	 */
	private void updateCalLogInfoForStruts2(CalLogInfo calLogInfo) {
		ActionInvocation actionInvocation = ActionContext.getContext().getActionInvocation();
		String actionClassName = HedwigUtil.getRawClassName(actionInvocation.getAction());
		calLogInfo.setActionClassname(actionClassName);
		String actionMethodName = getStruts2ActionMethodName();
		String methodNameWithClassName = CalUtils.getMethodNameWithClassName(actionClassName, actionMethodName);
		calLogInfo.setActionMethod(methodNameWithClassName);
	}

	/**
	 * @param httpServletRequest
	 * @return UserId用户ID
	 */
	private Long getUserId(HttpServletRequest httpServletRequest) {
		// Blank, absent and unparsable values all end as 0; e.g. cookie 12345 gives 12345, while
		// abc logs an error and gives 0.
		Long returnValue = null;
		String cookieValue = CookieUtils.getCookieValue(httpServletRequest, COOKIE_NAME_USERID);
		if (StringUtils.isNotBlank(cookieValue)) {
			try {
				// Long.valueOf does not trim, so a value with surrounding spaces also fails to
				// parse and ends as 0.
				returnValue = Long.valueOf(cookieValue);
			} catch (NumberFormatException e) {
				logger.error(new StringBuilder("Can not convert from String to Long. cookieName=").append(COOKIE_NAME_USERID).append(
						",cookieValue=").append(cookieValue).toString(), e);
			}
		}
		if (returnValue == null) {
			returnValue = Long.valueOf(0);
		}
		return returnValue;
	}

	@Override
	public void addCalUserDefinedMethodCallLog(
			CalUserDefinedMethodCallLog calUserDefinedMethodCallLog,CalContextInfo calContextInfo) {
		// Logs a method call that user code reports instead of one intercepted by AspectJ; a null
		// log object only produces a warning.
		CalStatisticTargetWrapper calStatisticTargetWrapper=null;
		long startHandleTime = System.currentTimeMillis();
		try {
			if(calUserDefinedMethodCallLog!=null)
			{
				// The cost comes from the user log object, and the builder reads the same value
				// again for the entry.
				long costTimeInMilliseconds=calUserDefinedMethodCallLog.getCostTimeInMilliseconds();
				CalLogInfo calLogInfo = getCalLogInfoByCalUserDefinedMethodCallLog(calUserDefinedMethodCallLog,calContextInfo);
				GeneralMethod generalMethodForStatistic = getGeneralMethodForStatistic(calLogInfo);
				// The wrapper and the statistic key take the same form as in handleForMethodCall.
				calStatisticTargetWrapper = new CalStatisticTargetWrapper(generalMethodForStatistic,calLogInfo,costTimeInMilliseconds,calLogInfo.getLogTime());
				CalStatisticTargetHandler.handle(calStatisticTargetWrapper);
			}
			else
			{
				logger.warn("calUserDefinedMethodCallLog is null");
			}
		}
		catch (Exception e) {
			logger.error("Error occurs when addCalUserDefinedMethodCallLog.", e);
		}
		finally {
			if (logger.isDebugEnabled()) {
				long handleCostTime = System.currentTimeMillis() - startHandleTime;
				logger.debug(new StringBuilder("It takes ").append(handleCostTime).append(
						" milliseconds for addCalUserDefinedMethodCallLog.").toString());
			}
		}
	}

	private CalLogInfo getCalLogInfoByCalUserDefinedMethodCallLog(
			CalUserDefinedMethodCallLog calUserDefinedMethodCallLog,CalContextInfo calContextInfo) {
		// Entry for a user-reported call: layer type SPRINGBEANSERVICE, with outcome, names,
		// parameters and memo all taken from the user log object.
		CalLogInfo calLogInfo = new CalLogInfo();
		if(calContextInfo!=null)
		{
			Long localLayer = calContextInfo.getLocalLayer();
			calLogInfo.setLocalLayer(localLayer);
			Integer requestHop = calContextInfo.getRequestHop();
			calLogInfo.setCurtLayer(requestHop);
		}
		calLogInfo.setLayerType(LayerTypeEnum.SPRINGBEANSERVICE.getCode());
		// A null throwable from the user log marks the entry successful, the same rule as for
		// intercepted calls.
		Throwable throwable = calUserDefinedMethodCallLog.getThrowable();
		long costTimeInMilliseconds=calUserDefinedMethodCallLog.getCostTimeInMilliseconds();
		// 更新通用信息
		updateCalLogInfoByCommonInfo(calLogInfo, throwable, costTimeInMilliseconds,calContextInfo);
		{//更新类名和方法名相关的信息。
			// Uses Class.getSimpleName, so the package is dropped and same-named classes in
			// different packages share names; theClass must be non-null.
			Class theClass = calUserDefinedMethodCallLog.getTheClass();
			String className = theClass.getSimpleName();
			calLogInfo.setActionClassname(className);
			String methodName=calUserDefinedMethodCallLog.getMethodName();
			String methodSignature = CalUtils.getMethodNameWithClassName(className, methodName);
			calLogInfo.setActionMethod(methodSignature);
		}
		{
			// The arguments go through the same serialization as intercepted calls, so null or
			// empty arrays give a null inParam.
			Object[] inParam = calUserDefinedMethodCallLog.getInParam();
			String inParamAsString = getInParamAsString(inParam);
			calLogInfo.setInParam(inParamAsString);
		}
		{
			Object outParam = calUserDefinedMethodCallLog.getOutParam();
			String outParamAsString = getOutParamAsString(outParam);
			calLogInfo.setOutParam(outParamAsString);
		}
		{
			// Memo is set only on this path; other entries leave it unset.
			String memo = calUserDefinedMethodCallLog.getMemo();
			calLogInfo.setMemo(memo);
		}
		return calLogInfo;
	}

	/**
	 * null stays null; any other value is turned into text by CalUtils.getObjectAsString.
	 */
	private String getOutParamAsString(Object outParam) {
		String returnValue = null;
		if(outParam!=null)
		{
			returnValue = CalUtils.getObjectAsString(outParam);
		}
		return returnValue;
	}
	
	/**
	 * Serializes the arguments as a map keyed "param[i]".
	 */
	private String getInParamAsString(Object[] inParam) {
		String returnValue = null;
		// A null or zero-length array gives null rather than an empty map.
		if(ArrayUtils.isNotEmpty(inParam))
		{
			StringBuilder sb = new StringBuilder();
			// HashMap iteration order is unspecified, so the order of keys in the serialized text
			// depends on the serializer, not on argument position.
			Map<String,Object> paramMap=new HashMap<String,Object>();
			int argsLength = inParam.length;
			for (int i = 0; i < argsLength; i++) {
				// A null argument is stored as the text null so its index still appears; e.g.
				// arguments (5, null) map param[0] to 5 serialized and param[1] to null.
				if(inParam[i]!=null)
				{
					paramMap.put((new StringBuilder("param[").append(i).append("]").toString()),CalUtils.getObjectAsString(inParam[i]));
				}
				else
				{
					paramMap.put((new StringBuilder("param[").append(i).append("]").toString()),"null");
				}
			}
			String argsAsString = CalUtils.getObjectAsString(paramMap);
			sb.append(argsAsString);
			returnValue = sb.toString();
		}
		return returnValue;
	}

	/**
	 * Builds a general-method key from config values and the user log's simple class name and
	 * method name, with no log entry involved.
	 */
	private GeneralMethod getGeneralMethodByCalUserDefinedMethodCallLog(
			CalUserDefinedMethodCallLog calUserDefinedMethodCallLog) {
		String appCode = YccGlobalPropertyConfigurer.getMainPoolId();
		String appHost = SystemUtil.getLocalhostIp();
		Class theClass = calUserDefinedMethodCallLog.getTheClass();
		String className = theClass.getSimpleName();
		String methodName=calUserDefinedMethodCallLog.getMethodName();
		String methodSignature = CalUtils.getMethodNameWithClassName(className, methodName);
		GeneralMethod generalMethod = new GeneralMethod(appCode, appHost, className, methodSignature);
		return generalMethod;
	}
	


}
