package com.pelviren.client;

import java.awt.Color;
import java.awt.Font;
import java.awt.Window;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.plaf.FontUIResource;

/**
 * 화면 모양(look and feel), 글꼴, 색과 테두리를 한 곳에서 정한다.
 * 선택된 모양은 이 실행 동안만 유지된다.
 */
public class XLookFeel {

	/** UI 글꼴 이름과 크기. */
	public static String UI_FONT_NAME = Font.DIALOG;
	public static int UI_FONT_SIZE = 12;

	/** POS 화면으로 실행하는가? */
	public static boolean IS_XPOS = false;

	/** 수정/금지 상태에 따라 수정기 테두리를 바꾸는가? */
	public static boolean isChangeEnableBorder = true;

	/** 수정기와 표제의 글자색. */
	public static final Color EDIT_FONT_COLOR = new Color(0, 0, 0);
	public static final Color LABEL_FONT_COLOR = new Color(0, 0, 80);

	/** 수정 가능/금지 상태의 배경색과 테두리. */
	public static final Color ENABLE_BACKGROUND = new Color(255, 255, 255);
	public static final Color DISABLE_BACKGROUND = new Color(236, 236, 236);
	public static final Border ENABLE_BORDER = getLineBorder(122, 138, 153);
	public static final Border DISABLE_BORDER = getLineBorder(190, 190, 190);

	/** 선택된 모양의 클래스 이름 (null 이면 시스템 모양). */
	private static String lookAndFeelClass = null;

	/**
	 * 선택된 모양(없으면 시스템 모양)을 적용하고 글꼴을 다시 설정한다.
	 */
	public static void doSystemUIStyle() throws Exception {
		String laf = (lookAndFeelClass != null) ? lookAndFeelClass : UIManager.getSystemLookAndFeelClassName();
		if (!laf.equals(UIManager.getLookAndFeel().getClass().getName())) UIManager.setLookAndFeel(laf);
		doInitUIStyle();
	}

	/**
	 * UI 기본 글꼴을 UI_FONT_NAME/UI_FONT_SIZE 로 바꾸고 열린 창에 반영한다.
	 */
	public static void doInitUIStyle() throws Exception {
		UIDefaults defaults = UIManager.getDefaults();
		for (Enumeration keys = defaults.keys(); keys.hasMoreElements();) {
			Object key = keys.nextElement();
			Object value = UIManager.get(key);
			if (value instanceof FontUIResource)
				UIManager.put(key, new FontUIResource(UI_FONT_NAME, ((Font) value).getStyle(), UI_FONT_SIZE));
		}
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++) SwingUtilities.updateComponentTreeUI(windows[i]);
	}

	/**
	 * 화면 모양을 설정한다.
	 * @param isCurrent true 이면 현재 선택을 다시 적용하고, false 이면 사용자에게 설치된 모양 중에서 고르게 한다.
	 * @return 모양이 바뀌었으면 true
	 */
	public static boolean setUIStyle(boolean isCurrent) throws Exception {
		if (isCurrent) {
			doSystemUIStyle();
			return true;
		}

		UIManager.LookAndFeelInfo[] infos = UIManager.getInstalledLookAndFeels();
		String[] names = new String[infos.length];
		String current = UIManager.getLookAndFeel().getName();
		for (int i = 0; i < infos.length; i++) {
			names[i] = infos[i].getName();
			if (infos[i].getClassName().equals(UIManager.getLookAndFeel().getClass().getName())) current = names[i];
		}

		Object selected = JOptionPane.showInputDialog(XSystem.mainFrame, null, null,
				JOptionPane.QUESTION_MESSAGE, null, names, current);
		if (selected == null || selected.equals(current)) return false;

		for (int i = 0; i < infos.length; i++) {
			if (names[i].equals(selected)) lookAndFeelClass = infos[i].getClassName();
		}
		doSystemUIStyle();
		return true;
	}

	/** 글꼴과 글자색을 함께 정한다. */
	public static void setFontAndColor(JComponent component, Color color, Font font) {
		component.setForeground(color);
		component.setFont(font);
	}

	public static Color getColor(int r, int g, int b) {
		return new Color(r, g, b);
	}

	public static Border getEmptyBorder(int top, int left, int bottom, int right) {
		return BorderFactory.createEmptyBorder(top, left, bottom, right);
	}

	/** 한 점 굵기의 선 테두리. */
	public static Border getLineBorder(int r, int g, int b) {
		return new LineBorder(new Color(r, g, b), 1);
	}

	public static Border getLineBorder(Color color, int thickness, boolean rounded) {
		return new LineBorder(color, thickness, rounded);
	}
}
