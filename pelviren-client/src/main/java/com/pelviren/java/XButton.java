package com.pelviren.java;

import javax.swing.JButton;

/**
 * 화면/대화상자의 작업 단추 (XTool.getButton 이 만든다).
 * 대화상자는 이 형으로 자기 작업 단추를 다른 구성요소와 가려낸다.
 */
public class XButton extends JButton {

    public XButton(String text) {
        super(text);
    }
}
