package com.pelviren.e3010001.client.tool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The setup tool started through SetupMain in both modes, with the hidden strings blank. */
class SetupFrameTest {

  /**
   * Text mode (own JVM: it ends with System.exit). A non-empty answer to the DB menu shows the menu again
   * (7 lines), the empty one goes on to the summary (13 lines); the empty answer there exits with 0
   * (askSetupValues, {@code if(menu.equals("")) System.exit(0)}).
   */
  @Test
  @Timeout(90)
  void textModeEndsAtTheSummaryPrompt() throws Exception {
    Process process = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
        "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"), SetupMain.class.getName(), "text")
        .redirectErrorStream(true).start();
    process.getOutputStream().write("x\n".getBytes(StandardCharsets.US_ASCII));
    process.getOutputStream().close();
    boolean ended = process.waitFor(60, TimeUnit.SECONDS);
    if (!ended) process.destroyForcibly();
    assertTrue(ended, "text mode did not end");
    String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    assertEquals(0, process.exitValue(), out);
    assertEquals(7 + 7 + 13, out.split("\n", -1).length - 1, out);
    assertEquals("", out.trim(), "the prompts are hidden strings");
  }

  /**
   * Window mode (needs a display). The constructor reports the blank background image in an error dialog;
   * after that the frame shows. Closing it calls the blank cancel method name: the frame stays open.
   */
  @Test
  @Timeout(90)
  void frameModeShowsTheFrameAndStaysOpen() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (run under Xvfb)");
    CompletableFuture<Void> start = CompletableFuture.runAsync(() -> {
      try { SetupMain.main(new String[0]); }
      catch (Exception e) { throw new RuntimeException(e); }
    });

    JDialog error = null;
    for (int i = 0; i < 400 && error == null && !start.isDone(); i++) {
      Thread.sleep(50);
      for (Window w : Window.getWindows())
        if (w instanceof JDialog && w.isShowing()) error = (JDialog) w;
    }
    assertNotNull(error, "no error dialog for the blank background image");
    JDialog shown = error;
    SwingUtilities.invokeAndWait(shown::dispose);
    start.get(30, TimeUnit.SECONDS);

    SetupFrame frame = null;
    for (Frame f : Frame.getFrames())
      if (f instanceof SetupFrame && f.isShowing()) frame = (SetupFrame) f;
    assertNotNull(frame, "setup frame not shown");
    try {
      SetupFrame open = frame;
      SwingUtilities.invokeAndWait(() -> open.dispatchEvent(new WindowEvent(open, WindowEvent.WINDOW_CLOSING)));
      SwingUtilities.invokeAndWait(() -> { });
      assertTrue(open.isShowing(), "frame closed although the cancel method name is blank");
    } finally {
      SetupFrame open = frame;
      SwingUtilities.invokeAndWait(open::dispose);
    }
  }
}
