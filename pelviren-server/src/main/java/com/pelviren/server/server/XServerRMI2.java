package com.pelviren.server.server;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

/**
 * 이 클래스는 RMI(Remote Method Invocation) 서버를 기동하는 서블릿입니다.<br>
 * [사용법]<br>
 * J2EE웹 어플리케이션 configuration파일(web.xml)에 주기동 서블릿으로 설정하여 톰켓 등이 자동으로 실행하도록 합니다.<br>
 * XServerRMI2클래스에서는 서블릿 초기화(onLoad)때 XServerRMI수행을 하도록 조치만 해주면 됩니다.<br>
 *
 */
public class XServerRMI2 extends HttpServlet {
    
    public void init() throws ServletException {
    	XServerRMI.startServlet();
    }
}
