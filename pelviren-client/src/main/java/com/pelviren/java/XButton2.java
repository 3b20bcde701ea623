package com.pelviren.java;

import java.awt.Insets;

import javax.swing.JButton;

/**
 * 입력란 옆에 붙는 작은 도구 단추 (보기, 찾기 ...; XTool.getButton2/getViewButton 이 만든다).
 */
public class XButton2 extends JButton {

    public XButton2(String text) {
        super(text);
        // 입력란 높이에 맞는 작은 단추: 여백을 줄인다
        setMargin(new Insets(0, 2, 0, 2));
    }
}
