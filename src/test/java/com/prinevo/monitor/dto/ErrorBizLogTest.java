/*
 * Builds an ErrorBizLog from a server log and from a client log, and checks the error type, the
 * side blamed and the side that logged, each taken from its log.
 */
package com.prinevo.monitor.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import java.util.Date;

import org.junit.Test;

public class ErrorBizLogTest {

	@Test
	public void errorsAreClassifiedFromTheExceptionClass() {
		ServerBizLog server = new ServerBizLog();
		server.setProviderApp("shop");
		server.setGetReqTime(new Date(5));
		// A SocketException classes as service not available and is blamed on the provider.
		server.setExceptionClassname("java.net.SocketException");
		ErrorBizLog fromServer = new ErrorBizLog(server);
		assertEquals(ErrorType.SERVICE_NOT_AVAILABLE, fromServer.getErrorType());
		assertEquals(ErrorSide.provider, fromServer.getErrorSide());
		assertEquals(LogSide.server, fromServer.getLogSide());
		assertEquals(new Date(5), fromServer.getAtTime());
		assertNull(fromServer.getCallApp());

		ClientBizLog client = new ClientBizLog();
		client.setCallApp("front");
		// An exception class outside the known ones gives UNKNOW_ERROR and is still blamed on the
		// provider.
		client.setExceptionClassname("com.example.OddException");
		ErrorBizLog fromClient = new ErrorBizLog(client);
		assertEquals(ErrorType.UNKNOW_ERROR, fromClient.getErrorType());
		assertEquals(ErrorSide.provider, fromClient.getErrorSide());
		assertEquals(LogSide.client, fromClient.getLogSide());
		assertEquals("front", fromClient.getCallApp());
	}
}
