package com.pelviren.java;

import javax.swing.JFrame;

/**
 * 독립 창의 바탕 frame.
 * 창 닫기는 각 화면이 붙이는 window listener(취소 작업)가 처리하므로 스스로 숨거나 닫지 않는다.
 */
public class XJFrame extends JFrame {

    public XJFrame() {
        super();
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }
}
