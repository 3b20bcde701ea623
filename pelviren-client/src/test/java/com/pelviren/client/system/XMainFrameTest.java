package com.pelviren.client.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelviren.client.gui.XFrameEditII;

import java.awt.Window;
import java.util.HashMap;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** Runs under a display (Xvfb in CI). */
@Timeout(30)
class XMainFrameTest {

  /** A work frame that keeps the map its doWorkInit was given. */
  public static class Work extends XFrameEditII {
    static HashMap given;

    public Work() throws Exception {
    }

    public void doWorkInit(HashMap params) {
      given = params;
    }
  }

  /** A link (XEText, AcCodeEdit) opens its work with the caller's map in doWorkInit; a menu item with an empty one. */
  @Test
  void doWorkItemHandsTheCallersMapToDoWorkInitAndShowsTheWork() throws Exception {
    HashMap params = new HashMap();
    params.put("no", "A-1");
    XMainFrame main = new XMainFrame();
    main.doWorkItem(Work.class.getName(), params);
    assertSame(params, Work.given);
    main.doWorkItem(Work.class.getName());
    assertTrue(Work.given.isEmpty());
    int shown = 0;
    for (Window w : Window.getWindows()) if (w instanceof Work && w.isVisible()) shown++;
    assertEquals(2, shown);
  }

  @AfterEach
  void closeWindows() {
    for (Window w : Window.getWindows()) w.dispose();
  }
}
