/*
 * Swing transfer handler that accepts every drop offered and hands each drop to the method named
 * at construction, called through XLet.doClassMethod on the stored target object.
 */
package com.pelviren.bjnet.server;

import com.pelviren.work.XLet;
import com.pelviren.work.XMethod;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * ClassMethodTransferHandler : 드래그와 드롭시, 이벤트를 처리할때 사용되는 핸들러 클래스...
 */
public final class ClassMethodTransferHandler extends TransferHandler {
    private Object target = null;
    private String methodName = null;
    private Object extra= null;

    public ClassMethodTransferHandler(Object target, String methodName, Object extra) {
        super();

        this.target = target;
        this.methodName = methodName;
        this.extra = extra;
    }

    public final boolean canImport(JComponent comp, DataFlavor[] t) {
        return true;
    }

    public final boolean importData(JComponent comp, Transferable t) {
        try {
            Object[] args = { comp, t };
            // XMethod.addParam joins the component and transferable with the extra value fixed at
            // construction, so the called method sees all three.
            Object params = XMethod.addParam(args, extra);
            XLet.doClassMethod(target, methodName, params);
            return true;
        } catch (Exception e) {
            XLet.debugEvent(e);
            return false;
        }
    }
}
