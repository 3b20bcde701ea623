package com.pelviren.client.menu;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

/** menu lookup by path (needs a display: run under Xvfb) */
class XMenuControlTest {

	/**
	 * a path whose deeper part is missing finds nothing.
	 * The path separator and the id key are hidden (blank), so each character is one part, kept under the blank key.
	 */
	@Test
	void missingDeeperPartFindsNothing() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (run under Xvfb)");
		JMenu menu = new JMenu("A");
		menu.putClientProperty("", "a");
		JMenuItem item = new JMenuItem("B");
		item.putClientProperty("", "b");
		menu.add(item);
		JMenuBar bar = new JMenuBar();
		bar.add(menu);
		JFrame frame = new JFrame();
		try {
			frame.setJMenuBar(bar);
			assertSame(item, XMenuControl.getMenuItem(frame, "ab"));
			assertNull(XMenuControl.getMenuItem(frame, "ax"));
		}
		finally { frame.dispose(); }
	}
}
