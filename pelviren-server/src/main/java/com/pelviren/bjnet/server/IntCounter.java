/*
 * Mutable int holder exposed as a Number, changed only through static helpers that set, add to or
 * read a given counter's value.
 */
package com.pelviren.bjnet.server;

import com.pelviren.work.XMark;

/**
 * IntCounter : 값의 설정과 증가가 가능한 int 값을 담는 Number 클래스
 */
public final class IntCounter extends Number {
    private int value = 0;

    /**
     * The XMark argument is ignored; only the initial value is stored.
     */
    private IntCounter(XMark mark, int initial) {
        this.value = initial;
    }

    public final int intValue() {
        return value;
    }

    public final long longValue() {
        return value;
    }

    public final float floatValue() {
        return value;
    }

    public final double doubleValue() {
        return value;
    }

    public final byte byteValue() {
        // Only the low 8 bits are kept, so 300 becomes 44.
        return (byte)value;
    }

    private void addValue(int delta) {
        // Addition wraps on overflow, as plain int arithmetic does.
        value += delta;
    }

	/**
	 * Both mark and marker are ignored; construction is delegated to the private constructor.
	 */
	public IntCounter(XMark mark, int initial, MarkerType marker) {
        this(mark, initial);
    }

	public static final void setValue(final IntCounter counter, final int value) {
        counter.value = value;
    }

	public static final void increment(final IntCounter counter, final int delta) {
        counter.addValue(delta);
    }

	public static final int getValue(final IntCounter counter) {
        return counter.value;
    }
}
