package com.pelviren.java;

/**
 * 질의에 쓰이는 값을 받는 입력란 (로그인 화면의 edition 등).
 * XPasswordFieldSQL(col) 과 같이 보이는 글자수가 곧 최대길이다.
 */
public class XTextFieldSQL extends XTextField {

    public XTextFieldSQL(int col) {
        super(null, col, col);
    }
}
