package com.pelviren.client.gui;

import com.pelviren.client.XSystem;
import com.pelviren.client.XTool;
import com.pelviren.client.edit.XETextArea;
import com.pelviren.java.XDialog;

/**
 * 여러줄 텍스트를 보여주는 대화상자 (설정 진행 기록 ...)
 * <p>
 * 대화상자는 하나(self)만 만들어 다시 쓴다. modal 이 아니어서 doWork 는 곧바로 돌아오고,
 * 부른 쪽은 self.getTextArea() 로 내용을 계속 바꿀 수 있다.
 */
public class XDlgTextArea extends XDialog {

	/** 지금 쓰는 대화상자 (처음 doWork 때 만든다) */
	public static XDlgTextArea self = null;

	private XETextArea textArea = null;

	private XDlgTextArea() throws Exception {
		super(XSystem.mainFrame, null);
		textArea = new XETextArea(null, 80, 20, null, null);
		xlay.add(textArea, 0, 0, 0, 0);
		viewPack();
	}

	/**
	 * 텍스트를 수정가능 상태로 보여준다.
	 * @param text : 보여줄 텍스트
	 * @throws Exception
	 */
	public static void doWork(String text) throws Exception {
		if (self == null) self = new XDlgTextArea();
		self.setViewerMode(false);
		self.textArea.setText(text);
		XTool.setMainFrameCenter(self);
		self.setVisible(true);
	}

	/**
	 * 보기전용 여부
	 * @param isViewer : true-보기만, false-수정가능
	 */
	public void setViewerMode(boolean isViewer) {
		textArea.setEnable(!isViewer);
	}

	public XETextArea getTextArea() {
		return textArea;
	}
}
