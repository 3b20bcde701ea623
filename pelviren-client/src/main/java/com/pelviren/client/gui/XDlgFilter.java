/*
 * Builds filter conditions in a dialog of up to three FilterRow lines. Static helpers turn filter
 * text into query-like expressions and keep a per-owner quick field list in XSystem.userParam.
 * doWork makes a new dialog, stores it in current and calls setup, which splits the column's
 * stored filter into rows, lays them out and shows the dialog. exeOk joins the row conditions into
 * filterValue and exeClear drops it; both set changed and hide the dialog. The row objects sit in
 * a static array, so every dialog reuses them.
 */
package com.pelviren.client.gui;

import com.pelviren.bjnet.client.FilterRow;
import com.pelviren.client.XLayout;
import com.pelviren.client.XLookFeel;
import com.pelviren.client.XSystem;
import com.pelviren.client.XTool;
import com.pelviren.client.edit.XEText;
import com.pelviren.java.XButton;
import com.pelviren.java.XDialog;
import com.pelviren.java.XFrame;
import com.pelviren.work.XField;
import com.pelviren.work.XLang;
import com.pelviren.work.XLet;

import java.awt.Color;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;

public class XDlgFilter extends XDialog {

	/**
	 * Each entry goes through both unmask steps, the String one first. Indexes 0 to 41 are used
	 * below. The array must stay declared before lang and the split arrays, because static fields
	 * initialize in textual order.
	 */
	private static String[] strings = { unmask(unmask("")), unmask(unmask("")), unmask(unmask("")),
			unmask(unmask("")), unmask(unmask("")), unmask(unmask("")), unmask(unmask("")), unmask(unmask("")),
			unmask(unmask("")), unmask(unmask("")), unmask(unmask("")), unmask(unmask("")), unmask(unmask("")),
			unmask(unmask("")), unmask(unmask("")), unmask(unmask("")), unmask(unmask("")), unmask(unmask("")),
			unmask(unmask("")), unmask(unmask("")), unmask(unmask("")), unmask(unmask("")), unmask(unmask("")),
			unmask(unmask("")), unmask(unmask("")), unmask(unmask("")), unmask(unmask("")), unmask(unmask("")),
			unmask(unmask("")), unmask(unmask("")), unmask(unmask("")), unmask(unmask("")), unmask(unmask("")),
			unmask(unmask("")), unmask(unmask("")), unmask(unmask("")), unmask(unmask("")), unmask(unmask("")),
			unmask(unmask("")), unmask(unmask("")), unmask(unmask("")), unmask(unmask("")) };

	public static final XLang lang = new XLang((byte)7, strings[41]);
	
	/**
	 * This array is static, so every dialog shares the same row objects. Its length is the row
	 * limit that exeAdd enforces.
	 */
	private static FilterRow[] filterFields = new FilterRow[3]; // 최대 3개.
	private String filterValue = null; // 사용자가 조건을 입력해서 리턴하는 값.
	private String initialValue = null; 
	private boolean changed = false;   // 사용자가 필터 조건에 변경을 가했는지. 
	private XEText firstText = null;

	public static final int TYPE_STRING = 1;
	public static final int TYPE_NUMBER = 2;
	public static final int TYPE_DATE = 3;
	public static final int TYPE_TIME = 4;
	public static final int TYPE_DATE_TIME = 5;
	public static final int TYPE_YYYY = 6;
	public static final int TYPE_YYYY_MM = 7;
	public static final int TYPE_MM_DD = 8;

	public static final String[] LINK_ARRAY = lang.wk(unmask(unmask(""))).split(unmask(unmask("")));
	public static final String[] sepArray = lang.wk(unmask(unmask(""))).split(strings[2]);
	public static final String[] LOG_ARRAY = lang.wk(unmask(unmask(""))).split(unmask(unmask("")));
	
	public int fieldCount = 0;
	public String owner = null;
	private XButton firstButton = null;
	private XButton secondButton = null;
	private XButton thirdButton = null;
	private XButton fourthButton = null;
	private XButton fifthButton = null;
	private boolean hasInitial = false; // 파라미터로 초기값이 있는지.

	/**
	 * doWork sets this and hiding the dialog clears it, so exeEnterKeyPress reaches only the
	 * dialog being shown; enterCount is shared the same way.
	 */
	private static XDlgFilter current = null;
	private static int enterCount = 0;

	private XDlgFilter() throws Exception {
		super(XSystem.mainFrame, strings[20]);

		setTitle(lang.wk(strings[18]));
		xbody.setBackground(backgroundColor());
		firstText = new XEText(lang.wk(strings[17]), 25);

		firstButton = XTool.getButton(null, XLang.cls(strings[19]), null, this, strings[22], null);
		secondButton = XTool.getButton(null, XLang.cls(strings[16]), null, this, strings[21], null);
		thirdButton = XTool.getButton(null, lang.wk(strings[8]), null, this, strings[15], new Object[] {
				"", XLet.Boolean(true) });
		fourthButton = XTool.getButton(null, XLang.cls(strings[12]), null, this, strings[11], XLet.Boolean(false));
		fifthButton = XTool.getButton(null, XLang.cls(strings[9]), null, strings[14], strings[13], strings[10]);
	}

	/**
	 * Resets the per-call state, then rebuilds the rows from the column filter. The wrapper is
	 * stripped, the rest is split on strings[34], and each non-blank piece becomes a row without
	 * any layout work.
	 */
	private void setup(String _owner, String column, String initialString) throws Exception {

		changed = false;
		hasInitial = (initialString != null);
		fieldCount = 0;
		owner = _owner;
		
		String columnText = XLet.getString(column);
		String f = getFilterDelPack(columnText);
		String[] fs = f.split(strings[34]);
		
		for (int i = 0; i < fs.length; i++) {
			if (fs[i].trim().length() > 0) exeAdd(fs[i], false);
		}

		// Row 0 must exist, because the layout below always starts from filterFields[0].
		if (fieldCount == 0) exeAdd("", false); // 최소 한라인...
		
		xlay.clear();
		xlay.setInit(20, 25, 30, 30);
		
		if (hasInitial) {
			firstText.setValue(initialString);
			xlay.add(firstText, 0, 0, 20, 0);
			xlay.innerHeight = xlay.innerHeight + 5;
		}
		
		xlay.addCom(filterFields[0], 0, 0);
		
		for (int i = 1; i < fieldCount; i++) {
			if (filterFields[i] != null) xlay.addComV(filterFields[i - 1], filterFields[i], 0, 0);
		}
		
		xlay.addComponents(new Object[] { firstButton, secondButton, thirdButton, strings[33], fourthButton,
				fifthButton }, 0, 10);

		setResizable(false);
		setModal(true);
		viewPack();
		setLinkHelpId(strings[10]);
		XTool.setMainFrameCenter(this);
		setVisible(true);

	}

	public static XDlgFilter doWork(String _owner, String column, String initialString, boolean camelFunction) throws Exception {
		return doWork(XSystem.mainFrame, _owner, column, initialString, camelFunction);
	}

	/**
	 * Each call builds a fresh dialog. initialValue keeps the raw column text, which isModified
	 * later compares with the result.
	 */
	public static XDlgFilter doWork(JFrame owner, String _owner, String column, String initialString, boolean camelFunction)
			throws Exception {
		
		XDlgFilter instance = null;
		current = instance = new XDlgFilter();
		instance.parent = owner;
		instance.initialValue = column;
		instance.setup(_owner, column, initialString);

		return instance;
	}

	// *을 %로 대체한다.
	public static String getFilter(String type, String fieldName, String filterString, Object _owner) throws Exception {
		// Null or empty input gives an empty string. Field names come from the owner's stored list
		// when it is non-empty, else from fieldName, else they are built from type. Each non-blank
		// name split on strings[2] gets fmt appended, and the pieces are joined with strings[5]:
		// names A and B give A + fmt + strings[5] + B + fmt.
		if (filterString == null || filterString.length() < 1) return "";
		if (filterString.startsWith("")) filterString = filterString.substring(1);
		if (filterString.length() < 1) return "";

		// 파라미터를 구한다. 필드명....
		String param = getParam(_owner); // 파라미터는 아규먼트의 fileFieldName은 쓰임새가 없어진다.
		if (param.length() > 0) {
			fieldName = param;
		} else if (fieldName == null || fieldName.length() <= 0) {
			if ((type == null || type.length() < 1)) return ""; // 그래도 값이
																// 없으면...
			String pre = (type.indexOf(strings[7])) > 0 ? strings[4] : "";
			String post = (type.indexOf(strings[1])) > 0 ? strings[6] : "";
			fieldName = pre + post;
			if (fieldName.startsWith("")) fieldName = fieldName.substring(1);
		}
		
		// For example, ab* becomes ab%.
		filterString = filterString.replace('*', '%');
		
		if (!filterString.startsWith("") && !filterString.endsWith("")) filterString = "" + filterString + "";
		String fmt = strings[3] + filterString + "";

		StringBuffer sb = new StringBuffer();
		String[] fs = fieldName.split(strings[2]);

		for (int i = 0; i < fs.length; i++) {
			if (fs[i].trim().length() < 1) continue;
			if (sb.length() > 0) sb.append(strings[5]);
			sb.append(fs[i]).append(fmt);
		}

		return sb.toString();
	}

	// 빠른 릴레이션 필터
	public static String doUpdateQuickList(Object _owner, String filterString, String fieldName) throws Exception {

		// filterString must not be null, since equals is called on it. An empty return means this
		// method handled the request by changing the owner's stored list; otherwise filterString
		// comes back unchanged. The strings[25] case removes the stored list.
		if (filterString.equals(strings[25])) {
			
			putParam(_owner, null);
			
			return "";
			
		} else if (filterString.startsWith("")) {
			String body = filterString.substring(1).trim();
			
			if (!body.startsWith("") && body.length() >= 1) {
				
				if (body.indexOf("") < 0) body = strings[27] + body;
			
				// Removal rebuilds the list from the stored tokens. Each token equal to body,
				// ignoring case, is dropped, and the tokens kept are trimmed.
				String params = getParam(_owner);
				String[] tokens = params.split(strings[2]);
			
				StringBuffer v = new StringBuffer();
			
				String t;
			
				for (int i = 0; i < tokens.length; i++) {
					t = tokens[i];
					if (t.equalsIgnoreCase(body)) continue;
				
					if (v.length() > 0) v.append("");
					v.append(tokens[i].trim());
				}
			
				putParam(_owner, v.toString());
			
				return "";
			}
			
			return filterString;
			
		} else if (filterString.equals(strings[26])) {
			
			if (fieldName != null && fieldName.length() >= 1) {

				String[] tokens = fieldName.split("");

				// Each trimmed token of fieldName goes back into this method with a null
				// fieldName.
				for (int i = 0; i < tokens.length; i++) {
					doUpdateQuickList(_owner, "" + tokens[i].trim(), null);
				}
			
			}
			
			return "";
			
		} else if (filterString.startsWith("")) {
					
			String body = filterString.substring(1).trim();
			
			if (!body.startsWith("") && body.length() >= 1) {
				
				if (body.indexOf("") < 0) body = strings[27] + body;
				
				String param = getParam(_owner);
				
				// When XLet.isFindId reports body already in the list, nothing is stored and an
				// empty string is returned.
				boolean exists = XLet.isFindId(param, body, true);
				if (exists) return "";

				String newValue = param + "" + body;
				if (newValue.startsWith("")) newValue = newValue.substring(1);
		
				putParam(_owner, newValue);
				
				return "";
			}
			
			return filterString;
		}

		return filterString;
	}

	private static void putParam(Object _owner, String value) throws Exception {
		XSystem.userParam.setString(paramKey(_owner), value);
	}

	private static String getParam(Object _owner) throws Exception {
		return XSystem.userParam.getString(paramKey(_owner), "");
	}

	/**
	 * Frames and dialogs are keyed by their nameId and any other owner by its toString, with
	 * strings[35] appended. A null owner fails with NullPointerException at toString.
	 */
	private static String paramKey(Object _owner) throws Exception {
		if (_owner instanceof XFrame) _owner = ((XFrame) _owner).nameId;
		if (_owner instanceof XDialog) _owner = ((XDialog) _owner).nameId;
		return (_owner.toString() + strings[35]);
	}

	public static String getFilterAddPack(String f) throws Exception {
		
		// Null values and strings shorter than two characters come back unchanged.
		if (f == null || f.length() < 2) return f;
		return "" + f + "";
		
	}

	public static String getFilterDelPack(String f) throws Exception {

		// Null comes back as null. Otherwise at most one character is cut from each end, and only
		// when that end matches strings[31] or strings[32].
		if (f == null) return f;

		if (f.length() > 0 && f.startsWith(strings[31])) f = f.substring(1);
		
		if (f.length() > 0 && f.endsWith(strings[32])) f = f.substring(0, f.length() - 1);

		return f;
	}

	public String getFirstString() throws Exception {
		if (firstText == null) return null;
		return firstText.getText().trim();
	}

	public boolean isChange() throws Exception {
		return changed;
	}

	public void exeClear() throws Exception {
		// Cancel path: the result is dropped, but changed still becomes true when the dialog
		// opened with a non-blank column value, because isModified treats a null result as empty.
		filterValue = null;
		changed = isModified();
		setVisible(false);
		if (firstText != null) firstText.setText("");
	}

	// 사용자가 조건을 입력했는가 검사한다.
	private boolean isModified() {
		// Null values count as empty and both sides are trimmed, so a null result and a blank
		// initial value compare equal.
		String filter = (filterValue == null) ? "" : filterValue.trim();
		String init = (initialValue == null) ? "" : initialValue.trim();
		if (!filter.equals(init)) return true;

		return false;
	}

	public void exeAdd(String typeAndLogicStr, boolean showVisually) throws Exception {
		// Does nothing for null input or once every slot is in use, so at most filterFields.length
		// rows exist.
		if (typeAndLogicStr == null || fieldCount >= filterFields.length) return;

		String[] tokens = typeAndLogicStr.split(strings[28]);
		String log = tokens[0].trim();

		// Any first token other than strings[30] is replaced by strings[29], so only those two
		// values remain.
		if (!log.equals(strings[30])) log = strings[29];

		String link = (tokens.length > 1) ? tokens[1].trim() : "";

		// A row object is made once per slot, and later dialogs reuse it through reset.
		if (filterFields[fieldCount] == null) filterFields[fieldCount] = new FilterRow(this, fieldCount);

		filterFields[fieldCount].reset(owner, fieldCount);
		filterFields[fieldCount].setCondition(log, link);
		fieldCount++;

		if (!showVisually) return;

		// Needs at least one row already present, since the new row goes under
		// filterFields[fieldCount - 2]; setup always provides one.
		xlay.addComV(filterFields[fieldCount - 2], filterFields[fieldCount - 1], 0, 0);
		int addHeight = filterFields[fieldCount - 1].getHeight() + XLayout.ROW_GAP;

		// Each button moves down by the new row's height plus ROW_GAP, and the dialog grows by the
		// same amount. A 24-pixel row adds 24 + ROW_GAP to each.
		for (int i = 0; i < xlay.container.getComponentCount(); i++) {
			if (xlay.container.getComponent(i) instanceof XButton) {
				XButton b = (XButton) xlay.container.getComponent(i);
				b.setLocation(b.getX(), b.getY() + addHeight);
			}
		}

		setSize(getWidth(), getHeight() + addHeight);
	}

	public void exeOk() throws Exception {

		filterValue = "";
		// Row conditions are joined in row order with nothing between them.
		for (int i = 0; i < fieldCount; i++) {
			if (filterFields[i] != null) filterValue = new StringBuffer().append(filterValue)
					.append(filterFields[i].getCondition()).toString();
		}

		// Text before the first open parenthesis is dropped, so abc(d) becomes (d); with no
		// parenthesis the text stays whole.
		int start = filterValue.indexOf('(');
		if (start > -1) filterValue = filterValue.substring(start);

		// 앞뒤에 사용자 필터링 정보임을 알려주기 위해 추가한다.
		filterValue = getFilterAddPack(filterValue);

		changed = isModified();
		setVisible(false);
	}

	public void setVisible(boolean visible) {
		// Hiding clears the static current reference that exeEnterKeyPress acts on.
		if (!visible) current = null;
		super.setVisible(visible);
	}

	public String getFilterString() throws Exception {
		return XLet.getString(filterValue);
	}

	public static int fieldToType(XField f) throws Exception {
		return 0;
	}

	public static final Color backgroundColor() throws Exception {
		return XLookFeel.getColor(219, 219, 255);
	}

	public static String[] parseFilterValue(String filter) throws Exception {

		// Blank input gives null, and a user filter comes back as a one-element array. Otherwise
		// the text splits on strings[36] into field, operator and the remaining tokens joined by
		// spaces, so at least two tokens are required.
		if (filter == null || filter.trim().equals("")) return null;
		
		if (isUserFilter(filter)) return new String[] { filter };
		
		String[] tokens = filter.split(strings[36]);

		String field = tokens[0];
		String opera = tokens[1];

		String value = XLet.getArrayJoin(tokens, " ", 2);

		// 조건 수정...
		if (opera.equals(strings[38])) {
			opera = strings[40];
			value = "";
		}

		if (!value.equals(strings[39])) value = XLet.getMidst(value, "", "");

		if (opera.equals(strings[37]) && value.startsWith("") && value.endsWith("")) {
			value = XLet.getMidst(value, "", "");
		}

		return new String[] { field, opera, value };
	}

	public static boolean isUserFilter(String filter) throws Exception {
		if (filter == null) return false;
		
		return filter.startsWith("") && filter.endsWith("");
	}
	
	// 표시된 구간의 대괄호를 괄호로 바꾸고 남은 구간을 재귀적으로 처리한다.
	public static String getRealFilter(String filter) throws Exception {
		
		// Input with no start marker, or no end marker after it, comes back as is. Otherwise the
		// converted body is spliced back in place of the marked span, and the whole result is
		// scanned again.
		if (filter == null || filter.trim().length() < 1) return filter;

		int start = filter.indexOf(strings[23]);
		if (start < 0) return filter;

		int end = filter.indexOf(strings[24], start);
		if (end < 0) return filter;

		// The offsets assume both markers are two characters long: body starts two past start, and
		// the tail resumes two past end.
		String body = filter.substring(start + 2, end);
		body = convertBrackets(body);
		filter = new StringBuffer(filter.substring(0, start)).append("").append(body).append("").append(filter.substring(end + 2)).toString();
		
		return getRealFilter(filter);
		
	}

	// 아스키코드 91는 [ , 93은 ].
	private static String convertBrackets(String body) throws Exception {
		
		// Bodies under two characters come back unchanged. Outside quoted text, an open square
		// bracket becomes an open parenthesis and raises the depth. A close square bracket becomes
		// a close parenthesis only while the depth is above zero. An apostrophe not preceded by a
		// backslash toggles quoted text. So [a]'[b]' becomes (a)'[b]', and ]x[ becomes ]x(.
		if (body.length() < 2) return body;
		
		char bc = (char) 91;
		char ec = (char) 93;
		char apos = '\''; // 문자열로 인식할 조건은 예외로 둔다.
		char escape = '\\';

		boolean isStartString = false;
		char preChar = ' ';

		int pos = 0;
		char[] cs = body.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			char ch = cs[i];
			if (ch == apos) {
				// 이스케이프되지 않은 따옴표만 문자열 시작/끝으로 본다.
				if (preChar != escape) isStartString = !isStartString;
			} else if (ch == bc && !isStartString && pos >= 0) {
				cs[i] = '(';
				pos++;
			} else if (ch == ec && !isStartString && pos > 0) {
				cs[i] = ')';
				pos--;
			}

			preChar = ch;
		}

		return new String(cs);
	}
	
	public void doDlgDate(FilterRow p) throws Exception {
		// Opens the date dialog on this row's value text, attached to the row's dateButton.
		XDlgDate.doWork(parent, p.getValueText(), p.dateButton, strings[0], true);
	}

	public void changeField(FilterRow p) throws Exception {
		if (p.fieldText.isChange()) p.fieldChanged();
	}
	
	public static void exeEnterKeyPress(KeyEvent e, int index) throws Exception {
	
		// Any key other than Enter resets the count. Only a second Enter in a row on the last row
		// confirms the dialog. With two rows, two Enters at index 1 call exeOk, while Enters at
		// index 0 only keep counting.
		int key = e.getKeyCode();
		
		if (key != KeyEvent.VK_ENTER) {
			enterCount = 0;
			return;
		}
		
		enterCount++;

		// 엔터는 두번할 때 작동하게.
		if (enterCount > 1 && index + 1 == current.fieldCount){
			
			enterCount = 0;
			current.exeOk();
			
		}

	}

	// 문자열 복호화 1단계.
	private static char[] unmask(String s) {
		// Only single-character strings change, by XOR with 0x55; longer strings pass through as
		// their characters.
		char[] cs = s.toCharArray();
		if (cs.length == 1) cs[0] ^= 0x55;
		return cs;
	}

	// 문자열 복호화 2단계.
	private static String unmask(char[] cs) {
		// XORs each character in place with one of five keys chosen by position modulo 5, so
		// position 7 uses the third key. Returns the interned result.
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 93;
				break;
			case 1:
				key = 43;
				break;
			case 2:
				key = 11;
				break;
			case 3:
				key = 84;
				break;
			default:
				key = 85;
				break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}
}
