package com.pelviren.java;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** Runs under a display (Xvfb in CI); the timeout ends a stuck event thread. */
@Timeout(30)
class XMenuItemTest {

  /** A menu item shown in a frame's menu keeps the id it was given; with none it gives "". */
  @Test
  void keepsItsId() throws Exception {
    String[] ids = new String[2];
    SwingUtilities.invokeAndWait(() -> {
      XMenuItem item = new XMenuItem("Open");
      ids[0] = item.getId();
      item.setId("M0101");
      JMenu menu = new JMenu("Work");
      menu.add(item);
      JMenuBar bar = new JMenuBar();
      bar.add(menu);
      JFrame frame = new JFrame();
      frame.setJMenuBar(bar);
      frame.pack();
      frame.setVisible(true);
      ids[1] = ((XMenuItem) frame.getJMenuBar().getMenu(0).getItem(0)).getId();
      frame.dispose();
    });
    assertEquals("", ids[0]);
    assertEquals("M0101", ids[1]);
  }
}
