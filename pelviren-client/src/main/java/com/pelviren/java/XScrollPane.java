/*
 * Scroll pane that moves 75 pixels per unit step and, when XSystem.flowFlag is 0 and
 * XLet.isClassName accepts className, adds a ViewportRepainter to both scroll bars.
 */
package com.pelviren.java;

import com.pelviren.bjnet.client.ViewportRepainter;
import com.pelviren.client.XSystem;
import com.pelviren.work.XLet;

import java.awt.Component;

import javax.swing.JScrollPane;

public class XScrollPane extends JScrollPane
{
    public XScrollPane(Component comp) throws Exception {
        super(comp);

        // increment by '75' pixels
        getVerticalScrollBar().setUnitIncrement(75);
        getHorizontalScrollBar().setUnitIncrement(75);

        if(XSystem.flowFlag == 0 && XLet.isClassName(className)) {
            getVerticalScrollBar().addAdjustmentListener(new ViewportRepainter(this));
            getHorizontalScrollBar().addAdjustmentListener(new ViewportRepainter(this));
        }
    }

    /**
     * Name checked by XLet.isClassName to decide whether the repainters are added.
     */
    private static final String className = "".intern();

}
