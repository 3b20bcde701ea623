/*
 * Opens one shared XDlgDict dialog for a text component. It is created and set up with param on
 * first use only, and later calls reuse it with the new target text and its selection range.
 */
package com.pelviren.client.gui;

import javax.swing.text.JTextComponent;

public class XDlgDictAddr extends XDlgDict {

	private static String param = unmask("".toCharArray());

	private static XDlgDictAddr _me = null;

	// 생성자.
	public XDlgDictAddr() throws Exception {
		super();
	}

	public static void doWork(JTextComponent t) throws Exception {

		if (_me == null) {
			_me = new XDlgDictAddr();
			_me.newClassInitParam(param);
		}
		_me.text = t;
		_me.indexStart = t.getSelectionStart();
		_me.indexEnd = t.getSelectionEnd();

		// A negative selection start falls back to the caret position, which leaves an empty range
		// at the caret.
		if (_me.indexStart < 0) _me.indexStart = _me.indexEnd = t.getCaretPosition();
		
		_me.setVisible(true);
	}

	// 문자열 복호화.
	private static String unmask(char[] cs) {
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 71;
				break;
			case 1:
				key = 85;
				break;
			case 2:
				key = 13;
				break;
			case 3:
				key = 32;
				break;
			default:
				key = 124;
				break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}
}
