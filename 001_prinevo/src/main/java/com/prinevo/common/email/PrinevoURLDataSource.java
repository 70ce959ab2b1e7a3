package com.prinevo.common.email;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.activation.URLDataSource;

/**
 * This data source probes the image URL over HTTP for its type, so the attached picture gets the
 * server-reported MIME type.
 */
public class PrinevoURLDataSource extends URLDataSource {
public PrinevoURLDataSource(URL url) {
		super(url);
	}
	// Reads the content type from an HTTP connection, falling back to application/octet-stream
	public String getContentType()
	{
		String type = null;
		HttpURLConnection url_conn = null;
		try {
			// The cast assumes an http URL. getPicList only extracts http links.
			url_conn = (HttpURLConnection) getURL().openConnection();
		}
		catch (IOException exception) {
			// assume unknown type
		}
		if (url_conn != null) {
			// Opening the connection and asking for its content type makes a network request, and
			// the connection is closed right after.
			type = url_conn.getContentType();
			url_conn.disconnect();
		}
		if (type == null) {
			// This fallback is used when the connection fails or the server sends no type.
			type = "application/octet-stream";
		}
		return type;
	}
}
