package com.prinevo.example;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

/**
 * Writes the page as plain text and renders no result.
 */
public abstract class TextAction {

	public String execute() throws Exception {
		HttpServletResponse response = ServletActionContext.getResponse();
		// Set before getWriter, because the writer's encoding is fixed once it is obtained.
		response.setContentType("text/plain;charset=UTF-8");
		response.getWriter().print(text());
		// Null tells Struts2 to render no result, since the body is already written.
		return null;
	}

	abstract String text() throws Exception;
}
