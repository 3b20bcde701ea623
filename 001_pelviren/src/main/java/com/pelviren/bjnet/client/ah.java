package com.pelviren.bjnet.client;

import com.pelviren.java.XScrollPane;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * ah : XScrollPane 의 가로 scroll bar listener.
 * 배경그림이 있는(불투명하지 않은) 판넬은 scroll 로 옮겨 그린 자리가 어긋나므로 보이는 영역을 다시 그린다.
 */
public final class ah implements AdjustmentListener {

    private final XScrollPane a;

    public ah(XScrollPane a) {
        this.a = a;
    }

    public void adjustmentValueChanged(AdjustmentEvent e) {
        a.getViewport().repaint();
    }
}
