package com.pelviren.client;

import com.pelviren.work.XLet;

import java.awt.AWTEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * 이벤트가 일어나면 이름으로 지정한 메서드를 부르는 리스너를 만든다.
 * <pre>
 * work : 메서드를 가진 객체, 또는 클래스 이름 문자열(정적 메서드)
 * fun  : 메서드 이름
 * param: 메서드 인자 (배열이면 여러 인자, null 이면 인자 없음)
 * </pre>
 * 메서드는 먼저 (이벤트, 인자...) 로 찾고, 없으면 (인자...) 로 찾는다 (XLet.doClassMethod).
 * 메서드에서 난 예외는 XLet.debugEvent 로 알린다.
 */
public class XEvent {

	private final Object work;
	private final String fun;
	private final Object param;

	/** 반응할 키 코드 (비어 있으면 모든 키). */
	private int[] keyCodes = new int[0];
	/** 함께 눌려야 하는 수정키 (InputEvent 의 *_MASK, 0 이면 상관없음). */
	private int modifiers = 0;
	/** 반응할 마우스 누름 횟수 (0 이면 매번). */
	private int clickCount = 0;

	private XEvent(Object work, String fun, Object param) {
		this.work = work;
		this.fun = fun;
		this.param = param;
	}

	/** 지정한 메서드를 이벤트로 부른다. */
	public void doEvent(AWTEvent event) {
		try {
			Object[] args = XLet.addArray(new Object[] { event }, XLet.getObjectArray(param));
			try {
				XLet.doClassMethod(work, fun, args);
			} catch (NoSuchMethodException ex) {
				XLet.doClassMethod(work, fun, param);
			}
		} catch (Exception ex) {
			XLet.debugEvent(ex);
		}
	}

	//------------------------------------+
	// mouse                              |
	//------------------------------------+

	public static MouseListener getMouseClicked(Object work, String fun, Object param) {
		return getMouseClicked(work, fun, param, 0);
	}

	/**
	 * @param clickCount 이 횟수째 누름에서만 부른다 (여러 번 눌러야 열리는 기능)
	 */
	public static MouseListener getMouseClicked(Object work, String fun, Object param, int clickCount) {
		final XEvent xe = new XEvent(work, fun, param);
		xe.clickCount = clickCount;
		return new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (xe.clickCount < 1 || e.getClickCount() == xe.clickCount) xe.doEvent(e);
			}
		};
	}

	//------------------------------------+
	// key                                |
	//------------------------------------+

	public static KeyListener getKeyPressed(Object work, String fun, Object param) {
		return getKeyPressed(work, fun, param, new int[0], 0);
	}

	/** keyCode 키가 눌렸을 때만 부른다. */
	public static KeyListener getKeyPressed(Object work, String fun, Object param, int keyCode) {
		return getKeyPressed(work, fun, param, new int[] { keyCode }, 0);
	}

	/**
	 * @param keyCodes 반응할 키 코드 (비어 있으면 모든 키)
	 * @param modifiers 함께 눌려야 하는 수정키 (KeyEvent.CTRL_MASK 등, 0 이면 상관없음)
	 */
	public static KeyListener getKeyPressed(Object work, String fun, Object param, int[] keyCodes, int modifiers) {
		final XEvent xe = new XEvent(work, fun, param);
		xe.keyCodes = keyCodes;
		xe.modifiers = modifiers;
		return new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (xe.keyCodes.length > 0 && !XLet.isInArray(xe.keyCodes, e.getKeyCode())) return;
				if (xe.modifiers > 0 && (e.getModifiers() & xe.modifiers) != xe.modifiers) return;
				xe.doEvent(e);
			}
		};
	}

	//------------------------------------+
	// focus                              |
	//------------------------------------+

	public static FocusListener getFocusGained(Object work, String fun, Object param) {
		final XEvent xe = new XEvent(work, fun, param);
		return new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				xe.doEvent(e);
			}
		};
	}

	public static FocusListener getFocusLost(Object work, String fun, Object param) {
		final XEvent xe = new XEvent(work, fun, param);
		return new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				xe.doEvent(e);
			}
		};
	}

	//------------------------------------+
	// window                             |
	//------------------------------------+

	public static WindowListener getWindowClosing(Object work, String fun, Object param) {
		final XEvent xe = new XEvent(work, fun, param);
		return new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				xe.doEvent(e);
			}
		};
	}

	public static WindowListener getWindowOpened(Object work, String fun, Object param) {
		final XEvent xe = new XEvent(work, fun, param);
		return new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				xe.doEvent(e);
			}
		};
	}

	//------------------------------------+
	// action                             |
	//------------------------------------+

	public static ActionListener getAction(Object work, String fun, Object param) {
		final XEvent xe = new XEvent(work, fun, param);
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				xe.doEvent(e);
			}
		};
	}
}
