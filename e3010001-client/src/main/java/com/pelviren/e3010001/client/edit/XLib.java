package com.pelviren.e3010001.client.edit;

import com.pelviren.client.XLayout;
import com.pelviren.client.XSystem;
import com.pelviren.client.edit.XEText;
import com.pelviren.client.gui.XDlgDate;
import com.pelviren.client.gui.XFrameEditII;
import com.pelviren.java.XButton2;
import com.pelviren.work.XLet;

import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * 이 시스템(e3010001) 작업화면들이 함께 쓰는 도구: 작업번호 형식, 입력란 옆 단추(날짜, 증빙),
 * 기초코드 입력란(창고, 거래처, 담당자, 은행, 계정), 상세자료 grid 크기.
 */
public class XLib {

	/** 코드 입력란의 너비 (글자수, 이 화면들의 계정 입력란과 같다) */
	private static final int CODE_COLUMNS = 9;

	/**
	 * 장부의 작업번호 형식 (XDate.formatListNo).
	 * @param books 장부 (번호의 머리 글자)
	 * @return 그 이름의 설정 변수 값 (없으면 null: 번호를 그대로 쓴다)
	 */
	public static String getListNoFormat(String books) {
		return XSystem.getConfig(books, null);
	}

	/** 날짜 입력란 옆에 달력 단추를 놓는다: 누르면 XDlgDate 로 고른 날짜를 넣는다 */
	public static void addDateButton(final XEText edit, XLayout lay, HashMap editMap) throws Exception {
		final XButton2 button = getEditButton();
		button.addActionListener(e -> {
			try {
				JFrame frame = (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, edit);
				XDlgDate.doWork(frame, edit, button, edit.getTipLabel() == null ? "" : edit.getTipLabel().getText(), true);
			} catch (Exception ex) {
				XLet.debugEvent(ex);
			}
		});
		addEditButton(edit, button, lay, editMap);
	}

	/** 증빙번호 입력란 옆에 조회 단추를 놓는다: 누르면 입력란에 연결된 작업화면을 그 번호로 연다 (XEText.doLinkEditFrameWork) */
	public static void addCertLinkButton(final XEText edit, XLayout lay, HashMap editMap) throws Exception {
		XButton2 button = getEditButton();
		button.addActionListener(e -> {
			try {
				edit.doLinkEditFrameWork();
			} catch (Exception ex) {
				XLet.debugEvent(ex);
			}
		});
		addEditButton(edit, button, lay, editMap);
	}

	/** 창고 코드 입력란 (addCodeEditor) */
	public static void addStkEditor(XLayout lay, XFrameEditII page, String field, String works) throws Exception {
		addCodeEditor(lay, page, field, works);
	}

	/** 거래처(발행처) 코드 입력란 (addCodeEditor) */
	public static void addPrvdEditor(XLayout lay, XFrameEditII page, String field, String works) throws Exception {
		addCodeEditor(lay, page, field, works);
	}

	/** 담당자 코드 입력란 (addCodeEditor) */
	public static void addHrEditor(XLayout lay, XFrameEditII page, String field, String works) throws Exception {
		addCodeEditor(lay, page, field, works);
	}

	/** 은행 코드 입력란 (addCodeEditor) */
	public static void addCkBankEditor(XLayout lay, XFrameEditII page, String field, String works) throws Exception {
		addCodeEditor(lay, page, field, works);
	}

	/**
	 * 계정 입력란: 새 줄에 계정코드 입력란, 그 오른쪽에 계정 이름을 보이는 표시란.
	 * @param codeField 계정코드 항목
	 * @param nameField 계정 이름 항목
	 */
	public static void addAcCodeEditor(XLayout lay, XFrameEditII page, String codeField, String nameField) throws Exception {
		XEText code = new XEText(page.tbl(codeField), CODE_COLUMNS, page, codeField);
		lay.add(code, 0, 0);
		XEText name = XEText.createLabelText("", 15, page, nameField);
		lay.addH(code, name, 1, 0);
	}

	/** 상세자료 grid 의 보이는 행수: 화면이 정한 수(count)가 있으면 그 수, 없으면 기본 수 */
	public static int getGridRowCount(int def, int count) {
		return count > 0 ? count : def;
	}

	/** 상세자료 grid 의 자료 행수: 화면이 정한 수(count)가 있으면 그 수, 없으면 기본 수 */
	public static int getGridDataCount(int def, int count) {
		return count > 0 ? count : def;
	}

	/**
	 * 기초코드 입력란을 새 줄에 놓는다 (표제는 page.tbl(field)). works 작업에서만 켜진다 (page.editMap).
	 */
	private static void addCodeEditor(XLayout lay, XFrameEditII page, String field, String works) throws Exception {
		XEText edit = new XEText(page.tbl(field), CODE_COLUMNS, page, field);
		lay.add(edit, 0, 0);
		page.editMap.put(edit, works);
	}

	/** 입력란 옆의 한 줄 높이 작은 단추 */
	private static XButton2 getEditButton() {
		XButton2 button = new XButton2("...");
		XLayout.setSize(button, button.getPreferredSize().width, XLayout.CHAR_HEIGHT);
		return button;
	}

	/**
	 * 단추를 입력란 오른쪽에 놓는다. 단추는 입력란을 따라 켜지고 꺼지며 (위/아래 화살표로도 눌린다),
	 * 입력란이 editMap 에 있으면 같은 작업에서 켜진다.
	 */
	private static void addEditButton(XEText edit, XButton2 button, XLayout lay, HashMap editMap) throws Exception {
		lay.addComH(edit, button, 1, 0);
		edit.setToolButton(button, true);
		if (editMap.containsKey(edit)) editMap.put(button, editMap.get(edit));
	}
}
