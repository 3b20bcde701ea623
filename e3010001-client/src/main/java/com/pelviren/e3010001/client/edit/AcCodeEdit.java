package com.pelviren.e3010001.client.edit;

import com.pelviren.client.XSystem;
import com.pelviren.client.edit.XEText;
import com.pelviren.client.gui.XFrameEditII;
import com.pelviren.work.XLang;

import java.util.HashMap;

/**
 * 계정 입력란의 빠른 수정: 입력란의 표제를 누르면 계정 작업화면을 그 계정과 이 화면의 작업번호로 연다.
 */
public class AcCodeEdit {

	private final XFrameEditII page; // 수정화면
	private final String classId; // 열 계정 작업화면
	private final String param; // 계정을 넘기는 인자 이름
	private final String listField; // 작업번호 항목 (같은 이름의 인자로 넘긴다)
	private final XEText edit; // 계정 입력란

	private AcCodeEdit(XFrameEditII page, String classId, String param, String listField, XEText edit) {
		this.page = page;
		this.classId = classId;
		this.param = param;
		this.listField = listField;
		this.edit = edit;
	}

	/**
	 * 계정 입력란(field)에 빠른 수정을 붙인다.
	 * @param classId 열 계정 작업화면 id (XMainJFrame.doWorkItem)
	 * @param param 그 화면에 계정을 넘기는 인자 이름
	 * @param listField 이 화면의 작업번호 항목
	 * @param field 계정 입력란 항목
	 */
	public static void addQuickEdit(XFrameEditII page, String classId, String param, String listField, String field) throws Exception {
		XEText edit = (XEText) page.getXEdit(field);
		edit.setTipLabelAction(XLang.menu(classId), new AcCodeEdit(page, classId, param, listField, edit), "doQuickEdit", null, 1);
	}

	/** 계정 작업화면을 연다 (표제를 누르면 불린다) */
	public void doQuickEdit() throws Exception {
		HashMap params = new HashMap();
		params.put(param, edit.getValue());
		params.put(listField, page.getXEdit(listField).getValue());
		XSystem.mainFrame.doWorkItem(classId, params);
	}
}
