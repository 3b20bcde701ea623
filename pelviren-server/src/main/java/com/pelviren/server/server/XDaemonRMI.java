/*
 * Runs the RMI server under the Java Service Wrapper: main hands an instance to WrapperManager,
 * which then calls start to launch XServerRMI, stop to shut it down and controlEvent for console
 * signals.
 */
package com.pelviren.server.server;

import org.tanukisoftware.wrapper.WrapperListener;
import org.tanukisoftware.wrapper.WrapperManager;

/**
 * 이 클래스는 RMI 서버 데몬입니다.
 *
 */
public class XDaemonRMI implements WrapperListener {

    public XDaemonRMI() {}
    
    /**
     * Returning null tells the wrapper that startup succeeded; any exception from XServerRMI.start
     * becomes exit code 1.
     */
    public Integer start(String[] args) {
        try	{
            XServerRMI.start();
            return null;
        } catch (Exception e) {
            return new Integer(1);
        }
    }

    public int stop(int exitCode) {
    	XServerRMI.stop();
        return exitCode;
    }

    public void controlEvent(int event) {
        // Under the native wrapper the event is left to it; otherwise Ctrl-C, close and shutdown
        // events stop the JVM with code 0.
        if (WrapperManager.isControlledByNativeWrapper()) { } 
        else if (event == WrapperManager.WRAPPER_CTRL_C_EVENT || event == WrapperManager.WRAPPER_CTRL_CLOSE_EVENT || event == WrapperManager.WRAPPER_CTRL_SHUTDOWN_EVENT) {
            WrapperManager.stop(0);
        }
    }

    public static void main(String[] args) {
        WrapperManager.start(new XDaemonRMI(), args);
    }
}
