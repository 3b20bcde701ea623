package com.pelviren.client.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelviren.client.XSystem;

import java.awt.Window;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** Runs under a display (Xvfb in CI); the timeout ends a stuck start. */
@Timeout(60)
class XClientMainTest {

  /**
   * The client start sets XSystem up, shows the start window, makes the main frame and the login frame,
   * and stops in LoginFrameBase's constructor, where the title image has a hidden name.
   */
  @Test
  void startRunsUntilTheHiddenTitleImage() {
    Exception ex = assertThrows(Exception.class, () -> XClientMain.start(new String[0]));

    StackTraceElement stop = null;
    for (StackTraceElement e : ex.getStackTrace()) {
      if (stop == null && e.getClassName().equals(LoginFrameBase.class.getName())) stop = e;
    }
    assertEquals("<init>", stop.getMethodName());
    assertInstanceOf(LoginFramePos.class, XSystem.mainFrame);
    assertTrue(DasamxLogo.getSelf().isVisible());
  }

  @AfterEach
  void closeWindows() {
    for (Window w : Window.getWindows()) w.dispose();
  }
}
