/*
 * Builds a status-bar panel from a name/value settings string. Each name becomes a bordered label
 * that is stored in labels by name. All labels except the message label are laid out left to right
 * in a sub-panel, and the message label sits on its own in the outer BorderLayout. The constructor
 * first rewrites the settings, then builds the labels, then calls the setters to fill in their
 * first state. Each setter finds its label by a fixed key and does nothing when the settings
 * produced no such label, and setFilter turns a filter into readable text through XDlgFilter and
 * setMsg.
 */
package com.pelviren.client.gui;

import com.pelviren.client.XLayout;
import com.pelviren.client.XLookFeel;
import com.pelviren.client.XTool;
import com.pelviren.java.XLabel;
import com.pelviren.work.XDate;
import com.pelviren.work.XLang;
import com.pelviren.work.XLet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
<pre>
설정 문자열에 따라 이름별 라벨을 만들어 상태를 표시하는 패널.
</pre>
*/

public class XStatusEdit extends JPanel {

/**
 * Holds the 31 lookup keys, layout positions and language keys used by index throughout the class,
 * so each index must match the order of the static block.
 */
private final static String[] strs = new String[31];

static{
	// key advances after each assignment, so statement n fills strs[n-1]; a 32nd statement would
	// throw ArrayIndexOutOfBoundsException during class initialization.
	int key = 0;
	strs[key++] = decode(toChars(""));
	strs[key++] = decode(toChars(""));
	strs[key++] = decode(toChars(""));
	strs[key++] = decode(toChars(""));
	strs[key++] = decode(toChars(""));
	strs[key++] = decode(toChars(""));
	strs[key++] = decode(toChars(""));
	strs[key++] = decode(toChars(""));
	strs[key++] = decode(toChars(""));
	strs[key++] = decode(toChars(""));
	strs[key++] = decode(toChars(""));
	strs[key++] = decode(toChars(""));
	strs[key++] = decode(toChars(""));
	strs[key++] = decode(toChars(""));
	strs[key++] = decode(toChars(""));
	strs[key++] = decode(toChars(""));
	strs[key++] = decode(toChars(""));
	strs[key++] = decode(toChars(""));
	strs[key++] = decode(toChars(""));
	strs[key++] = decode(toChars(""));
	strs[key++] = decode(toChars(""));
	strs[key++] = decode(toChars(""));
	strs[key++] = decode(toChars(""));
	strs[key++] = decode(toChars(""));
	strs[key++] = decode(toChars(""));
	strs[key++] = decode(toChars(""));
	strs[key++] = decode(toChars(""));
	strs[key++] = decode(toChars(""));
	strs[key++] = decode(toChars(""));
	strs[key++] = decode(toChars(""));
	strs[key++] = decode(toChars(""));
}

	public final static int LABEL_GAP = 3;
	/**
	 * Reads strs[30], which is already filled because static initializers run in textual order.
	 */
	private final static XLang lang = new XLang((byte)7, strs[30]);
	/**
	 * Raw map from setting name to XLabel, including the message label, hence the cast in
	 * getLabel.
	 */
	public HashMap labels = new HashMap();
	/**
	 * Template for setInfo, which replaces the strs[28] and strs[27] placeholders; it is public
	 * and mutable, so it can be changed before setInfo runs.
	 */
	public String infoFormat = lang.wk(strs[10]);

	/**
	 * Name/value string read by label name for tooltips (the default labelsEmptyStr) and for
	 * tooltip prefixes in setClsTime and setAcPerem.
	 */
	private final static
	String defaultSettings = lang.wk(decode(toChars("")));

	public final static String CLASS_ID=decode(toChars(""));
	public final static Color BORDER_COLOR=new Color(170,170,170);
	public final static Color FORE_COLOR=new Color(20,62,0);
	public final static Color WARNING_COLOR=new Color(0xcc,0x00,0x00);

	/** 기본 설정으로 만든다.*/
	public XStatusEdit() throws Exception {

		this(null, null, null, null);

	}

	/** 설정 문자열로 만든다. */

	public XStatusEdit(String sName, String infoStr) throws Exception {

		this(sName, infoStr, null, null);

	}

	/**
	<pre>
	설정, 라벨 폭, 툴팁 문자열로 만든다.
	null 인자는 기본값을 쓴다.
	</pre>
	*/

	public XStatusEdit(String sName, String infoStr,
		String labelsStr, String labelsEmptyStr) throws Exception {
		
		// When the strs[16] key is present, its value split by strs[13] lists entry names; each
		// named entry and then the list key itself are deleted, so no labels are built for them.
		if(sName == null) sName = strs[14];
		
		String settings = XLet.kInsert(sName, infoStr);

		if (XLet.kFind(settings, strs[16])) {
		String[] nums = XLet.kRead(settings, strs[16], "").split(strs[13]);
		for (int i = 0; i<nums.length; i++) {
			settings = XLet.kDelete(settings, nums[i]);
		}
		settings = XLet.kDelete(settings, strs[16]);
		}
		settings = XLet.kWrite(settings, strs[17], strs[15]);
		
		// labelsStr gives fallback widths by name and labelsEmptyStr gives tooltips by name.
		if (labelsStr==null) labelsStr = strs[9];
		if (labelsEmptyStr==null) labelsEmptyStr = defaultSettings;

		setBorder(XLookFeel.getEmptyBorder(1,1,1,1));

		setLayout(new BorderLayout(LABEL_GAP,0));

		JPanel labelPane = new JPanel();
		// With no layout manager, the children take the absolute bounds that XLayout sets.
		labelPane.setLayout(null);
		XLayout labelLayout = new XLayout(labelPane, 100);
		labelLayout.setInit(0,0,0,0);
		// labelPane is added only when addLabels placed at least one label besides the message
		// label.
		if (addLabels(labelLayout, settings, labelsStr, labelsEmptyStr) > 0)
			add(labelPane, strs[11]);

		add(getLabel(strs[17]), strs[12]);

		// These run after every label exists, each putting its label into its empty or default
		// state.
		setMsg(" ", null);
		setInfo(0,0);
		setVoid(0);
		setClsTime("");

	}

	/**
	 * Walks settings as name/value pairs. Field one of each value (split by strs[13]) is a width
	 * and the optional field two is alignment. Returns the number of labels laid out, not counting
	 * the message label.
	 */
	private int addLabels(XLayout xl, String settings,
		String labelsStr, String labelsEmptyStr) throws Exception {

		// 이름과 값이 번갈아 나오는 배열
		String[] labels = XLet.kArray(settings);

		if (labels==null || labels.length<1) throw new Exception(strs[19]);

		XLabel lastLabel = null;

		int len = 0;

		for (int i = 0; i<labels.length; i += 2) {

			String name = labels[i].trim();

			String[] things = labels[i+1].trim().split(strs[13]);

			// A non-numeric first field throws NumberFormatException and aborts construction.
			int size = XLayout.convertWidth(Integer.parseInt(things[0]));

			// A converted width under 5 is replaced by the width labelsStr gives for that name, or
			// by convertWidth(0) when the name is absent there.
			if (size < 5)
				size = XLayout.convertWidth(XLet.kRead(labelsStr, name, 0));


			// One height from the strs[18] entry, defaulting to CHAR_HEIGHT-2, applies to every
			// label.
			int height = XLet.kRead(settings, strs[18], XLayout.CHAR_HEIGHT-2);

			int hAlign = SwingConstants.CENTER;
			if (things.length > 1) {
				String hstr = things[1].trim().toLowerCase();
				if (hstr.equals(""))
					hAlign = SwingConstants.LEFT;
				else
				if (hstr.equals(""))
					hAlign = SwingConstants.RIGHT;
			}

			final XLabel label = new XLabel();	

			label.setBorder(XLookFeel.getLineBorder(BORDER_COLOR, 1, false));

			XLayout.setSize(label, size, height);
			label.setHorizontalAlignment(hAlign);
			label.setVerticalAlignment(SwingConstants.CENTER);

			label.setForeground(FORE_COLOR);
			label.setToolTipText(XLet.kRead(labelsEmptyStr, name, null));


			// Stored before the message-label check, so getLabel reaches the message label even
			// though it is not placed in labelPane.
			this.labels.put(name, label);


			// 메시지 라벨은 패널 중앙에 따로 놓는다
			if (name.equals(strs[17])) continue;

			// The first label is anchored at the origin and each later one goes LABEL_GAP to the
			// right of the previous, so settings order is left-to-right order.
			if (lastLabel == null) {

				xl.addCom(label, 0,0,0,0);

			} else {

				xl.addComH(lastLabel, label, LABEL_GAP, 0);

			}

			lastLabel = label;
			len++;

		}
		
		return len;
		
	}

	/**
	 * Returns null for an unknown name, which is why every setter checks for null.
	 */
	public XLabel getLabel(String name) throws Exception {

		return (XLabel)labels.get(name);

	}

	public void setWorkName(String name) throws Exception {

		XLabel label = getLabel(strs[4]);

		if (label == null) return;

		label.setText(name);

	}

	public void setInfo(int docCnt, int cmnCnt) throws Exception {

		XLabel label = getLabel(strs[29]);

		if (label == null) return;
		
		// Example: setInfo(3, 5) replaces the strs[28] placeholder with "3" and the strs[27]
		// placeholder with "5".
		String s = infoFormat;
		s = XLet.replace(s, strs[28], String.valueOf(docCnt));
		s = XLet.replace(s, strs[27], String.valueOf(cmnCnt));
		label.setText(s);

	}

	public void setCloseList(int isCloseList) throws Exception {

		XLabel label = getLabel(strs[7]);

		if (label == null) return;

		// Only the value 1 shows the flagged text in WARNING_COLOR; any other value shows the
		// strs[5] text in FORE_COLOR.
		label.setText(isCloseList==1 ? lang.wk(strs[7])
			: lang.wk(strs[5]));

		label.setForeground(isCloseList==1 ? WARNING_COLOR : FORE_COLOR);

	}

	public void setVoid(int isVoid) throws Exception {

		XLabel label = getLabel(strs[6]);

		if (label == null) return;

		label.setText(isVoid==1 ? lang.wk(strs[6]) : lang.wk(strs[5]));
		label.setForeground(isVoid==1 ? WARNING_COLOR : FORE_COLOR);

	}

	public void setClsTime(String clsTime) throws Exception {

		XLabel label = getLabel(strs[2]);

		if (label == null) return;

		boolean clsTimeSet = true;

		String timestamp_s = XLet.kRead(defaultSettings, strs[2], "");
		// Null or fewer than 5 characters counts as unset: placeholder text, tooltip prefix only,
		// FORE_COLOR. Otherwise the text is the formatted date and the tooltip adds the date-time,
		// in WARNING_COLOR.
		if (clsTime == null || clsTime.length() < 5) {

			label.setText(lang.wk(strs[3]));

			clsTimeSet = false;

			label.setToolTipText(timestamp_s);

		} else {

			label.setText(XDate.formatDate(clsTime));
			label.setToolTipText(XLet.add(timestamp_s, " ", XDate.formatDateTime(clsTime)));

		}

		label.setForeground(clsTimeSet ? WARNING_COLOR : FORE_COLOR);

	}

	public void setAcPerem(String acPerem) throws Exception {

		XLabel label = getLabel(strs[0]);

		if (label == null) return;

		boolean acPeremSet = true;
		
		String acPerem_s = XLet.kRead(defaultSettings, strs[0], "");
		// Same 5-character rule as setClsTime; a present value also switches the cursor to the
		// hand cursor.
		if (acPerem == null || acPerem.length() < 5) {

			label.setText(lang.wk(strs[1]));
			acPeremSet = false;

			label.setToolTipText(acPerem_s);
			label.setCursor(XTool.DEFAULT_CURSOR);

		} else {

			label.setText(acPerem);
			label.setToolTipText(XLet.add(acPerem_s, " ", acPerem));
			label.setCursor(XTool.HAND_CURSOR);

		}

		label.setForeground(acPeremSet ? WARNING_COLOR : FORE_COLOR);

	}

	public void setMsg(String msg, String state) throws Exception {

		XLabel label = getLabel(strs[17]);

		if (label == null) return;

		// A null state clears the tooltip; otherwise the tooltip joins lang.wk(strs[20]), strs[21]
		// and state.
		label.setText(" " + XLet.getString(msg));
		label.setToolTipText(state==null ? null :
			XLet.add(lang.wk(strs[20]), strs[21], state));

	}

	public void setFilter(String filterName, String validString) throws Exception {
		// A null or empty name clears the message and its tooltip.
		if (filterName==null || filterName.equals("")) {
			setMsg("", null);
			return;
		}
		String filter = XDlgFilter.getFilterDelPack(filterName);

		StringBuffer sb = new StringBuffer();

		String[] validArrays = validString.split(strs[22]);
		String[] comparizations = XDlgFilter.LOG_ARRAY;

		// Items split by strs[23] are each split by strs[25] into a key and a group value; blank
		// items are skipped.
		String[] items = filter.split(strs[23]);

		for (int i = 0; i<items.length; i++) {


			if (!items[i].trim().equals("")) {

				String[] parts = items[i].split(strs[25]);

				String keyName = parts[0].trim();

				if (!keyName.equals(""))
					sb.append(strs[24]).append(XLang.cls(strs[26] + keyName)).append(" ");

				appendFilterValue(parts[1], sb, validArrays, comparizations);

			}

		}

		// The raw filter string becomes the message tooltip through the state argument.
		setMsg(sb.toString(), filter);
	}


	private void appendFilterValue(String groupString, StringBuffer sb,
		String[] validArrays, String[] comparizations) throws Exception {

		// A null result appends strs[8], fewer than 3 parts appends part 0 only, and otherwise
		// parts 0, 1 and 2 give the value, the operator code and the operand.
		String[] filterValues = XDlgFilter.parseFilterValue(groupString);

		if (filterValues == null) {
			sb.append(strs[8]);
			return;
		}

		if (filterValues.length < 3) {
			sb.append(filterValues[0]);
			return;
		}
		String comparization;

		for (int j = 0; j<validArrays.length; j++) {
			int ind = validArrays[j].indexOf(new StringBuffer("").append(filterValues[0]).append("").toString());
			// ind > 0 ignores a match at the start. Example: entry "Open 1" with part 0 "1" gives
			// ind 5 and appends "Open ". Only the first matching entry is used.
			if (ind > 0) {
				comparization = validArrays[j].substring(0, ind);
				sb.append(comparization);
				break;
			}
		}

		// 비교 연산자 표시는 '(' 이후 부분을 쓴다
		for(int j = 0; j<comparizations.length; j+=2)
			if (comparizations[j+1].equals(filterValues[1])) {
				// comparizations holds flat pairs, a label at even j and a code at j+1, and every
				// pair whose code matches appends its label.
				int ind = comparizations[j].indexOf('(');
				sb.append(" ").append(comparizations[j].substring(ind));
			}

		sb.append(" ").append(filterValues[2]);

	}

	public static String xlang(String str) throws Exception {

		return XLang.str(str);

	}
	/**
	 * XORs each char in place with a five-char key, cycling by index, then interns the result.
	 */
	private static String decode(char[] s) {
		int i = 0;
		for (int len = s.length; len>i; i++) {
			s[i] ^= "`,f.g".charAt(i%5);
		}
		return new String(s).intern();
	}
    /**
     * Only a one-char input is first XORed with 'g'; empty and longer inputs are returned
     * unchanged.
     */
    private static char[] toChars(String s) {
    	char[] c = s.toCharArray();
        if (c.length < 2){
        	if(c.length == 0) return c;
        	c[0] ^= 'g';
        }
        return c;
    }
}
