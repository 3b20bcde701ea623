package com.pelviren.bjnet.server;

/**
 * FormulaTerm : 수식의 한 항 - 앞에 붙은 연산자(+, -, *, /, %)와 그 값
 */
public final class FormulaTerm {
    public char operator;
    public double value;

    public FormulaTerm(char operator, double value) {
        this.operator = operator;
        this.value = value;
    }
}
