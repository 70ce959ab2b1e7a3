/*
 * Exports a Greeter through Spring's SimpleHttpInvokerServiceExporter behind a JDK HttpServer that
 * demands Basic authentication. It then checks that CustomizedHttpInvokerProxy sends its username
 * and password: the right password gets the greeting, and a wrong one ends in
 * RemoteAccessException.
 */
package com.prinevo.common.httpinvoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.remoting.RemoteAccessException;
import org.springframework.remoting.httpinvoker.SimpleHttpInvokerServiceExporter;

public class HttpInvokerTest {

	public interface Greeter {
		String greet(String name);
	}

	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		final SimpleHttpInvokerServiceExporter exporter = new SimpleHttpInvokerServiceExporter();
		exporter.setServiceInterface(Greeter.class);
		exporter.setService(new Greeter() {
			public String greet(String name) {
				return "hello " + name;
			}
		});
		// afterPropertiesSet prepares the exporter before it handles any exchange.
		exporter.afterPropertiesSet();
		// This is the Basic scheme: the word Basic followed by the Base64 of user:password in
		// UTF-8.
		final String expected = "Basic " + java.util.Base64.getEncoder().encodeToString("svc:s3cret".getBytes("UTF-8"));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/greeter", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				// A missing header gives null, which also fails the comparison. The 401 is sent
				// with length -1, meaning no body, plus a challenge header.
				if (!expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
					exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"svc\"");
					exchange.sendResponseHeaders(401, -1);
					exchange.close();
					return;
				}
				// Only requests with the expected credentials reach the exporter.
				exporter.handle(exchange);
			}
		});
		server.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/**
	 * Builds a new proxy for each call. afterPropertiesSet has to run before
	 * getRemoteServiceObject can return the client.
	 */
	private Greeter client(String password) {
		CustomizedHttpInvokerProxy proxy = new CustomizedHttpInvokerProxy();
		proxy.setServiceInterface(Greeter.class);
		proxy.setServiceUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/greeter");
		proxy.setUsername("svc");
		proxy.setPassword(password);
		proxy.afterPropertiesSet();
		return (Greeter) proxy.getRemoteServiceObject();
	}

	@Test
	public void callsCarryBasicAuth() {
		assertEquals("hello ann", client("s3cret").greet("ann"));
		try {
			client("wrong").greet("ann");
			fail();
		} catch (RemoteAccessException expected) {
			// the server refused the credentials
		}
	}
}
