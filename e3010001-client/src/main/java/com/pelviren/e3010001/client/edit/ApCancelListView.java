/*
 * Shows the rows of an XRowSet taken from the call's parameters in a read-only table and lets the
 * user pick several of them. Because the dialog is modal, doWorkInit returns only after it closes,
 * so setCancelTotal has to be called before doWorkInit for the total to be seen. After that,
 * isSelect tells whether OK was pressed with rows chosen, and getSelectData copies those rows into
 * a new row set with the same fields.
 */
package com.pelviren.e3010001.client.edit;

import com.pelviren.client.XSystem;
import com.pelviren.client.XTool;
import com.pelviren.java.XButton;
import com.pelviren.java.XDialog;
import com.pelviren.java.XLabel;
import com.pelviren.java.XScrollPane;
import com.pelviren.work.XField;
import com.pelviren.work.XLang;
import com.pelviren.work.XNum;
import com.pelviren.work.XRowSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

/**
 * 매출-매입 취소의 목록: 취소할 작업의 행들을 보이고 취소할 행들을 고르게 하는 대화상자.
 */
public class ApCancelListView extends XDialog {

	private final JTable table = new JTable();
	private final XLabel totalLabel = XTool.getTipLabel(" ", SwingConstants.RIGHT);
	private XRowSet rs = null; // 보이는 자료
	/**
	 * Stays false when the dialog is closed by Cancel, by the window's close box, or by OK with no
	 * row chosen.
	 */
	private boolean select = false; // 확인으로 닫혔는가

	public ApCancelListView() throws Exception {
		super(XSystem.mainFrame, null);
		setModal(true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/** 취소할 합계를 보인다 */
	public void setCancelTotal(Object total) throws Exception {
		totalLabel.setText(XNum.formatNum(XNum.doublex(total)));
	}

	/**
	 * params 안의 자료(XRowSet)의 행들을 보이고, 닫힐 때까지 기다린다.
	 * 행을 골라 확인을 누르면 isSelect() 가 true 이다.
	 */
	public void doWorkInit(HashMap params) throws Exception {
		// If several values are row sets, the one the HashMap yields last wins, and that order is
		// unspecified; with none, rs stays null and getFields below throws a NullPointerException.
		for (Iterator it = params.values().iterator(); it.hasNext();) {
			Object value = it.next();
			if (value instanceof XRowSet) rs = (XRowSet) value;
		}
		XField[] fields = rs.getFields();
		// Cells are made uneditable so the table only serves for picking rows.
		DefaultTableModel model = new DefaultTableModel() {
			public boolean isCellEditable(int row, int col) {
				return false;
			}
		};
		for (int i = 0; i < fields.length; i++) model.addColumn(XLang.str(fields[i].getName()));
		// The loop stops when setRowIndex returns false, so each row of rs fills one table row in
		// the same order.
		for (int row = 0; rs.setRowIndex(row); row++) {
			Object[] values = new Object[fields.length];
			for (int i = 0; i < fields.length; i++) values[i] = rs.getObject(fields[i].getName());
			model.addRow(values);
		}
		table.setModel(model);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		XScrollPane pane = new XScrollPane(table);
		xlay.setInit(5, 5, 5, 5);
		xlay.addCom(pane, 0, 0);
		// The buttons call methods of this dialog by name: "doOk" for OK and "dispose" for Cancel.
		XButton ok = XTool.getButton(null, UIManager.getString("OptionPane.okButtonText"), null, this, "doOk", null);
		XButton cancel = XTool.getButton(null, UIManager.getString("OptionPane.cancelButtonText"), null, this, "dispose", null);
		xlay.addComponents(new Object[] { totalLabel, ok, cancel }, 0, 0);
		viewPack();
		setLocationRelativeTo(parent);
		// For a modal dialog this call blocks until dispose runs.
		setVisible(true);
	}

	/** 확인: 고른 행이 있으면 고른 것으로 하고 닫는다 */
	public void doOk() {
		select = table.getSelectedRowCount() > 0;
		dispose();
	}

	/** 확인으로 닫혔는가 (고른 행이 있다) */
	public boolean isSelect() {
		return select;
	}

	/**
	 * 고른 행들의 자료.
	 * @param listNo 취소할 작업번호 (행들은 그 작업의 행이다)
	 */
	public XRowSet getSelectData(String listNo) {
		// Table row indices are used directly as indices into the row set's row list; this holds
		// because rows were added in rs order and the table has no sorter. Each chosen row array
		// is cloned, so the returned set does not share arrays with rs.
		ArrayList all = (ArrayList) rs.getDataMap().get(XRowSet.ROWS_KEY);
		ArrayList rows = new ArrayList();
		int[] selected = table.getSelectedRows();
		for (int i = 0; i < selected.length; i++) rows.add(((Object[]) all.get(selected[i])).clone());
		HashMap map = new HashMap();
		map.put(XRowSet.FIELDS_KEY, rs.getFields());
		map.put(XRowSet.ROWS_KEY, rows);
		return new XRowSet(map);
	}
}
