package com.pelviren.java;

import javax.swing.text.JTextComponent;

/**
 * 입력란 공통 처리.
 */
public class JTextField extends javax.swing.JTextField {

    /**
     * 값을 넣은 뒤 caret 을 글 끝에 두어, 이어서 치는 글자가 뒤에 쌓이게 한다.
     * (EDT 밖에서 setText 했을 때도 caret 이 앞에 남지 않게)
     * @param field 값을 넣은 입력란
     */
    public static void accumulate(JTextComponent field) {
        field.setCaretPosition(field.getDocument().getLength());
    }
}
