/*
 * Drives the address dictionary dialog against a text field whose selection is "XX". The dialog
 * opens on the event thread while the test thread polls for it. The test then adds a new word,
 * picks it from the list and expects it to replace the selection. Key presses go straight to the
 * listeners.
 */
package com.pelviren.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.pelviren.client.XSystem;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** Runs under a display (Xvfb in CI); the timeout ends a dialog left open. */
@Timeout(30)
class XDlgDictAddrTest {

  /** A word typed into the dictionary is kept, and choosing it replaces the selection of the text field. */
  @Test
  void addsWordAndPutsItAtTheSelection() throws Exception {
    JTextField text = new JTextField("Seoul XX-gu");
    text.select(6, 8);
    // invokeLater leaves the test thread free to look for the dialog instead of waiting for doWork
    // to return.
    SwingUtilities.invokeLater(() -> {
      try { XDlgDictAddr.doWork(text); } catch (Exception e) { throw new RuntimeException(e); }
    });

    XDlgDict[] dlg = new XDlgDict[1];
    // This loop has no bound of its own, and the class timeout ends it if no showing XDlgDictAddr
    // appears.
    while (dlg[0] == null) {
      Thread.sleep(100);
      for (Window w : Window.getWindows()) if (w instanceof XDlgDictAddr && w.isShowing()) dlg[0] = (XDlgDict) w;
    }
    try {
      SwingUtilities.invokeAndWait(() -> {
        JTextField field = find(dlg[0], JTextField.class);
        JList list = find(dlg[0], JList.class);
        assertEquals("XX", field.getText());   // the selection is offered as a new word
        field.setText("Gangnam");
        press(field, KeyEvent.VK_ENTER);
        list.setSelectedValue("Gangnam", false);
        press(list, KeyEvent.VK_ENTER);
      });
      assertEquals("Seoul Gangnam-gu", text.getText());
      assertFalse(dlg[0].isVisible());
    } finally {
      // This runs before dispose, also after a failed assertion, so a value stored under the
      // dialog's class name is not left for later runs.
      XSystem.sysParam.setString(XDlgDictAddr.class.getName(), null);
      SwingUtilities.invokeAndWait(() -> dlg[0].dispose());
    }
  }

  private static void press(Component c, int key) {
    KeyEvent e = new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, key, KeyEvent.CHAR_UNDEFINED);
    // Each KeyListener is called directly on the caller's thread, so no focus or event queue is
    // involved.
    for (java.awt.event.KeyListener l : c.getKeyListeners()) l.keyPressed(e);
  }

  /**
   * Searches depth-first in component order and returns the first match, or null when there is
   * none.
   */
  private static <T> T find(Container c, Class<T> type) {
    for (Component k : c.getComponents()) {
      if (type.isInstance(k)) return type.cast(k);
      if (k instanceof Container) {
        T t = find((Container) k, type);
        if (t != null) return t;
      }
    }
    return null;
  }
}
