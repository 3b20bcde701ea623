package com.pelviren.client;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * 선택 단추를 가진 알림창. 단추의 동작은 부르는 쪽이 붙이고,
 * 창은 display 에 넘긴 단추를 누르거나 setVisible(false) 로 닫힌다.
 */
public class XMessagePane extends JDialog {

	/** 창 안의 알림 내용. */
	public final JOptionPane pane;

	/**
	 * @param parent 부모 구성요소 (null 가능)
	 * @param message 알림 내용 (문자열, 구성요소 들)
	 * @param options 선택 단추 들
	 * @param defaultIndex 처음 선택(초점)될 options 의 번호
	 * @param modal 닫힐 때까지 다른 창을 막는가
	 * @param title 창 제목
	 * @param name 창 이름
	 */
	public XMessagePane(Component parent, Object[] message, Object[] options, int defaultIndex,
			boolean modal, String title, String name) {
		super(parent instanceof Window ? (Window) parent : parent == null ? null : SwingUtilities.getWindowAncestor(parent), title,
				modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
		setName(name);
		pane = new JOptionPane(message, JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION, null,
				options, (options != null && defaultIndex >= 0 && defaultIndex < options.length) ? options[defaultIndex] : null);
		setContentPane(pane);
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		pack();
		setLocationRelativeTo(parent);
	}

	/**
	 * 창을 보인다.
	 * @param closeButton 누르면 창을 닫을 단추 (null 가능)
	 */
	public void display(Object closeButton) {
		if (closeButton instanceof AbstractButton) {
			((AbstractButton) closeButton).addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setVisible(false);
				}
			});
		}
		pane.selectInitialValue();
		setVisible(true);
	}
}
