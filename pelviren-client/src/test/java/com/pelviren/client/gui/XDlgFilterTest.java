/*
 * Checks that XDlgFilter.doWork shows a modal filter dialog and returns only after it is closed.
 * doWork runs on a pool thread while the test thread polls the open windows for the dialog. A
 * window-closing event is then sent on the event thread. The returned dialog must be hidden and
 * unchanged, with an empty filter string.
 */
package com.pelviren.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** XDlgFilter as a dialog (needs a display: run under Xvfb) */
class XDlgFilterTest {

	@BeforeAll
	static void display() {
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (run under Xvfb)");
	}

	/**
	 * Returns the first showing XDlgFilter among all windows, or null.
	 */
	private static XDlgFilter showing() {
		for (Window w : Window.getWindows())
			if (w instanceof XDlgFilter && w.isShowing()) return (XDlgFilter) w;
		return null;
	}

	/** doWork opens a modal filter dialog with one empty row; closing the window ends doWork with no filter */
	@Test
	@Timeout(60)
	void opensAsDialogAndCloses() throws Exception {
		CompletableFuture<XDlgFilter> work = CompletableFuture.supplyAsync(() -> {
			try { return XDlgFilter.doWork(null, "owner", null, null, false); }
			catch (Exception e) { throw new RuntimeException(e); }
		});

		XDlgFilter dlg = null;
		// Polls up to 200 times at 50 ms each, about ten seconds.
		for (int i = 0; i < 200 && dlg == null; i++) {
			// get() rethrows a doWork failure at once. A normal early return leaves dlg null, and
			// the next assertion fails.
			if (work.isDone()) work.get(); // doWork failed before showing: report why
			Thread.sleep(50);
			dlg = showing();
		}
		assertNotNull(dlg, "filter dialog not shown");
		assertTrue(dlg.isModal());
		assertEquals(1, dlg.fieldCount);
		assertFalse(work.isDone(), "modal doWork returned while the dialog is open");

		XDlgFilter open = dlg;
		SwingUtilities.invokeAndWait(() ->
			open.dispatchEvent(new WindowEvent(open, WindowEvent.WINDOW_CLOSING)));

		// The 20-second bound keeps a doWork that never returns from holding the test.
		XDlgFilter done = work.get(20, TimeUnit.SECONDS);
		assertEquals(open, done);
		assertFalse(done.isVisible());
		assertNull(showing());
		assertFalse(done.isChange());
		assertEquals("", done.getFilterString());
		SwingUtilities.invokeAndWait(done::dispose);
	}
}
