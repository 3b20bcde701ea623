package com.pelviren.client;

import com.pelviren.client.edit.XEText;
import com.pelviren.client.gui.XFrameEditII;
import com.pelviren.client.link.XClient;
import com.pelviren.java.XButton;
import com.pelviren.java.XButton2;
import com.pelviren.java.XLabel;
import com.pelviren.work.XLet;
import com.pelviren.work.XRowSet;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.HashMap;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.SwingConstants;

/**
 * 화면 도구: 단추, 표제 라벨, 그림과 아이콘, 창 위치, 파일 선택.
 * 그림은 이름 그대로 자원(XLet.getResource)에서 읽는다.
 */
public class XTool {

	public static final Cursor DEFAULT_CURSOR = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
	public static final Cursor HAND_CURSOR = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);

	/** 읽은 그림 (이름별). */
	private static final HashMap images = new HashMap();

	//------------------------------------+
	// buttons                            |
	//------------------------------------+

	/**
	 * 단추를 만든다. 누르면 work 의 fun 메서드를 param 으로 부른다 (XEvent.getAction).
	 * @param icon 아이콘 그림 이름 (null 이나 "" 이면 없음)
	 * @param label 글 (null 이면 없음)
	 * @param tip 도움말 (null 이면 없음)
	 */
	public static XButton getButton(String icon, String label, String tip, Object work, String fun, Object param) throws Exception {
		XButton button = new XButton(label);
		setButton(button, icon, tip, work, fun, param);
		return button;
	}

	/** 작은 단추를 만든다. */
	public static XButton2 getButton2(String icon, String label, Object work, String fun, Object param) throws Exception {
		XButton2 button = new XButton2(label);
		setButton(button, icon, null, work, fun, param);
		return button;
	}

	/**
	 * 입력란 옆에 붙는 작은 단추를 만든다.
	 * @param size 끝에 붙은 정수가 단추 높이 (입력란 높이에 맞춘다); 1 보다 작으면 제 크기대로 둔다
	 */
	public static XButton2 getButton2(String icon, String label, Object work, String fun, Object param, String size) throws Exception {
		XButton2 button = getButton2(icon, label, work, fun, param);
		int start = size.length();
		while (start > 0 && Character.isDigit(size.charAt(start - 1))) start--;
		int height = (start < size.length()) ? Integer.parseInt(size.substring(start)) : 0;
		if (start > 0 && size.charAt(start - 1) == '-') height = -height;
		if (height > 0) XLayout.setSize(button, button.getPreferredSize().width, height);
		return button;
	}

	/** 수정기 옆에 두는 한 줄 높이의 보기 단추 (label 은 글). */
	public static XButton2 getViewButton(String icon, String label, Object work, String fun, Object param) throws Exception {
		XButton2 button = getButton2(icon, label, work, fun, param);
		XLayout.setSize(button, button.getPreferredSize().width, XLayout.CHAR_HEIGHT);
		return button;
	}

	/** 글 없는 보기 단추. */
	public static XButton2 getViewButton(String icon, Object work, String fun, Object param) throws Exception {
		return getViewButton(icon, (String) null, work, fun, param);
	}

	/**
	 * 입력란 옆의 보기 단추 (글 없음): 입력란에서 위/아래 화살표를 누르면 이 단추를 누른 것과 같다 (XEText.setToolButton).
	 * @param edit 단추를 붙이는 입력란
	 */
	public static XButton2 getViewButton(String icon, XEText edit, Object work, String fun, Object param) throws Exception {
		XButton2 button = getViewButton(icon, work, fun, param);
		edit.setToolButton(button);
		return button;
	}

	private static void setButton(AbstractButton button, String icon, String tip,
			Object work, String fun, Object param) throws Exception {
		if (icon != null && icon.length() > 0) button.setIcon(getFrameIcon(icon));
		if (tip != null) button.setToolTipText(tip);
		button.addActionListener(XEvent.getAction(work, fun, param));
	}

	//------------------------------------+
	// labels                             |
	//------------------------------------+

	/** 수정기 표제 라벨 (오른쪽 맞춤). */
	public static XLabel getTipLabel(String text) throws Exception {
		return getTipLabel(text, SwingConstants.RIGHT);
	}

	/** @param align SwingConstants 의 가로 맞춤 */
	public static XLabel getTipLabel(String text, int align) throws Exception {
		XLabel label = new XLabel(text);
		label.setHorizontalAlignment(align);
		label.setForeground(XLookFeel.LABEL_FONT_COLOR);
		return label;
	}

	//------------------------------------+
	// images                             |
	//------------------------------------+

	/**
	 * 자원 그림을 읽는다 (한 번 읽은 것은 다시 쓴다).
	 * @throws Exception 자원이 없거나 그림으로 읽히지 않을 때
	 */
	public static Image getImage(String name) throws Exception {
		Image image = (Image) images.get(name);
		if (image != null) return image;

		URL url = XLet.getResource(name);
		ImageIcon icon = new ImageIcon(url);
		if (icon.getImageLoadStatus() != MediaTracker.COMPLETE) throw new Exception(url.toString());

		images.put(name, icon.getImage());
		return icon.getImage();
	}

	/** 창/메뉴 아이콘. */
	public static Icon getFrameIcon(String name) throws Exception {
		return new ImageIcon(getImage(name));
	}

	/** 창 제목줄 그림. */
	public static Image getFrameIconImage(String name) throws Exception {
		return getImage(name);
	}

	/** 그 이름의 아이콘 그림이 있는가? */
	public static boolean isFrameIcon(String name) {
		try {
			getImage(name);
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	//------------------------------------+
	// windows                            |
	//------------------------------------+

	/** 크기 size 의 창을 화면 가운데에 둘 때의 왼쪽 위 좌표. */
	public static Point getScreenCenterPoint(Dimension size) {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		return new Point(Math.max(0, (screen.width - size.width) / 2), Math.max(0, (screen.height - size.height) / 2));
	}

	/** 창을 주 화면(XSystem.mainFrame) 가운데에 둔다. */
	public static void setMainFrameCenter(Window window) {
		window.setLocationRelativeTo(XSystem.mainFrame);
	}

	//------------------------------------+
	// views and references               |
	//------------------------------------+

	/**
	 * 목록 화면을 열어 고른 자료를 돌려받는다.
	 * 화면은 moduleName 작업화면 class (XSystem.getClass) 의 XFrameEditII 이며, XMainFrame.doWorkItem 처럼
	 * postData 가 map 이 아니면 그것을 받는 생성자로, 아니면 인자 없는 생성자로 만들고 doWorkInit(postData 또는 빈 map) 으로 연다.
	 * @param isModal true 이면 화면이 닫힐 때까지 기다린다
	 * @return 닫힌 화면의 자료 (mainRs); isModal 이 false 이면 null
	 */
	public static XRowSet doOpenView(String moduleName, Object postData, boolean isModal) throws Exception {
		Class cls = Class.forName(XSystem.getClass(moduleName));
		XFrameEditII view = null;
		Constructor[] cons = cls.getConstructors();
		for (int i = 0; postData != null && !(postData instanceof HashMap) && i < cons.length && view == null; i++) {
			Class[] types = cons[i].getParameterTypes();
			if (types.length == 1 && types[0].isInstance(postData)) view = (XFrameEditII) cons[i].newInstance(postData);
		}
		if (view == null) view = (XFrameEditII) cls.getConstructor().newInstance();
		view.doWorkInit(postData instanceof HashMap ? (HashMap) postData : new HashMap());
		if (!isModal) {
			view.setVisible(true);
			return null;
		}

		final SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
		view.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				loop.exit();
			}
		});
		view.setVisible(true);
		loop.enter();
		return view.mainRs;
	}

	/**
	 * 서버 작업 work("서비스.기능") 에 번호들(listNos)의 자료를 묻는다. 번호들은 작업 이름을 인자 이름으로 보낸다.
	 * @return 서버가 돌려준 자료
	 */
	public static XRowSet doRemoteReference(String listNos, String work) throws Exception {
		HashMap param = new HashMap();
		param.put(work, listNos);
		return XRowSet.getRowSet(XClient.getSelf().doWork(work, param));
	}

	//------------------------------------+
	// file choosers                      |
	//------------------------------------+

	/** 폴더를 고르게 한다. @return 고른 폴더 경로, 취소하면 null */
	public static String getOpenDirChooser(Component parent, String path) {
		return choose(parent, path, JFileChooser.DIRECTORIES_ONLY);
	}

	/** 파일을 고르게 한다. @return 고른 파일 경로, 취소하면 null */
	public static String getOpenFileChooser(Component parent, String path) {
		return choose(parent, path, JFileChooser.FILES_ONLY);
	}

	private static String choose(Component parent, String path, int mode) {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(mode);
		if (path != null && path.trim().length() > 0) chooser.setSelectedFile(new File(path.trim()));
		if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) return null;
		return chooser.getSelectedFile().getPath();
	}
}
