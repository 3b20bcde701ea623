package com.pelviren.bjnet.client;

import com.pelviren.client.edit.XEText;
import com.pelviren.client.gui.XDlgFilter;
import com.pelviren.java.XButton2;
import com.pelviren.work.XLet;

import java.awt.FlowLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * FilterRow : XDlgFilter 의 조건 한 줄.
 * <p>
 * [연결(그리고/또는)] [항목] [비교] [값] [날짜 단추] 로 이루어지며, getCondition() 가 이 줄의 조건
 * "연결 (항목 비교 '값')" 을 돌려준다 (XDlgFilter.exeOk 가 줄들을 이어 붙이고 첫 '(' 앞을 잘라낸다).
 * 연결과 비교의 선택목록은 XDlgFilter.LINK_ARRAY, LOG_ARRAY 의 (표시, 값) 짝이다.
 */
public class FilterRow extends JPanel {

	/** 날짜 단추 (XDlgDate 를 이 단추 아래에 연다) */
	public XButton2 dateButton = null;
	/** 항목(field) 입력 - 바뀌면 XDlgFilter.changeField 가 fieldChanged() 를 부른다 */
	public XEText fieldText = null;

	private final XDlgFilter dlg; // 소속 대화상자
	private final JComboBox linkBox = new JComboBox(); // 연결
	private final JComboBox opBox = new JComboBox(); // 비교
	private final String[] linkValues; // 연결 값 (linkBox 순서)
	private final String[] opValues; // 비교 값 (opBox 순서)
	private final XEText valueText; // 값

	private int index = 0; // 줄 번호 (0 부터)

	public FilterRow(XDlgFilter dlg, int index) throws Exception {
		super(new FlowLayout(FlowLayout.LEFT, 3, 0));
		this.dlg = dlg;
		this.index = index;
		setOpaque(false);

		linkValues = fillPairs(linkBox, XDlgFilter.LINK_ARRAY);
		opValues = fillPairs(opBox, XDlgFilter.LOG_ARRAY);
		fieldText = new XEText(12);
		valueText = new XEText(15);
		dateButton = new XButton2("...");

		add(linkBox);
		add(fieldText);
		add(opBox);
		add(valueText);
		add(dateButton);

		final FilterRow row = this;
		// 항목을 바꾸고 나가면 줄을 새 항목에 맞춘다
		fieldText.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				try { row.dlg.changeField(row); }
				catch (Exception ex) { XLet.debugEvent(ex); }
			}
		});
		// 값에서 엔터
		valueText.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				try { XDlgFilter.exeEnterKeyPress(e, row.index); }
				catch (Exception ex) { XLet.debugEvent(ex); }
			}
		});
		// 날짜 선택
		dateButton.addActionListener(e -> {
			try { row.dlg.doDlgDate(row); }
			catch (Exception ex) { XLet.debugEvent(ex); }
		});
	}

	/** (표시, 값) 짝 배열에서 표시를 combo 에 넣고 값 배열을 돌려준다 */
	private static String[] fillPairs(JComboBox box, String[] pairs) {
		int n = (pairs == null) ? 0 : pairs.length / 2;
		String[] values = new String[n];
		for (int i = 0; i < n; i++) {
			box.addItem(pairs[i * 2]);
			values[i] = pairs[i * 2 + 1];
		}
		return values;
	}

	/** combo 에서 고른 짝의 값 (없으면 "") */
	private static String selected(JComboBox box, String[] values) {
		int i = box.getSelectedIndex();
		return (i < 0 || i >= values.length) ? "" : values[i];
	}

	/** 값이 value 인 짝을 고른다 (없으면 첫 짝) */
	private static void select(JComboBox box, String[] values, String value) {
		int i = (value == null) ? 0 : XLet.inArray(values, value);
		if (i < 0) i = 0;
		if (i < box.getItemCount()) box.setSelectedIndex(i);
	}

	/**
	 * 화면과 줄 번호를 정하고 줄을 비운다. 첫 줄에는 연결이 없다.
	 * @param owner : 조건을 쓰는 화면 id
	 * @param index : 줄 번호
	 */
	public void reset(String owner, int index) throws Exception {
		this.index = index;
		linkBox.setVisible(index > 0);
		fieldText.setValue("");
		valueText.setValue("");
		select(opBox, opValues, null);
		fieldText.setValue(2);
	}

	/**
	 * 연결과 조건으로 줄을 채운다.
	 * @param log : 연결 값
	 * @param link : 조건 "항목 비교 '값'" (괄호로 싸여 있어도 된다, 빈 조건은 빈 줄)
	 */
	public void setCondition(String log, String link) throws Exception {
		select(linkBox, linkValues, log);
		String[] parts = XDlgFilter.parseFilterValue(XLet.getMidst(XLet.getString(link).trim(), "(", ")"));
		if (parts != null && parts.length >= 3) {
			fieldText.setValue(parts[0]);
			select(opBox, opValues, parts[1]);
			valueText.setValue(parts[2]);
		}
		fieldText.setValue(2);
	}

	/**
	 * 항목이 바뀐 뒤: 비교와 값을 비우고 지금 항목을 기준으로 삼는다.
	 */
	public void fieldChanged() throws Exception {
		select(opBox, opValues, null);
		valueText.setValue("");
		fieldText.setValue(2);
	}

	/**
	 * 이 줄의 조건 " 연결 (항목 비교 '값')". 항목이나 비교가 없으면 "".
	 * 값의 따옴표는 두 번 써서 넣는다.
	 */
	public String getCondition() throws Exception {
		String field = fieldText.getText();
		String op = selected(opBox, opValues);
		if (field.length() < 1 || op.length() < 1) return "";

		return new StringBuffer()
			.append(' ').append(index > 0 ? selected(linkBox, linkValues) : "")
			.append(" (").append(field).append(' ').append(op)
			.append(" '").append(XLet.replace(valueText.getText(), "'", "''")).append("')")
			.toString();
	}

	/** 값 입력 (날짜를 받는다) */
	public XEText getValueText() {
		return valueText;
	}
}
