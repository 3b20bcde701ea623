/*
 * Checks that one wheel step on an XScrollPane moves its view down by 75 pixels. A 1000x1000 panel
 * sits in a 200x200 pane inside a shown frame. The wheel event is dispatched on the event thread,
 * and the view's y position is read afterwards.
 */
package com.pelviren.java;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.awt.event.MouseWheelEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** Runs under a display (Xvfb in CI); the timeout ends a stuck event thread. */
@Timeout(30)
class XScrollPaneTest {

  /** One wheel step scrolls the view by the pane's unit increment (75 pixels). */
  @Test
  void wheelStepScrollsByIncrement() throws Exception {
    JFrame[] frame = new JFrame[1];
    XScrollPane[] pane = new XScrollPane[1];
    SwingUtilities.invokeAndWait(() -> {
      try {
        JPanel big = new JPanel();
        big.setPreferredSize(new Dimension(1000, 1000));
        pane[0] = new XScrollPane(big);
        pane[0].setPreferredSize(new Dimension(200, 200));
        frame[0] = new JFrame();
        frame[0].getContentPane().add(pane[0]);
        frame[0].pack();
        frame[0].setVisible(true);
      } catch (Exception e) { throw new RuntimeException(e); }
    });
    try {
      int[] y = new int[1];
      SwingUtilities.invokeAndWait(() -> {
        // The trailing arguments are unit scroll, scroll amount 1 and wheel rotation 1, which make
        // a single step down.
        pane[0].dispatchEvent(new MouseWheelEvent(pane[0], MouseWheelEvent.MOUSE_WHEEL, System.currentTimeMillis(),
            0, 50, 50, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 1));
      });
      // The position is read in a separate event-thread task, so it is taken after the wheel event
      // was handled.
      SwingUtilities.invokeAndWait(() -> y[0] = pane[0].getViewport().getViewPosition().y);
      assertEquals(75, y[0]);
    } finally {
      // invokeLater disposes the frame without waiting, also after a failed assertion.
      SwingUtilities.invokeLater(() -> frame[0].dispose());
    }
  }
}
