/*
 * Sends Spring HTTP invoker requests through a Commons HttpClient and prepares that client before
 * the first request, with five-minute timeouts and credentials scoped to the service host. The
 * username and password come through setters, which CustomizedHttpInvokerProxy forwards to. The
 * setup runs inside doExecuteRequest, and a flag makes later calls skip it.
 */
package com.prinevo.common.httpinvoker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.springframework.remoting.httpinvoker.CommonsHttpInvokerRequestExecutor;
import org.springframework.remoting.httpinvoker.HttpInvokerClientConfiguration;
import org.springframework.remoting.support.RemoteInvocationResult;

public class CustomizedHttpInvokerRequestExecutor extends
        CommonsHttpInvokerRequestExecutor {
	private String username;

    private String password;

    /**
     * True once timeouts and credentials are on the client; setPassword clears it, so the next
     * request applies the new values.
     */
    private boolean httpClientStateSet = false;

    public CustomizedHttpInvokerRequestExecutor() {
        super(new HttpClient());
    }

    @Override
    public HttpClient getHttpClient() {
        // If no client is set, a new one is made and stored, so the setup never works on null.
        HttpClient ret = super.getHttpClient();
        if (ret == null) {
            setHttpClient(ret = new HttpClient());
        }
        return ret;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
        this.httpClientStateSet = false;
    }
    
    @Override
    protected RemoteInvocationResult doExecuteRequest(
            HttpInvokerClientConfiguration config, ByteArrayOutputStream baos)
            throws IOException, ClassNotFoundException {
        if (!this.httpClientStateSet) {
            HttpClient client = getHttpClient();
            // set http connection timeout 
            client.setConnectionTimeout(300000);
            // The connection, read and connection-manager wait limits are each 300000 ms, which is
            // five minutes.
            client.setTimeout(300000);
            client.setHttpConnectionFactoryTimeout(300000L);
            
            URI uri = null;
            try {
                // A malformed service URL is rethrown as an IOException with the parse error as
                // its cause, since this method may throw only IOException or
                // ClassNotFoundException.
                uri = new URI(config.getServiceUrl());
            } catch (URISyntaxException e) {
                IOException ioe = new IOException();
                ioe.initCause(e);
                throw ioe;
            }
            if (getUsername() != null) {
                // A null realm plus the URL's host limits the credentials to that host; preemptive
                // mode sends them on the first request without waiting for a challenge.
                client.getState().setCredentials(null, uri.getHost(),
                        new UsernamePasswordCredentials(getUsername(),
                                getPassword()));
                client.getState().setAuthenticationPreemptive(true);
            } else {
                // With no username, any stored credentials for the host are cleared and preemptive
                // sending is turned off.
                client.getState().setCredentials(null, uri.getHost(), null);
                client.getState().setAuthenticationPreemptive(false);
            }
            this.httpClientStateSet = true;
        }
        return super.doExecuteRequest(config, baos);
    }
}
