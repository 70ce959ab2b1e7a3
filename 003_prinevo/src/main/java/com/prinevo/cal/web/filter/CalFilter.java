/*
 * Wraps each HTTP request in CAL monitoring: init and destroy start and stop the shared facade.
 * doFilter sets up a CAL context and times the rest of the filter chain. When CAL is enabled, it
 * passes the request, any exception and the elapsed milliseconds to the facade and logs detailed
 * text for failures. It then cleans the context. Failures in context setup and reporting are only
 * logged, so they do not replace the chain's own result.
 */
package com.prinevo.cal.web.filter;

import com.prinevo.cal.internal.CalClientInternalFacade;
import com.prinevo.cal.internal.dto.CalContextInfo;
import com.prinevo.cal.internal.statistic.CalStatisticTargetWrapper;
import com.prinevo.cal.internal.util.CalUtils;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CalFilter implements Filter {

	private static Logger logger = LoggerFactory.getLogger(CalFilter.class);

	@Override
	public void init(final FilterConfig filterConfig) throws ServletException {

		logger.info("init for CalFilter.");

		CalClientInternalFacade.getCalClientInternalFacade().init();

	}

	@Override
	public void doFilter(final ServletRequest request, final ServletResponse response, final FilterChain chain)
			throws IOException, ServletException {

		CalContextInfo calContextInfo = null;

		// The outer finally always cleans the CAL context, even when the chain throws.
		// calContextInfo stays null if initAndGetCalContextInfo failed.
		try {
			// A non-HTTP request fails this cast before the chain runs; the outer finally then
			// cleans with a null context.
			final HttpServletRequest httpServletRequest = (HttpServletRequest) request;

			try {
				calContextInfo = CalClientInternalFacade.getCalClientInternalFacade().initAndGetCalContextInfo(
						httpServletRequest);
			} catch (final Throwable t) {
				// A failed initialization is logged only, so it never masks the chain's outcome.
				logger.error("Error occurs when CalFilter initializes the cal context.", t);
			} finally {
				// Timing starts after context setup, so costTime covers only the downstream chain.
				final long startTime = System.currentTimeMillis();
				// Only IOException, ServletException and RuntimeException are recorded and
				// rethrown unchanged; an Error passes through with caughtException still null, so
				// it is reported without an exception.
				Exception caughtException = null;

				try {
					chain.doFilter(request, response);
				} catch (final IOException ioException) {
					caughtException = ioException;
					throw ioException;
				} catch (final ServletException servletException) {
					caughtException = servletException;
					throw servletException;
				} catch (final RuntimeException runtimeException) {
					caughtException = runtimeException;
					throw runtimeException;
				}

				finally {
					// Catching Throwable here keeps a reporting failure from replacing the chain's
					// exception or turning a successful request into an error.
					try {
						final long costTime = System.currentTimeMillis() - startTime;

						if (CalClientInternalFacade.getCalClientInternalFacade().isCalEnabled()) {

							final CalStatisticTargetWrapper calStatisticTargetWrapper = CalClientInternalFacade
									.getCalClientInternalFacade().handleForWebFilter(httpServletRequest,
											caughtException, costTime, calContextInfo);

							if (caughtException != null) {

								final String errorMessageWithDetailInfo = CalUtils.getErrorMessageWithDetailInfo(
										caughtException, calStatisticTargetWrapper);
								logger.error("CalFilter catched Exception. Details: {}", errorMessageWithDetailInfo);

							}

						}
					} catch (final Throwable t) {
						logger.error("Error occurs when doFilter method of CalFilter called.", t);
					}
				}
			}
		} finally {
			CalClientInternalFacade.getCalClientInternalFacade().cleanCalContextIfNeeded(calContextInfo);
		}

	}

	@Override
	public void destroy() {

		logger.info("destroy for CalFilter.");

		CalClientInternalFacade.getCalClientInternalFacade().destroy();

	}

	public static void main(final String[] args) {
	}

}
