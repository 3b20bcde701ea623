package com.pelviren.java;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * 최대길이가 있는 입력란.
 * getText 는 따옴표와 역사선을 바꾸고 최대길이로 자른 값을 준다 (XPasswordField 와 같은 규칙).
 */
public class XTextField extends javax.swing.JTextField {

    private int    maxLength = 0;
    private String initValue = "";   // 초점을 받았을 때의 값

    /**
     * @param text      처음 값
     * @param col       보이는 글자수
     * @param maxLength 최대길이 (0 은 제한없음)
     */
    public XTextField(String text, int col, int maxLength) {
        super(text, col);
        this.maxLength = maxLength;
        this.initValue = getText();

        // 초점을 받을 때의 값을 기억해 두고 isChange 에서 비교한다
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                initValue = getText();
            }
        });
    }

    /** 초점을 받은 뒤(처음이면 만든 뒤) 값이 바뀌었는가? */
    public boolean isChange() {
        return !initValue.equals(getText());
    }

    public String getText() {
        String s = super.getText();

        // single quote -> single left quote
        s = s.replace('\'', '`');
        s = s.replace('\\', '/');

        // limit to maxLength
        if (maxLength > 0 && s.length() > maxLength) {
            return s.substring(0, maxLength);
        }

        return s;
    }
}
