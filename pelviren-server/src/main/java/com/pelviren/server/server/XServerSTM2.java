/*
 * Servlet lifecycle hooks that start XServerSTM when the container initializes it and stop it on
 * destroy.
 */
package com.pelviren.server.server;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

public class XServerSTM2 extends HttpServlet {
	@Override
	public void init() throws ServletException {
		XServerSTM.startServlet();
	}

	@Override
	public void destroy() {
		XServerSTM.stopServlet();
	}
}
