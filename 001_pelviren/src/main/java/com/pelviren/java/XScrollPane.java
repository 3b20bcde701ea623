package com.pelviren.java;

import com.pelviren.bjnet.client.ac;
import com.pelviren.bjnet.client.ah;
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

        if(XSystem.C == 0 && XLet.isClassName(className)) {
            getVerticalScrollBar().addAdjustmentListener(new ac(this));
            getHorizontalScrollBar().addAdjustmentListener(new ah(this));
        }
    }

    private static final String className = "".intern();

}
