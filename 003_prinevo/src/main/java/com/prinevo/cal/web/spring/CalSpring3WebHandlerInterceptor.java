/*
 * Spring MVC interceptor that times each request and hands the timing, the handler and any
 * exception to the CAL facade for statistics. preHandle initializes the facade once, builds a
 * context for the request, and keeps the context and the start time in per-thread slots.
 * afterCompletion reads both back on the same thread, reports, and then clears them. Every failure
 * inside either method is caught and logged, so monitoring never blocks or fails the request.
 */
package com.prinevo.cal.web.spring;

import com.prinevo.cal.internal.CalClientInternalFacade;
import com.prinevo.cal.internal.dto.CalContextInfo;
import com.prinevo.cal.internal.statistic.CalStatisticTargetWrapper;
import com.prinevo.cal.internal.util.CalUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

public class CalSpring3WebHandlerInterceptor extends HandlerInterceptorAdapter {
    
    private static Logger logger = LoggerFactory.getLogger(CalSpring3WebHandlerInterceptor.class);

    /**
     * Volatile so the unlocked check in preHandle sees a true written under init's lock; it stays
     * false after a failed init, so the next request tries again.
     */
    private volatile static boolean isCalInitialized = false;

    /**
     * Per-thread because one interceptor instance serves concurrent requests, and afterCompletion
     * runs on the thread that ran preHandle.
     */
    private final static ThreadLocal<CalContextInfo> calContextInfoThreadLocal = new ThreadLocal<CalContextInfo>();
        
    /**
     * Left unset when CAL was disabled at preHandle, which makes afterCompletion skip reporting.
     */
    private final static ThreadLocal<Long> startTimeThreadLocal = new ThreadLocal<Long>();
    
    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {

        try {
            try {
                if (!isCalInitialized) {
                    init();
                }

                //初始化并获取CalContextInfo，该方法调用需要在afterCompletion方法前执行
                CalContextInfo calContextInfo = CalClientInternalFacade.getCalClientInternalFacade().initAndGetCalContextInfo(request);
                calContextInfoThreadLocal.set(calContextInfo);
            } finally {
                //开始时间保存到ThreadLocal中，供afterCompletion计算耗时
                if (CalClientInternalFacade.getCalClientInternalFacade().isCalEnabled() ) {
                    // Set inside the finally so timing still starts when init or context creation
                    // throws, as long as CAL is enabled.
                    startTimeThreadLocal.set(System.currentTimeMillis());
                }
            }
        }  catch (Throwable t) {
            //这里捕获所有异常，避免类似初始化失败等底层异常影响调用方的正常使用
            logger.error("Error occurs when preHandle method of CalSpring3WebHandlerInterceptor called.", t);
        }

        // Always true: the handler runs whatever happened above.
        return true;
    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) throws Exception {

        try {
            CalContextInfo calContextInfo = null;
            try {
                try {
                    calContextInfo = calContextInfoThreadLocal.get();
                    try {
                        //start时间不为空才处理
                        Long startTime = startTimeThreadLocal.get();
                        // Example: a start of 1000 ms and completion at 1250 ms give a costTime of
                        // 250.
                        if (startTime != null) {
                            //计算完成时间
                            long costTime = System.currentTimeMillis() - startTime;
                            if (CalClientInternalFacade.getCalClientInternalFacade().isCalEnabled()) {

                                //统计调用数据
                                CalStatisticTargetWrapper calStatisticTargetWrapper = CalClientInternalFacade.getCalClientInternalFacade().handleForSpring3WebHandlerInterceptor(request, handler, ex, costTime, calContextInfo);

                                //出错了则输出出错数据
                                if( ex != null ) {
                                    String errorMessageWithDetailInfo = CalUtils.getErrorMessageWithDetailInfo(ex, calStatisticTargetWrapper);
                                    logger.error("CalSpring3WebHandlerInterceptor catched Exception. Details: {}", errorMessageWithDetailInfo);
                                }
                            }
                        }
                    } finally {
                        // Both thread-locals are removed in finally blocks, so a later request on
                        // a pooled thread never picks up this request's start time or context,
                        // even when reporting throws.
                        startTimeThreadLocal.remove();
                    }
                } finally {
                    calContextInfoThreadLocal.remove();
                }
            } finally {
                // Runs last, and also runs with a null context when preHandle failed before
                // storing one.
                CalClientInternalFacade.getCalClientInternalFacade().cleanCalContextIfNeeded(calContextInfo);
            }
        } catch (Throwable t) {
            logger.error("Error occurs when afterCompletion method of CalSpring3WebHandlerInterceptor called.", t);
        }
    }


    /**
     * Double-checked under the class lock so concurrent first requests initialize the facade only
     * once; failures are logged, not thrown.
     */
    private static synchronized void init() {
        if (!isCalInitialized) {
            try {
                logger.info("init for CalSpring3WebHandlerInterceptor.");
                CalClientInternalFacade.getCalClientInternalFacade().init();
                isCalInitialized = true;
            } catch (Throwable t) {
                logger.error("Error occurs when init for CalSpring3WebHandlerInterceptor.", t);
            }
        }

    }

    
    public static void main(String[] args) {
    }
}
