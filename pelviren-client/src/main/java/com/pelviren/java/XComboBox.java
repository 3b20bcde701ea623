package com.pelviren.java;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;

import javax.swing.JComboBox;

/**
 * 보이는 글과 자료값을 짝으로 가지는 combo.
 */
public class XComboBox extends JComboBox<Object> {

    private int rows    = 0;
    private int columns = 0;

    /** 보이는 글과 자료값 한 짝 (같은 글이 여럿이어도 각각 고를 수 있게 equals 는 object 비교) */
    private static final class Item {
        final String text;
        final Object data;

        Item(String text, Object data) {
            this.text = text;
            this.data = data;
        }

        public String toString() {
            return text;
        }
    }

    /**
     * @param rows    높이 (줄수)
     * @param columns 너비 (글자수)
     */
    public XComboBox(int rows, int columns) {
        super();
        this.rows    = rows;
        this.columns = columns;
    }

    /** 보이는 글 text 와 자료값 data 를 더한다. */
    public void addItem(String text, Object data) {
        addItem(new Item(text, data));
    }

    /** 고른 항목의 자료값 */
    public Object getData() {
        Object o = getSelectedItem();
        return (o instanceof Item) ? ((Item) o).data : o;
    }

    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        FontMetrics fm = getFontMetrics(getFont());
        Insets in = getInsets();
        d.width  = Math.max(d.width,  columns * fm.charWidth('m') + in.left + in.right);
        d.height = Math.max(d.height, rows * fm.getHeight() + in.top + in.bottom);
        return d;
    }
}
