package com.pelviren.client.edit;

import com.pelviren.client.XLayout;
import com.pelviren.client.XTool;
import com.pelviren.java.XLabel;
import com.pelviren.java.XScrollPane;
import com.pelviren.work.XLet;

import javax.swing.JComponent;
import javax.swing.JTextArea;

/**
 * 항목수정객체-여러줄 텍스트 (메모 ...)
 * <p>
 * JTextArea 를 담은 scroll pane. 값은 텍스트 전체이다.
 */
public class XETextArea extends XScrollPane implements XEdit {

	private JTextArea textArea = null; // 수정 영역
	private XLabel tipLabel = null; // 항목 표제 tip
	private String initValue = ""; // 초기값
	private boolean referenceFlag = false; // 조회값여부

	/**
	 * @param tip : 표제 (null 이나 빈 문자열이면 표제 없음)
	 * @param startColumn : 너비 (글자수)
	 * @param rowCount : 줄수
	 * @param collection : 등록할 수정화면 (null 이면 등록하지 않음)
	 * @param id : 항목 id
	 * @throws Exception
	 */
	public XETextArea(String tip, int startColumn, int rowCount,
								XEditCollection collection, String id) throws Exception {
		super(new JTextArea());
		textArea = (JTextArea) getViewport().getView();
		textArea.setLineWrap(true);

		//표제 Tip
		if (tip != null && tip.length() > 0) tipLabel = XTool.getTipLabel(tip);

		XLayout.setSize(this, startColumn, rowCount, 0, 0);

		if (collection != null) collection.addXEdit(this, id);
	}

	public XLabel getTipLabel() throws Exception { return tipLabel; }

	public JComponent getEditComponent() throws Exception { return this; }

	/** 텍스트 설정 */
	public void setText(String text) {
		textArea.setText(text);
	}

	/** 현재 텍스트 */
	public Object getValue() throws Exception {
		return textArea.getText();
	}

	public void setValue(Object value) throws Exception {
		setText(XLet.getString(value));
	}

	/**
	 * 지정값에 따라 처리한다
	 *   2: 현재값을 초기값으로 설정
	 *   1: 값을 비운다
	 *   3: 초기값을 다시 설정
	 */
	public void setValue(int value) throws Exception {
		if (value == 2) initValue = textArea.getText();
		else if (value == 1) setText("");
		else if (value == 3) setText(initValue);
	}

	public void setReference(boolean task) throws Exception { this.referenceFlag = task; }
	public boolean isReference() throws Exception { return referenceFlag; }

	/**
	 * 수정가능 여부 지정
	 * @param enabled : true-수정가능, false-보기만
	 */
	public void setEnable(boolean enabled) {
		textArea.setEditable(enabled);
	}
}
