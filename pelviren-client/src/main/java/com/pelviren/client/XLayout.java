package com.pelviren.client;

import com.pelviren.client.edit.XEdit;
import com.pelviren.java.XPanel;
import com.pelviren.work.XLet;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.KeyListener;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * 화면 배치: 구성요소를 좌표로 놓는다.
 * 줄(addCom), 앞 요소의 오른쪽(addComH), 앞 요소의 아래(addComV), 한 줄 묶음(addComponents),
 * 지정 위치(addComLocation)로 놓으며, 놓인 내용의 오른쪽 끝(innerWidth)과 아래 끝(innerHeight)을 유지한다.
 * 크기 단위는 UI 글꼴 크기에 맞춰 바뀐다 (convertWidth).
 */
public class XLayout implements LayoutManager {

	/** 글자 한 칸의 폭과 한 줄의 높이, 줄 사이 간격 (픽셀). */
	public static final int CHAR_WIDTH = convertWidth(8);
	public static final int CHAR_HEIGHT = convertWidth(22);
	public static final int ROW_GAP = convertWidth(4);

	/** 수정기의 표제와 수정기 사이 간격. */
	private static final int LABEL_GAP = 5;

	/** 설정되어 있으면 놓이는 모든 구성요소에 붙인다. */
	public static KeyListener keyListener = null;

	/** 배치 대상. */
	public Container container = null;

	/** 여백. */
	public int left = 0, top = 0, right = 0, bottom = 0;

	/** 놓인 내용의 오른쪽 끝과 아래 끝. */
	public int innerWidth = 0, innerHeight = 0;

	/** 배치가 알리는 최소 폭. */
	private int minWidth = 0;

	/** 배경그림 크기를 최소 크기로 쓰는가? */
	private boolean fitBackGround = false;

	/** 한 요소라도 놓였는가? */
	private boolean placed = false;

	/**
	 * @param container 배치 대상
	 * @param minWidth 배치가 알리는 최소 폭
	 */
	public XLayout(Container container, int minWidth) {
		this.container = container;
		this.minWidth = minWidth;
	}

	/** 여백을 정하고 처음부터 배치한다. */
	public void setInit(int left, int top, int right, int bottom) {
		setInit(left, top, right, bottom, false);
	}

	/**
	 * 여백을 정하고 처음부터 배치한다.
	 * @param fitBackGround true 이면 배경그림(XPanel) 크기보다 작게 알리지 않는다
	 */
	public void setInit(int left, int top, int right, int bottom, boolean fitBackGround) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.fitBackGround = fitBackGround;
		this.innerWidth = left;
		this.innerHeight = top;
		this.placed = false;
	}

	/** 놓인 구성요소를 모두 없애고 처음부터 배치한다. */
	public void clear() {
		container.removeAll();
		setInit(left, top, right, bottom, fitBackGround);
	}

	/** 새 줄의 처음에 놓는다. */
	public void addCom(Component com, int x, int y) {
		addCom(com, x, y, 0, 0);
	}

	/**
	 * 새 줄의 처음에 놓는다.
	 * @param x, y 줄 처음에서의 이동
	 * @param addWidth, addHeight 권장 크기에 더할 폭과 높이
	 */
	public void addCom(Component com, int x, int y, int addWidth, int addHeight) {
		Dimension d = com.getPreferredSize();
		place(com, left + x, nextRowY() + y, d.width + addWidth, d.height + addHeight, true);
	}

	/** 앞 요소의 오른쪽에 gap 만큼 띄워 놓는다 (y 는 앞 요소 기준 이동). */
	public void addComH(Component prev, Component com, int gap, int y) {
		Rectangle p = prev.getBounds();
		Dimension d = com.getPreferredSize();
		place(com, p.x + p.width + gap, p.y + y, d.width, d.height, true);
	}

	/** addComH 와 같다: gap 과 y 를 숫자 글로 받는다 (숫자가 아니면 0). */
	public void addComH(Component prev, Component com, String gap, String y) {
		addComH(prev, com, XLet.getInt(gap), XLet.getInt(y));
	}

	/** 앞 요소의 아래에 줄 간격과 gap 만큼 띄워 놓는다 (x 는 앞 요소 기준 이동). */
	public void addComV(Component prev, Component com, int x, int gap) {
		Rectangle p = prev.getBounds();
		Dimension d = com.getPreferredSize();
		place(com, p.x + x, p.y + p.height + ROW_GAP + gap, d.width, d.height, true);
	}

	/**
	 * 수정기를 새 줄에 놓는다: 표제(있으면)를 줄 처음에, 수정기를 그 오른쪽에.
	 * @param addWidth, addHeight 수정기의 권장 크기에 더할 폭과 높이
	 */
	public void add(XEdit edit, int x, int y, int addWidth, int addHeight) throws Exception {
		JComponent com = edit.getEditComponent();
		JLabel tip = edit.getTipLabel();
		Dimension d = com.getPreferredSize();

		if (tip == null) {
			addCom(com, x, y, addWidth, addHeight);
			return;
		}
		addCom(tip, x, y);
		Rectangle t = tip.getBounds();
		place(com, t.x + t.width + LABEL_GAP, t.y, d.width + addWidth, d.height + addHeight, true);
	}

	/** 수정기를 새 줄에 놓는다 (권장 크기 그대로). */
	public void add(XEdit edit, int x, int y) throws Exception {
		add(edit, x, y, 0, 0);
	}

	/**
	 * 수정기를 앞 수정기의 오른쪽에 놓는다: 표제(있으면), 그 오른쪽에 수정기.
	 * @param gap 앞 수정기와의 간격
	 * @param y 앞 수정기 기준 세로 이동
	 */
	public void addH(XEdit prev, XEdit edit, int gap, int y) throws Exception {
		Rectangle p = prev.getEditComponent().getBounds();
		JComponent com = edit.getEditComponent();
		JLabel tip = edit.getTipLabel();
		int x = p.x + p.width + gap;
		if (tip != null) {
			Dimension t = tip.getPreferredSize();
			place(tip, x, p.y + y, t.width, t.height, true);
			x += t.width + LABEL_GAP;
		}
		Dimension d = com.getPreferredSize();
		place(com, x, p.y + y, d.width, d.height, true);
	}

	/** addH 와 같다: gap 과 y 를 숫자 글로 받는다 (숫자가 아니면 0). */
	public void addH(XEdit prev, XEdit edit, String gap, String y) throws Exception {
		addH(prev, edit, XLet.getInt(gap), XLet.getInt(y));
	}

	/** 수정기를 앞 수정기의 아래에 놓는다 (addV(prev, edit, x, gap, true)). */
	public void addV(XEdit prev, XEdit edit, int x, int gap) throws Exception {
		addV(prev, edit, x, gap, true);
	}

	/**
	 * 수정기를 앞 수정기의 아래에 놓는다: 수정기는 앞 수정기의 x 에서 x 만큼 옮긴 곳, 표제(있으면)는 그 왼쪽.
	 * @param gap 줄 간격에 더할 간격
	 * @param isExtend false 이면 놓인 내용의 크기(innerWidth/innerHeight)에 넣지 않는다
	 */
	public void addV(XEdit prev, XEdit edit, int x, int gap, boolean isExtend) throws Exception {
		Rectangle p = prev.getEditComponent().getBounds();
		JComponent com = edit.getEditComponent();
		JLabel tip = edit.getTipLabel();
		Dimension d = com.getPreferredSize();
		int cx = p.x + x, cy = p.y + p.height + ROW_GAP + gap;
		if (tip != null) {
			Dimension t = tip.getPreferredSize();
			place(tip, cx - LABEL_GAP - t.width, cy, t.width, t.height, isExtend);
		}
		place(com, cx, cy, d.width, d.height, isExtend);
	}

	/**
	 * 여러 요소를 한 줄에 가운데 맞춰 놓는다. 문자열은 그 글의 라벨로 놓는다.
	 * @param x, y 줄 위치 이동
	 */
	public void addComponents(Object[] items, int x, int y) {
		addComponents(items, x, y, LABEL_GAP);
	}

	/**
	 * 여러 요소를 한 줄에 가운데 맞춰 놓는다. 문자열은 그 글의 라벨로 놓는다.
	 * @param x, y 줄 위치 이동
	 * @param gap 요소 사이 간격
	 */
	public void addComponents(Object[] items, int x, int y, int gap) {
		Component[] coms = new Component[items.length];
		int total = 0;
		for (int i = 0; i < items.length; i++) {
			coms[i] = (items[i] instanceof Component) ? (Component) items[i] : new JLabel(String.valueOf(items[i]));
			total += coms[i].getPreferredSize().width + (i > 0 ? gap : 0);
		}

		int px = left + x + Math.max(0, (innerWidth - left - total) / 2);
		int py = nextRowY() + y;
		for (int i = 0; i < coms.length; i++) {
			Dimension d = coms[i].getPreferredSize();
			place(coms[i], px, py, d.width, d.height, true);
			px += d.width + gap;
		}
	}

	/**
	 * 지정 위치에 놓는다.
	 * @param isExtend false 이면 놓인 내용의 크기(innerWidth/innerHeight)에 넣지 않는다
	 */
	public void addComLocation(Component com, int x, int y, boolean isExtend) {
		Dimension d = com.getPreferredSize();
		place(com, x, y, d.width, d.height, isExtend);
	}

	/** 배치 전체 폭 (여백 포함). */
	public int getWidth() {
		return Math.max(Math.max(minWidth, innerWidth + right), getBackGroundSize().width);
	}

	/** 배치 전체 높이 (여백 포함). */
	public int getHeight() {
		return Math.max(innerHeight + bottom, getBackGroundSize().height);
	}

	//------------------------------------+
	// static helpers                     |
	//------------------------------------+

	/** 기준 글꼴(12)에서의 크기를 현재 UI 글꼴 크기에 맞춘다. */
	public static int convertWidth(int width) {
		return Math.round(width * XLookFeel.UI_FONT_SIZE / 12f);
	}

	/** addComponents 에 넣는 폭 width 의 빈 칸. */
	public static Component getXGap(int width) {
		return Box.createRigidArea(new Dimension(width, 0));
	}

	/** 권장 크기를 픽셀로 정한다. */
	public static void setSize(Component com, int width, int height) {
		Dimension d = new Dimension(width, height);
		com.setPreferredSize(d);
		com.setSize(d);
	}

	/**
	 * 권장 크기를 글자 칸 수로 정한다.
	 * @param columns, rows 글자 칸 수와 줄 수
	 * @param addWidth, addHeight 더할 픽셀
	 */
	public static void setSize(Component com, int columns, int rows, int addWidth, int addHeight) {
		setSize(com, columns * CHAR_WIDTH + addWidth, rows * CHAR_HEIGHT + addHeight);
	}

	/** target 수정기(표제 포함)를 base 수정기와 같은 높이(y)로 옮긴다. */
	public static void sameY(XEdit base, XEdit target) throws Exception {
		int dy = base.getEditComponent().getY() - target.getEditComponent().getY();
		JComponent com = target.getEditComponent();
		com.setLocation(com.getX(), com.getY() + dy);
		JLabel tip = target.getTipLabel();
		if (tip != null) tip.setLocation(tip.getX(), tip.getY() + dy);
	}

	//------------------------------------+
	// LayoutManager                      |
	//------------------------------------+

	/** 이름을 붙여 직접 넣은 요소는 현재 위치에 권장 크기로 둔다. */
	public void addLayoutComponent(String name, Component com) {
		com.setSize(com.getPreferredSize());
	}

	/** 모든 요소가 없어지면 처음부터 배치한다. */
	public void removeLayoutComponent(Component com) {
		if (container.getComponentCount() == 0) setInit(left, top, right, bottom, fitBackGround);
	}

	public Dimension preferredLayoutSize(Container parent) {
		return new Dimension(getWidth(), getHeight());
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	/** 배치 밖에서 직접 넣어져 아직 크기가 없는 요소에 권장 크기를 준다. */
	public void layoutContainer(Container parent) {
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component com = parent.getComponent(i);
			if (com.getWidth() == 0 && com.getHeight() == 0) com.setSize(com.getPreferredSize());
		}
	}

	//------------------------------------+
	// internal                           |
	//------------------------------------+

	private int nextRowY() {
		return placed ? innerHeight + ROW_GAP : innerHeight;
	}

	private void place(Component com, int x, int y, int width, int height, boolean isExtend) {
		com.setBounds(x, y, width, height);
		if (com.getParent() != container) container.add(com);
		if (keyListener != null) com.addKeyListener(keyListener);

		if (isExtend) {
			innerWidth = Math.max(innerWidth, x + width);
			innerHeight = Math.max(innerHeight, y + height);
			placed = true;
		}
		// 배치 관리자로 쓰이지 않는(null layout) 상자에는 크기를 직접 알린다
		if (container.getLayout() != this) container.setPreferredSize(new Dimension(getWidth(), getHeight()));
		container.revalidate();
	}

	private Dimension getBackGroundSize() {
		if (fitBackGround && container instanceof XPanel) return ((XPanel) container).getBackGroundImageSize();
		return new Dimension(0, 0);
	}
}
