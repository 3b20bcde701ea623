package com.pelviren.bjnet.client;

import com.pelviren.java.XScrollPane;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * ViewportRepainter : XScrollPane 의 세로, 가로 scroll bar listener.
 * 배경그림이 있는(불투명하지 않은) 판넬은 scroll 로 옮겨 그린 자리가 어긋나므로 보이는 영역을 다시 그린다.
 */
public final class ViewportRepainter implements AdjustmentListener {

    private final XScrollPane pane;

    public ViewportRepainter(XScrollPane pane) {
        this.pane = pane;
    }

    public void adjustmentValueChanged(AdjustmentEvent e) {
        pane.getViewport().repaint();
    }
}
