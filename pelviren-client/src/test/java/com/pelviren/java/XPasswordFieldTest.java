package com.pelviren.java;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** Runs under a display (Xvfb in CI); the timeout ends a stuck event thread. */
@Timeout(30)
class XPasswordFieldTest {

  private static String showAndRead(JPasswordField field, String text) throws Exception {
    String[] out = new String[1];
    JFrame frame = new JFrame();
    SwingUtilities.invokeAndWait(() -> {
      frame.getContentPane().add(field);
      frame.pack();
      frame.setVisible(true);
      field.setText(text);
      out[0] = field.getText();
      frame.dispose();
    });
    return out[0];
  }

  /** Quote and backslash are replaced and the text is cut to the maximum length. */
  @Test
  void passwordFieldReplacesAndCuts() throws Exception {
    assertEquals("a`b/cd", showAndRead(new XPasswordField(10, 6), "a'b\\cdefg"));
  }

  /** The SQL field does the same on its text. */
  @Test
  void passwordFieldSqlReplacesAndCuts() throws Exception {
    assertEquals("x`y/z", showAndRead(new XPasswordFieldSQL(5), "x'y\\zzz"));
  }
}
