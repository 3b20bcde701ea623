package com.pelviren.client.gui;

import com.pelviren.client.XSystem;
import com.pelviren.client.XTool;
import com.pelviren.java.XDialog;
import com.pelviren.work.XLet;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * 단어장: 자주 쓰는 말을 모아 두었다가 수정기의 선택 부분(없으면 커서 자리)에 넣는다.
 * <pre>
 * 아래 입력칸에서 Enter : 그 말을 단어장에 더한다
 * 목록에서 Enter/두 번 누름 : 고른 말을 수정기에 넣고 닫는다
 * 목록에서 Delete : 고른 말을 지운다,  Esc : 닫는다
 * </pre>
 * 단어장은 이 컴퓨터의 시스템 매개변수(XSystem.sysParam)에 대화상자 id 와 초기 매개변수별로 둔다.
 */
public class XDlgDict extends XDialog {

	private static XDlgDict _me = null;

	/** 말을 넣을 수정기와 그 선택 범위. */
	public JTextComponent text = null;
	public int indexStart = 0;
	public int indexEnd = 0;

	/** 단어장 이름 (같은 대화상자의 여러 단어장을 나눈다). */
	private String initParam = "";

	private final DefaultListModel words = new DefaultListModel();
	private final JList wordList = new JList(words);
	private final JTextField wordField = new JTextField(30);

	public XDlgDict() throws Exception {
		super(XSystem.mainFrame, null);
		nameId = getClass().getName();
		setModal(true);

		xbody.setLayout(new BorderLayout());
		xbody.add(new JScrollPane(wordList), BorderLayout.CENTER);
		xbody.add(wordField, BorderLayout.SOUTH);
		wordList.setVisibleRowCount(12);

		wordList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) doInsert();
			}
		});
		wordList.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) doInsert();
				else if (e.getKeyCode() == KeyEvent.VK_DELETE) doDelete();
				else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) setVisible(false);
			}
		});
		wordField.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) doAdd();
				else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) setVisible(false);
			}
		});
	}

	/** 단어장 이름을 정한다. */
	public void newClassInitParam(String param) throws Exception {
		initParam = XLet.getString(param);
	}

	/** 수정기 t 의 선택 부분(없으면 커서 자리)에 넣을 말을 고르게 한다. */
	public static void doWork(JTextComponent t) throws Exception {
		if (_me == null) _me = new XDlgDict();
		_me.text = t;
		_me.indexStart = t.getSelectionStart();
		_me.indexEnd = t.getSelectionEnd();

		if (_me.indexStart < 0) _me.indexStart = _me.indexEnd = t.getCaretPosition();

		_me.setVisible(true);
	}

	/** 보일 때 단어장을 읽고, 수정기의 선택 부분을 입력칸에 둔다. */
	public void setVisible(boolean b) {
		if (b) {
			words.clear();
			String[] list = XSystem.sysParam.getString(getParamKey(), "").split("\n");
			for (int i = 0; i < list.length; i++) {
				if (list[i].length() > 0) words.addElement(list[i]);
			}
			wordField.setText(text == null ? "" : XLet.getString(text.getSelectedText()));
			viewPack();
			XTool.setMainFrameCenter(this);
		}
		super.setVisible(b);
	}

	/** 고른 말을 수정기의 선택 범위 자리에 넣고 닫는다. */
	private void doInsert() {
		Object word = wordList.getSelectedValue();
		if (word == null || text == null) return;
		int len = text.getText().length();
		text.select(Math.min(indexStart, len), Math.min(indexEnd, len));
		text.replaceSelection(word.toString());
		setVisible(false);
		text.requestFocus();
	}

	/** 입력칸의 말을 단어장에 더한다. */
	private void doAdd() {
		String word = wordField.getText().trim();
		if (word.length() < 1 || words.contains(word)) return;
		words.addElement(word);
		wordField.setText("");
		saveWords();
	}

	/** 고른 말을 단어장에서 지운다. */
	private void doDelete() {
		int i = wordList.getSelectedIndex();
		if (i < 0) return;
		words.remove(i);
		saveWords();
	}

	private void saveWords() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < words.size(); i++) sb.append(words.get(i)).append('\n');
		XSystem.sysParam.setString(getParamKey(), sb.toString());
	}

	private String getParamKey() {
		return nameId + initParam;
	}
}
