package com.pelviren.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class XLayoutTest {

	private static JLabel label(int w, int h) {
		JLabel l = new JLabel();
		XLayout.setSize(l, w, h);
		return l;
	}

	@Test
	void placesRowsBesideAndBelowAndReportsTheSize() {
		JPanel panel = new JPanel();
		XLayout lay = new XLayout(panel, 0);
		panel.setLayout(lay);
		lay.setInit(10, 20, 30, 40);

		JLabel a = label(50, 20), b = label(60, 20), c = label(70, 25), d = label(40, 20);
		lay.addCom(a, 0, 0);
		lay.addComH(a, b, 5, 0);
		lay.addComV(a, c, 0, 0);
		lay.addCom(d, 0, 0, 0, 10);

		int g = XLayout.ROW_GAP;
		assertEquals(new Rectangle(10, 20, 50, 20), a.getBounds());
		assertEquals(new Rectangle(65, 20, 60, 20), b.getBounds());
		assertEquals(new Rectangle(10, 40 + g, 70, 25), c.getBounds());
		assertEquals(new Rectangle(10, 65 + 2 * g, 40, 30), d.getBounds());
		assertEquals(4, panel.getComponentCount());
		assertEquals(new Dimension(125 + 30, 95 + 2 * g + 40), panel.getPreferredSize());

		JButton ok = new JButton("1"), cancel = new JButton("2");
		lay.addComponents(new Object[] { ok, XLayout.getXGap(10), cancel }, 0, 0, 0);
		assertEquals(ok.getX() + ok.getWidth() + 10, cancel.getX());
		assertEquals(ok.getY(), cancel.getY());

		lay.clear();
		assertEquals(0, panel.getComponentCount());
		assertEquals(new Dimension(10 + 30, 20 + 40), panel.getPreferredSize());
	}
}
