/*
 * Checks listeners built by XEvent that call a target method by name. A click listener passes the
 * event and a parameter to a two-argument method, or only the parameter to a one-String method.
 * Click-count and key or modifier filters decide whether the call runs at all. Target records
 * every argument in one list, so the assertions read both the order and the number of calls.
 */
package com.pelviren.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class XEventTest {

	/** 이름으로 불리는 메서드를 가진 대상 */
	public static class Target {
		public final List<Object> calls = new ArrayList<>();

		public void clicked(MouseEvent e, String which) {
			calls.add(e);
			calls.add(which);
		}

		public void plain(String which) {
			calls.add(which);
		}

		public void typed(KeyEvent e) {
			calls.add(Integer.valueOf(e.getKeyCode()));
		}
	}

	/**
	 * Only the click count varies. The source is a fresh JLabel and the button is BUTTON1.
	 */
	private static MouseEvent click(int count) {
		return new MouseEvent(new JLabel(), MouseEvent.MOUSE_CLICKED, 0L, 0, 1, 1, count, false, MouseEvent.BUTTON1);
	}

	private static KeyEvent key(int code, int modifiers) {
		return new KeyEvent(new JLabel(), KeyEvent.KEY_PRESSED, 0L, modifiers, code, KeyEvent.CHAR_UNDEFINED);
	}

	@Test
	void callsMethodByNameWithEventFirstThenWithParamOnly() {
		Target t = new Target();
		MouseEvent e = click(1);
		XEvent.getMouseClicked(t, "clicked", "user").mouseClicked(e);
		XEvent.getMouseClicked(t, "plain", "site").mouseClicked(e);

		assertEquals(3, t.calls.size());
		assertSame(e, t.calls.get(0));
		assertEquals("user", t.calls.get(1));
		assertEquals("site", t.calls.get(2));
	}

	@Test
	void clickCountAndKeyFiltersChooseWhenTheMethodRuns() {
		Target t = new Target();
		MouseListener fifth = XEvent.getMouseClicked(t, "plain", "x", 5);
		// Click counts 1 to 6 all reach the listener, but only the fifth runs plain, so a single
		// "x" is added.
		for (int i = 1; i <= 6; i++) fifth.mouseClicked(click(i));

		// The key-code list is empty and the control mask is set. The unmodified D press is
		// skipped, and the Ctrl+D press records VK_D.
		KeyListener ctrl = XEvent.getKeyPressed(t, "typed", null, new int[] {}, InputEvent.CTRL_MASK);
		ctrl.keyPressed(key(KeyEvent.VK_D, 0));
		ctrl.keyPressed(key(KeyEvent.VK_D, InputEvent.CTRL_DOWN_MASK));
		KeyListener enter = XEvent.getKeyPressed(t, "typed", null, KeyEvent.VK_ENTER);
		enter.keyPressed(key(KeyEvent.VK_A, 0));
		enter.keyPressed(key(KeyEvent.VK_ENTER, 0));

		assertEquals(List.of("x", KeyEvent.VK_D, KeyEvent.VK_ENTER), t.calls);
	}
}
