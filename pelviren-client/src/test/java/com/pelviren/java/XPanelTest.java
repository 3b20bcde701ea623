package com.pelviren.java;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** Runs under a display (Xvfb in CI); the timeout ends a stuck event thread. */
@Timeout(30)
class XPanelTest {

  /** A tiled background image covers the panel, also away from its first tile; the frame is saved as target/xpanel.png (next to test-classes). */
  @Test
  void showsTiledBackgroundImage() throws Exception {
    // 20x20 red tile with a black top/left edge, at the test class path root, named as a resource
    Path root = Paths.get(XPanelTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
    BufferedImage red = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
    for (int x = 0; x < 20; x++) for (int y = 0; y < 20; y++) red.setRGB(x, y, x == 0 || y == 0 ? 0 : 0xFF0000);
    ImageIO.write(red, "png", root.resolve("xpanel-bg.png").toFile());

    JFrame[] frame = new JFrame[1];
    XPanel[] panel = new XPanel[1];
    SwingUtilities.invokeAndWait(() -> {
      try {
        panel[0] = new XPanel();
        panel[0].setPreferredSize(new Dimension(200, 150));
        panel[0].setBackGroundImage("/xpanel-bg.png", 1);
        frame[0] = new JFrame();
        frame[0].getContentPane().add(panel[0]);
        frame[0].pack();
        frame[0].setLocation(50, 50);
        frame[0].setVisible(true);
      } catch (Exception e) { throw new RuntimeException(e); }
    });
    try {
      Robot robot = new Robot();
      // paint must end even while the image has no size yet
      assertTimeoutPreemptively(Duration.ofSeconds(20), () -> { robot.waitForIdle(); robot.delay(500); robot.waitForIdle(); });

      Point p = panel[0].getLocationOnScreen();
      Rectangle r = new Rectangle(p.x, p.y, panel[0].getWidth(), panel[0].getHeight());
      BufferedImage shot = robot.createScreenCapture(r);
      // a busy display may show the frame before its first paint: look again for up to five seconds
      for (int i = 0; i < 50 && shot.getRGB(10, 10) != Color.RED.getRGB(); i++) {
        robot.delay(100);
        shot = robot.createScreenCapture(r);
      }
      ImageIO.write(robot.createScreenCapture(frame[0].getBounds()), "png", root.resolveSibling("xpanel.png").toFile());

      assertEquals(Color.RED, new Color(shot.getRGB(10, 10)));
      assertEquals(Color.RED, new Color(shot.getRGB(r.width - 5, r.height - 5)));
    } finally {
      SwingUtilities.invokeLater(() -> frame[0].dispose());
    }
  }
}
