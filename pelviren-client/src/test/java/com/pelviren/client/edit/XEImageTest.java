package com.pelviren.client.edit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelviren.java.XPanel;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** Runs under a display (Xvfb in CI). */
@Timeout(30)
class XEImageTest {

  /** XPanel tiles its background image at the size set for it (20x20 tile drawn as 30x30). */
  @Test
  void panelTilesImageAtTheSetSize() throws Exception {
    // 20x20 red tile with a black left edge, at the test class path root
    Path root = Paths.get(XEImageTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
    BufferedImage tile = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
    for (int x = 0; x < 20; x++) for (int y = 0; y < 20; y++) tile.setRGB(x, y, x == 0 ? 0 : 0xFF0000);
    ImageIO.write(tile, "png", root.resolve("xeimage-bg.png").toFile());

    BufferedImage shot = new BufferedImage(90, 30, BufferedImage.TYPE_INT_RGB);
    SwingUtilities.invokeAndWait(() -> {
      try {
        XPanel panel = new XPanel();
        panel.setBackGroundImage("/xeimage-bg.png", 1);
        panel.setBackGroundImageSize(30, 30);
        panel.setSize(90, 30);
        panel.paint(shot.getGraphics());
      } catch (Exception e) { throw new RuntimeException(e); }
    });

    assertEquals(Color.RED, new Color(shot.getRGB(20, 15)));   // unscaled, the second tile's edge would be here
    assertTrue(new Color(shot.getRGB(30, 15)).getRed() < 128); // scaled, it is here
  }
}
