/*
 * Builds a Swing status strip of labels for the user, customer, work track, version, mode, link,
 * site, project, user class and OS, plus a message label. The constructor fills and sizes these
 * labels and gives each a tooltip. It registers click listeners through XEvent using the same keys
 * that showExtendInformation compares against, and stores the labels in the labels map. It then
 * lays out, left to right in an inner panel, only the labels named in the static labelList.
 * setDisplayLabelList must run before construction to change that order; setUserExtend and the
 * message methods act at any time afterwards.
 */
package com.pelviren.client.gui;

import com.pelviren.bjnet.client.sys.CommandLine;
import com.pelviren.client.XEvent;
import com.pelviren.client.XLayout;
import com.pelviren.client.XLookFeel;
import com.pelviren.client.XMessage;
import com.pelviren.client.XSystem;
import com.pelviren.client.link.XClient;
import com.pelviren.client.system.XMainFrame;
import com.pelviren.java.XLabel;
import com.pelviren.work.XLang;
import com.pelviren.work.XLet;
import com.pelviren.work.XNum;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class XStatusMain extends JPanel {
	// 문자열 복호화: 글자 위치별 key로 xor 한다
	private static String decode(char[] a) {
		for (int i = 0; i < a.length; i++) {
			int s;
			switch (i % 5) {
			case 0:s=34;break;
			case 1:s=27;break;
			case 2:s=62;break;
			case 3:s=39;break;
			default:s=110;break;
			}
			a[i]^=s;
		}
		return new String(a).intern();
	}
	// System.getProperty 는 빈 키를 받지 않는다: 키가 비면 기본값
	private static String getProperty(String key, String def) {
		// A null key throws NullPointerException on key.length() before System.getProperty is
		// reached.
		return key.length() < 1 ? def : System.getProperty(key, def);
	}
	// 한 글자 문자열은 첫 글자를 한번 더 xor 한다
	private static char[] unmask(String s) {
		char[] r = s.toCharArray();
		// Only a one-char input gets this extra XOR with 0x6e, before decode applies its own key
		// to index 0.
		if (r.length == 1) r[0]^=0x6e;
		return r;
	}
	/**
	 * Assigned in the static block at the end of the class; instance fields below use it, which
	 * works because class initialization finishes before any instance is built.
	 */
	private static final XLang lang;
	/**
	 * The texts of user and cust here are placeholders; the constructor replaces them with the
	 * live user name and customer title.
	 */
	public XLabel user = new XLabel(strings[19]);
	public XLabel cust = new XLabel(strings[6]);
	public XLabel stkName = new XLabel(lang.wk(strings[3]));
	public XLabel workVer = new XLabel(XLet.getString(XSystem.getProjectVersion()));
	/**
	 * Uses the same RD and config tests as isAllowed, so the label text reflects which of those
	 * grants applies.
	 */
	public XLabel workMode = new XLabel(XSystem.isRD() ? strings[8]
			: XSystem.getConfig(strings[1], 0) > 0 ? strings[27] : strings[41]);
	public XLabel linkMode = new XLabel();
	public XLabel siteId = new XLabel(XSystem.serverSiteId);
	public XLabel prjId = new XLabel(XSystem.getProjectId().toUpperCase());
	public XLabel userCls = new XLabel(XSystem.isUserAdmin() ? lang.wk(strings[10]) : lang.wk(strings[40]));
	/**
	 * The memory total is divided by 1,000,000, so 8,000,000,000 is shown as 8000.
	 */
	public XLabel osName = new XLabel(XLet.add(XLet.OS_NAME, "", getProperty(strings[35], ""),
			strings[16], String.valueOf(XLet.getMemoryTotal() / 1000000L)));
	/**
	 * Starts with a leading space, matching the format that setMsg writes.
	 */
	public XLabel lblMsg = new XLabel(" " + XSystem.getConfig(strings[21]) + strings[30]);
	/**
	 * Maps a key to each label except lblMsg; filled in the constructor and read by the layout
	 * loop and getLabel.
	 */
	public HashMap labels = new HashMap();
	/**
	 * Static and read only in the constructor, so every panel built after setDisplayLabelList uses
	 * the new order.
	 */
	private static String labelList = decode(unmask(""));
	private static String userExtend = "";
	/**
	 * Must stay declared before the static block, because static initializers run in textual order
	 * and lang reads strings[86].
	 */
	private static String[] strings = { decode(unmask("")), decode(unmask("")),
			decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
			decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
			decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
			decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
			decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
			decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
			decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
			decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
			decode(unmask("")), decode(unmask("")), decode(unmask("")),
			decode(unmask("")), decode(unmask("")), decode(unmask("")),
			decode(unmask("")), decode(unmask("")), decode(unmask("")),
			decode(unmask("")), decode(unmask("")),
			decode(unmask("")), decode(unmask("")), decode(unmask("")),
			decode(unmask("")), decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
			decode(unmask("")), decode(unmask("")),
			decode(unmask("")), decode(unmask("")), decode(unmask("")),
			decode(unmask("")), decode(unmask("")),
			decode(unmask("")), decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")), decode(unmask("")), decode(unmask("")),
			decode(unmask("")), decode(unmask("")), decode(unmask("")),
			decode(unmask("")), decode(unmask("")),
			decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
			decode(unmask("")), decode(unmask("")), decode(unmask("")),
			decode(unmask("")), decode(unmask("")), decode(unmask("")),
			decode(unmask("")) };

	//표시할 label 목록을 설정한다
	public static void setDisplayLabelList(String _List)  throws Exception{
		// Takes effect only for panels constructed afterwards.
		labelList= XLet.getString(_List);
	}
	public XStatusMain() throws Exception {

		super();

		JPanel p;
		//status 창 label 색상
		Color clr;
		Border bd;

		setBorder(XLookFeel.getEmptyBorder(1, 1, 1, 1));
		setLayout(new BorderLayout(6, 0));

		user.setText(XSystem.getUserName());
		cust.setText(XSystem.getCusTitle());
		// Set before the width computation for linkMode below, so its preferred width fits the
		// mode name.
		linkMode.setText(XClient.getSelf().getModeName().toUpperCase());
		// Only a site id longer than one character replaces the text; the layout loop skips siteId
		// under the same length rule.
		if(XSystem.serverSiteId.length()>1) siteId.setText(XSystem.serverSiteId);
		bd=XLookFeel.getLineBorder(150,150,150);
		clr=new Color(0,0,190);

		lblMsg.setBorder(bd);

		XLayout.setSize(user,14,1,0,0);
		user.setHorizontalAlignment(SwingConstants.CENTER);
		XLayout.setSize(cust,19,1,0,0);
		cust.setHorizontalAlignment(SwingConstants.CENTER);
		XLayout.setSize(stkName,13,1,0,0);
		stkName.setHorizontalAlignment(SwingConstants.CENTER);
		// Labels without a fixed size pass their current preferred width plus 18; for example, a
		// width of 60 becomes 78.
		XLayout.setSize(workVer,0,1,workVer.getPreferredSize().width+18,0);
		workVer.setHorizontalAlignment(SwingConstants.CENTER);

		XLayout.setSize(workMode,0,1,workMode.getPreferredSize().width+18,0);
		workMode.setHorizontalAlignment(SwingConstants.CENTER);

		XLayout.setSize(linkMode,0,1,linkMode.getPreferredSize().width+18,0);
		linkMode.setHorizontalAlignment(SwingConstants.CENTER);

		XLayout.setSize(siteId,0,1, siteId.getPreferredSize().width+18,0);
		siteId.setHorizontalAlignment(SwingConstants.CENTER);

		XLayout.setSize(prjId,0,1,prjId.getPreferredSize().width+18,0);
		prjId.setHorizontalAlignment(SwingConstants.CENTER);

		XLayout.setSize(userCls,0,1,userCls.getPreferredSize().width+18,0);
		userCls.setHorizontalAlignment(SwingConstants.CENTER);

		XLayout.setSize(osName,0,1,osName.getPreferredSize().width+18,0);
		osName.setHorizontalAlignment(SwingConstants.CENTER);


		lblMsg.setToolTipText(	lang.wk(strings[22]));
		user.setToolTipText(		lang.wk(strings[26]));
		cust.setToolTipText(		lang.wk(strings[28]));
		stkName.setToolTipText(	lang.wk(strings[17]));
		workVer.setToolTipText(	lang.wk(strings[33]));
		workMode.setToolTipText(lang.wk(strings[23]));
		linkMode.setToolTipText(lang.wk(strings[38]));
		siteId.setToolTipText(	lang.wk(strings[34]));
		prjId.setToolTipText(	lang.wk(strings[12]));
		userCls.setToolTipText( lang.wk(strings[15]));
		osName.setToolTipText(	lang.wk(strings[32]));

		// Each key passed here is the one that showExtendInformation compares with lbl. stkName
		// alone is registered with a different first key and no label key.
		user.addMouseListener(	XEvent.getMouseClicked(this, strings[37], strings[18]));
		cust.addMouseListener(	XEvent.getMouseClicked(this, strings[37], strings[31]));
		stkName.addMouseListener(XEvent.getMouseClicked(this, strings[4] , null));
		workMode.addMouseListener(XEvent.getMouseClicked(this,strings[37], strings[36]));
		lblMsg.addMouseListener(XEvent.getMouseClicked(this, strings[37], strings[20]));
		osName.addMouseListener(XEvent.getMouseClicked(this, strings[37], strings[11]));
		prjId.addMouseListener(XEvent.getMouseClicked(this, strings[37], strings[25]));
		labels.put(strings[18], user);
		user.setMouseOverCursor(java.awt.Cursor.HAND_CURSOR);
		labels.put(strings[31], cust);
		cust.setMouseOverCursor(java.awt.Cursor.HAND_CURSOR);
		labels.put(strings[7], stkName);
		stkName.setMouseOverCursor(java.awt.Cursor.HAND_CURSOR);
		labels.put(strings[29], workVer);
		labels.put(strings[36], workMode);
		labels.put(strings[13], linkMode);
		labels.put(strings[25], prjId);

		// The hand cursor on prjId appears only when isAllowed holds, matching the guard on its
		// click branch.
		if(isAllowed()) prjId.setMouseOverCursor(java.awt.Cursor.HAND_CURSOR);
		labels.put(strings[29], workVer);
		labels.put(strings[9], siteId);
		labels.put(strings[39], userCls);
		labels.put(strings[11], osName);
		osName.setMouseOverCursor(java.awt.Cursor.HAND_CURSOR);
		lblMsg.setMouseOverCursor(java.awt.Cursor.HAND_CURSOR);

		p = new JPanel();
		p.setLayout(null);
		XLayout xL = new XLayout(p, 100);
		xL.setInit(0, 0, 0, 0);
		// 작업모듈

		if (XSystem.isWorkStkEdit()) {
			setWorkStkName(XSystem.getWorkStk(false));
		} else {
			// When the work track is not editable, a fixed token is removed from labelList before
			// splitting, so its entry is not laid out.
			labelList = XLet.replace(labelList, strings[5], "");
		}

		// Uses the same separator that setWorkStkName uses to split the work track value.
		String posList[] = labelList.split(strings[2]);
		XLabel lastLbl=null;
		XLabel currLbl;

			// Names that are blank, not present in labels, or that refer to siteId with a short
			// site id are skipped. The first kept label goes at the origin, and each later one is
			// chained after the previous label.
			for(int i=0;i<posList.length;i++){

				//공백이면 skip
				if(posList[i].trim().equals("")) continue;
				currLbl= (XLabel)labels.get(posList[i].trim());
				if(currLbl==null) continue;
				//siteid 없을 때 skip
				if(currLbl.equals(siteId)&& XSystem.serverSiteId.length()<2)  continue;
				//기본 칼라로
				currLbl.setBorder(bd);
				currLbl.setForeground(clr);

				if(lastLbl==null)xL.addCom(currLbl, 0, 0, 0, 0);
				else xL.addComH(lastLbl,currLbl, 3,  0);
				lastLbl=currLbl;
			}
			add(p,strings[14]);

			// lblMsg is added on its own here, since it is not in the labels map.
			add(lblMsg,strings[24]);

	}

	public XLabel getLabel(String _labelName) throws Exception {
		// The name is trimmed before the lookup; an unknown name returns null.
		return (XLabel) labels.get(_labelName.trim());
	}

	public void showExtendInformation(MouseEvent m, String lbl)
			throws Exception  {

		if (m.getClickCount() < 1)
			return;

		String msg;

		// Branches are tried in order and only the first match runs.
		if (lbl.equals(strings[18])) {
			//사용자

			String loginID=XSystem.getUserId().substring(XSystem.isXEdition()?9:8);
			String mailStr = XLet.getString(XSystem.userInfo.get(strings[56])).trim();

			StringBuffer msgsb = new StringBuffer();
			String viewPid="";
			try {
				viewPid =XLet.doClassMethod(strings[67],strings[62],null).toString();
			} catch (Exception e1) {}



			// Admins see a userInfo value in this slot and other users see a config value. The
			// mail prefix is added only when the mail is non-empty. A missing property passed with
			// a null default is appended by StringBuffer as the text "null".
			msgsb.append(strings[50]).append(XSystem.getProjectId()).append(strings[55]).append(loginID)
						.append(userExtend).append(strings[78]).append(XSystem.isUserAdmin() ?  XSystem.userInfo.get(strings[72]) : XSystem.getConfig(strings[21]))
						.append(strings[69]).append(XSystem.getCusId()).append(strings[63]).append(XSystem.getCusSys())
						.append(mailStr.length()<1?"":strings[77]).append(mailStr).append(strings[79]).append(
								getHostList())
								.append(strings[70]).append(getProperty(strings[54],""))
								.append(strings[60])
									.append(getProperty(strings[52], null)).append(strings[66])
								.append(XLet.getString(XSystem.userInfo.get(strings[57]))).append(strings[84])
									.append(strings[51]).append(XLet.getString(XSystem.userInfo.get(strings[68]))).append(strings[73])
								.append(XLet.version).append(strings[75]).append(strings[51]).
								append(XLet.getString(XSystem.userInfo.get(strings[81]))).append(strings[73]).append(XSystem.getConfig(strings[48],"")).append(viewPid)
								.append(strings[58]).append(XClient.getSelf().getProxyHost()).append("\n");


            if(msgsb.length()>0)XMessage.getSelf().msg(msgsb.toString(), "");


		} else if (lbl.equals(strings[31])) {
			if (XSystem.mainFrame instanceof XMainFrame)((XMainFrame) XSystem.mainFrame).changeTreeMenuView();
		} else if (lbl.equals(strings[11])) {

			// PC 메모리 정보

			msg = "";

			Runtime.getRuntime().freeMemory();
			// Requests a collection before reading Runtime figures, so the used amount is sampled
			// afterwards.
			Runtime.getRuntime().gc();

			Runtime rt = Runtime.getRuntime();

			// Values are in thousands of bytes. For example, total 256,000,000 and free 56,000,000
			// give used 200,000; a max of 512,000,000 gives 512,000, and the free column then
			// shows 312,000.
			int usedMem = (int) ((rt.totalMemory() - rt.freeMemory()) / 1000L);
			int totalMem = (int) (rt.maxMemory() / 1000L);
			XLet.getMemoryFree();

			msg = new StringBuffer(strings[71]).append(
					strings[83])
					.append(XLet.getFixLeft(XNum.formatNum(usedMem), 10,
					strings[49]))
					.append(strings[64]).append(XLet.getFixLeft(
							XNum.formatNum(totalMem-usedMem), 10,
							strings[49]))
					.append(strings[59])
					.append(XLet.getFixLeft(XNum.formatNum(totalMem), 10,
							strings[49]))
					.append(strings[74])
					.append(XLet.getFixLeft(XNum.formatNum(rt.totalMemory() / 1000L), 10,
							strings[49]))
					.append(strings[46])
					.append(XLet.getFixLeft(
							XNum.formatNum(XLet.maxUseMemory / 1000L), 10,
							strings[49])).append(strings[85])
					.toString();
			XMessage.getSelf().msg(msg, "");
		} else if (lbl.equals(strings[20])) {
			msg = "";

			// Asks the server for two figures and reads them from the returned map by key.
			HashMap map = CommandLine.doServerService(strings[53], false);
			String total = XLet.getString(map.get(strings[76]));
			String real = XLet.getString(map.get(strings[65]));

			msg = XLet.getString(XSystem.userInfo.get(strings[61]))+strings[47] + total + strings[82]
					+ real + "\n";
			XMessage.getSelf().msg(msg, "");
		} else if (isAllowed() && lbl.equals(strings[25])) {
			XLang.loadLangFile();
			XMessage.getSelf().msg(strings[80], "");
		}else if(lbl.equals(strings[36]) && m.getClickCount()>6 )  {
			configWork();
		}
	}
	private static boolean isAllowed() throws Exception{
		// True in RD mode, when the config value is positive, or when the serial number equals a
		// fixed string.
		return (XSystem.isRD()||XSystem.getConfig(strings[1],0)>0
							  ||XSystem.getSerialNo().equals(strings[0]));
	}
	/**
	 * 사용자 확장 정보를 설정한다.
	 *
	 * @param str
	 */
	public static void setUserExtend(String str) {
		// Read at click time and inserted after the login id in the user info message.
		userExtend = str;
	}

	private String getHostList() throws Exception 	{
		return XClient.getSelf().getHostList();
	}
	public void setMsg(String msg) throws Exception {
		lblMsg.setText(" " + msg);
	}

	public void addMsg(String msg) throws Exception {
		// The trim removes the leading space that setMsg adds, so the prefix does not pile up
		// across calls.
		String curMsg = lblMsg.getText().trim();

		if (XLet.getString(curMsg).equals(""))
			setMsg(msg + "");
		else {
			//값이 있으면 메세지 추가
			if(XLet.isFindId(curMsg, msg+""))return;
			setMsg(XLet.add(curMsg, " ", msg, ""));
		}
	}

	public void configWork() throws Exception {
		// The class is checked by name first, so a missing class produces a message instead of a
		// failed reflective call.
		if(!XLet.isClassName(strings[44])){
			XMessage.getSelf().msg(strings[42], "");
			return;
		}
		XLet.doClassMethod(strings[44],strings[43],"");
	}


	public void changeWorkStk() throws Exception {

			// The work item runs only if the control check passes for the same key.
			if(!XSystem.isPassCtrl(strings[45]))return;
			XSystem.mainFrame.doWorkItem(strings[45]);

	}

	/**
	 * WorkTrack정보를 설정한다.
	 *
	 * @param str
	 * @throws Exception
	 */
	public void setWorkStkName(String str) throws Exception {
		// Does nothing when the work track is not editable, so stkName keeps its text.
		if (!XSystem.isWorkStkEdit())return;

		// A value of at least 3 chars is stored whole, and its first two parts are shown. A null
		// or shorter value restores the default text and clears the stored value.
		if (str != null && str.length() >= 3) {
			String temp[] = str.split(strings[2]);
			XSystem.setWorkStk(str);

			String text = XLet.add(temp[0], "", temp[1]);
			stkName.setText(text);
		} else {
			stkName.setText(lang.wk(strings[3]));
			XSystem.setWorkStk("");
		}
	}
	public static String xlang(String src) throws Exception {
		return XLang.str(src);
	}

	static {
		lang = new XLang((byte) 7, strings[86]);
	}
}
