package com.pelviren.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.BorderLayout;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** Runs under a display (Xvfb in CI). */
@Timeout(30)
class XStatusMainTest {

  /**
   * The status bar reads the system properties for its labels (an empty hidden key must not throw)
   * and stops where it places its label panel with a hidden layout position.
   */
  @Test
  void buildsLabelsAndStopsAtHiddenLayoutPosition() {
    IllegalArgumentException ex = assertThrows(IllegalArgumentException.class, XStatusMain::new);
    assertEquals(BorderLayout.class.getName(), ex.getStackTrace()[0].getClassName());
  }
}
