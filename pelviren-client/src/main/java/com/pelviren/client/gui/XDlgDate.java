package com.pelviren.client.gui;

import com.pelviren.client.edit.XEText;
import com.pelviren.java.XButton2;
import com.pelviren.java.XDialog;
import com.pelviren.java.XLabel;
import com.pelviren.work.XDate;
import com.pelviren.work.XLet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * 날짜 선택 대화상자: 한 달 달력에서 날을 누르면 그 날짜(yyyy-MM-dd)를 대상 입력란에 넣고 닫힌다.
 */
public class XDlgDate extends XDialog {

	private final XEText target; // 날짜를 받을 입력란
	private LocalDate month; // 보여주는 달의 1일
	private final XLabel monthLabel = new XLabel();
	private final JPanel dayPanel = new JPanel(new GridLayout(0, 7, 1, 1));

	private XDlgDate(JFrame parent, XEText target, String title) throws Exception {
		super(parent, null);
		this.target = target;
		setTitle(title);

		// 처음 달: 입력란의 날짜, 날짜가 아니면 오늘
		LocalDate start;
		try { start = LocalDate.parse(XDate.formatDate(target.getText())); }
		catch (Exception e) { start = LocalDate.now(); }
		month = start.withDayOfMonth(1);

		JButton prev = new XButton2("<");
		JButton next = new XButton2(">");
		prev.addActionListener(e -> showMonth(month.minusMonths(1)));
		next.addActionListener(e -> showMonth(month.plusMonths(1)));
		monthLabel.setHorizontalAlignment(SwingConstants.CENTER);

		JPanel head = new JPanel(new BorderLayout());
		head.add(prev, BorderLayout.WEST);
		head.add(monthLabel, BorderLayout.CENTER);
		head.add(next, BorderLayout.EAST);

		JPanel body = new JPanel(new BorderLayout(0, 3));
		body.add(head, BorderLayout.NORTH);
		body.add(dayPanel, BorderLayout.CENTER);
		showMonth(month);
		xlay.addCom(body, 0, 0);
		viewPack();
	}

	/** 그 달의 달력 (일요일부터, 늘 6주 칸이어서 크기가 바뀌지 않는다) */
	private void showMonth(LocalDate first) {
		month = first.withDayOfMonth(1);
		monthLabel.setText(month.getYear() + "-" + (month.getMonthValue() < 10 ? "0" : "") + month.getMonthValue());

		dayPanel.removeAll();
		for (int i = 0; i < 7; i++) {
			DayOfWeek dow = DayOfWeek.SUNDAY.plus(i);
			dayPanel.add(new JLabel(dow.getDisplayName(TextStyle.SHORT, Locale.getDefault()), SwingConstants.CENTER));
		}
		int blank = month.getDayOfWeek().getValue() % 7; // 일요일 0
		for (int i = 0; i < blank; i++) dayPanel.add(new JLabel());
		for (int d = 1; d <= month.lengthOfMonth(); d++) {
			final LocalDate day = month.withDayOfMonth(d);
			JButton b = new XButton2(String.valueOf(d));
			b.addActionListener(e -> choose(day));
			dayPanel.add(b);
		}
		while (dayPanel.getComponentCount() < 7 * 7) dayPanel.add(new JLabel());
		dayPanel.revalidate();
		dayPanel.repaint();
	}

	/** 날짜를 입력란에 넣고 닫는다 */
	private void choose(LocalDate day) {
		try { target.setValue(day.toString()); }
		catch (Exception ex) { XLet.debugEvent(ex); }
		setVisible(false);
		dispose();
	}

	/**
	 * 날짜 선택 대화상자를 연다.
	 * @param parent : 연 frame
	 * @param target : 날짜를 받을 입력란
	 * @param anchor : 이 component 아래에 연다 (null 이나 화면에 없으면 parent 가운데)
	 * @param title : 제목
	 * @param isModal : true 면 닫힐 때까지 돌아오지 않는다
	 * @return 대화상자
	 * @throws Exception
	 */
	public static XDlgDate doWork(JFrame parent, XEText target, Component anchor,
								String title, boolean isModal) throws Exception {
		XDlgDate dlg = new XDlgDate(parent, target, title);
		dlg.setModal(isModal);
		if (anchor != null && anchor.isShowing()) {
			java.awt.Point p = anchor.getLocationOnScreen();
			dlg.setLocation(p.x, p.y + anchor.getHeight());
		}
		else dlg.setLocationRelativeTo(parent);
		dlg.setVisible(true);
		return dlg;
	}
}
