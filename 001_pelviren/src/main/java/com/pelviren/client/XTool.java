package com.pelviren.client;

import com.pelviren.java.XButton;
import com.pelviren.java.XButton2;
import com.pelviren.java.XLabel;
import com.pelviren.work.XLet;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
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

	/** 수정기 옆에 두는 한 줄 높이의 보기 단추 (label 은 글). */
	public static XButton2 getViewButton(String icon, String label, Object work, String fun, Object param) throws Exception {
		XButton2 button = getButton2(icon, label, work, fun, param);
		XLayout.setSize(button, button.getPreferredSize().width, XLayout.CHAR_HEIGHT);
		return button;
	}

	/** 글 없는 보기 단추. */
	public static XButton2 getViewButton(String icon, Object work, String fun, Object param) throws Exception {
		return getViewButton(icon, null, work, fun, param);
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
