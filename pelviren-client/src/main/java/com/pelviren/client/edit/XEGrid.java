package com.pelviren.client.edit;

import com.pelviren.client.XTool;
import com.pelviren.java.XButton2;
import com.pelviren.java.XLabel;
import com.pelviren.work.XField;
import com.pelviren.work.XLet;
import com.pelviren.work.XMethod;
import com.pelviren.work.XNum;
import com.pelviren.work.XRowSet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * 항목수정객체-grid (상세자료)
 * <p>
 * 행수가 dataCount 로 정해진 표. 열마다 XEGridColumn 이 field 와 수정기를 가진다.
 * 값(getValue/setValue)은 XRowSet 의 map 형식이며 마지막 빈 행들은 빼고 돌려준다.
 * 위쪽 작업단추줄에 addWorkBarButton 으로 단추를 놓는다.
 */
public class XEGrid extends JPanel implements XEdit {

	/** 참조 결과에서 돌려받을 field 목록 */
	public String returnFields = null;
	/** 자료검색/참조 때 더할 param */
	public final HashMap extParam = new HashMap();
	/** 참조 결과(rs)를 grid 에 넣기 전의 수행 (rs, param): XFrameEditII.exeDetailItemView_display 가 부른다 */
	public XMethod returnRsAfterAction = null;
	/** 연결된 메뉴id(프레임): 행을 두 번 누르면 수정화면의 doLinkEditClassId 로 연다 */
	public String linkEditClassId = null;

	private final XEGridColumn[] columns;
	private final XEditCollection collection; // 등록한 수정화면 (칸의 값 바꿈과 연결을 묻는다)
	private final Object[][] data; // [행][열]
	private Object[][] initData = null; // setValue(2) 때의 값
	private final int rowCount; // 보이는 행수
	private final XLabel tipLabel; // 표제
	private final JPanel workBar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 0));
	private final JTable table;
	private final Model model = new Model();
	private boolean referenceFlag = false;
	private XMethod[] changeValueActions = null;

	/**
	 * @param tip : 표제 (빈 문자열이면 표제 없음)
	 * @param columns : 열들
	 * @param rowCount : 보이는 행수
	 * @param dataCount : 자료 행수
	 * @param collection : 등록할 수정화면 (null 이면 등록하지 않음)
	 * @param id : 항목 id
	 * @throws Exception
	 */
	public XEGrid(String tip, XEGridColumn[] columns, int rowCount, int dataCount,
								XEditCollection collection, String id) throws Exception {
		super(new BorderLayout());
		this.columns = columns;
		this.rowCount = rowCount;
		this.collection = collection;
		this.data = new Object[dataCount][columns.length];
		for (int i = 0; i < columns.length; i++) columns[i].grid = this;

		tipLabel = (tip != null && tip.length() > 0) ? XTool.getTipLabel(tip) : null;

		table = new JTable(model);
		table.setSurrendersFocusOnKeystroke(true);
		table.getTableHeader().setReorderingAllowed(false);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int row = table.rowAtPoint(e.getPoint());
				if (e.getClickCount() != 2 || row < 0 || collection == null
						|| linkEditClassId == null || linkEditClassId.length() < 1) return;
				try { collection.doLinkEditClassId(XEGrid.this, row, XLet.getString(data[row][0])); }
				catch (Exception ex) { XLet.debugEvent(ex); }
			}
		});

		add(workBar, BorderLayout.NORTH);
		add(new JScrollPane(table), BorderLayout.CENTER);

		if (collection != null) collection.addXEdit(this, id);
	}

	public XLabel getTipLabel() throws Exception { return tipLabel; }
	public JComponent getEditComponent() throws Exception { return this; }

	/** id(field 이름)의 열 (없으면 null) */
	public XEGridColumn getColumn(String id) {
		for (int i = 0; i < columns.length; i++)
			if (columns[i].getId().equalsIgnoreCase(id)) return columns[i];
		return null;
	}

	/** id 열의 번호 (없으면 Exception) */
	private int indexOf(String id) throws Exception {
		for (int i = 0; i < columns.length; i++)
			if (columns[i].getId().equalsIgnoreCase(id)) return i;
		throw new Exception("XEGrid: no column " + id);
	}

	/**
	 * 배치가 끝난 뒤 화면을 만든다: 열 너비, 자리맞추기, 수정기, 감춘 열, 크기.
	 */
	public void makeWorking() throws Exception {
		int charWidth = table.getFontMetrics(table.getFont()).charWidth('0');
		int width = 0;
		// 뒤에서부터 감춘 열을 빼야 보이는 열의 번호가 바뀌지 않는다
		for (int i = columns.length - 1; i >= 0; i--) {
			TableColumn tc = table.getColumnModel().getColumn(i);
			if (columns[i].hidden) {
				table.removeColumn(tc);
				continue;
			}
			tc.setPreferredWidth(columns[i].width * charWidth + 8);
			width += tc.getPreferredWidth();
			tc.setCellRenderer(new Renderer(columns[i]));
			if (columns[i].editor != null) {
				DefaultCellEditor editor = new DefaultCellEditor(columns[i].editor);
				editor.setClickCountToStart(1);
				tc.setCellEditor(editor);
			}
		}
		int height = table.getTableHeader().getPreferredSize().height + table.getRowHeight() * rowCount;
		table.setPreferredScrollableViewportSize(new Dimension(width, table.getRowHeight() * rowCount));
		setPreferredSize(new Dimension(width + 20, height + workBar.getPreferredSize().height + 6));
		revalidate();
	}

	/** 작업단추줄에 단추를 놓는다 (단추 이름은 id) */
	public void addWorkBarButton(XButton2 button, String id) throws Exception {
		button.setName(id);
		workBar.add(button);
	}

	/** grid 안에서 열의 왼쪽 x (pixel) */
	int getInnerX(XEGridColumn column) throws Exception {
		int view = table.convertColumnIndexToView(indexOf(column.getId()));
		if (view < 0) return 0;
		return table.getCellRect(0, view, true).x + table.getParent().getParent().getX();
	}

	/** 수정 중인 행 (없으면 선택된 행, 둘 다 없으면 -1) */
	public int getDataIndex() {
		int row = table.getEditingRow();
		return row >= 0 ? row : table.getSelectedRow();
	}

	//======================================================================
	// 값
	//======================================================================

	/** row 행의 열 값을 바꾸고 수식 열을 다시 계산한다 */
	void setCellValue(int row, XEGridColumn column, Object value) throws Exception {
		data[row][indexOf(column.getId())] = value;
		doFormula(row);
		model.fireTableRowsUpdated(row, row);
	}

	/** row 행의 수식 열들을 계산한다 (변수: 열 id -> 그 행의 값) */
	private void doFormula(int row) throws Exception {
		String[] vars = new String[columns.length * 2];
		for (int i = 0; i < columns.length; i++) {
			vars[i * 2] = columns[i].getId();
			vars[i * 2 + 1] = String.valueOf(XNum.doublex(data[row][i]));
		}
		for (int i = 0; i < columns.length; i++) {
			if (columns[i].formula != null)
				data[row][i] = Double.valueOf(XNum.getCompute(columns[i].formula, vars));
		}
	}

	/** 모든 행의 수식 열을 계산한다 */
	void doFormulaAll() throws Exception {
		for (int row = 0; row <= lastRow(); row++) doFormula(row);
		model.fireTableDataChanged();
	}

	private static boolean isBlank(Object value) {
		return XLet.getString(value).trim().length() < 1;
	}

	/** 값이 있는 마지막 행 (없으면 -1) */
	private int lastRow() {
		for (int row = data.length - 1; row >= 0; row--)
			for (int i = 0; i < columns.length; i++)
				if (!isBlank(data[row][i])) return row;
		return -1;
	}

	/**
	 * field 목록의 열들로 자료를 XRowSet 으로 만든다 (마지막 빈 행들은 뺀다).
	 * @param fields : 열 id 목록 (XLet.isFindId 로 찾는다)
	 */
	public XRowSet getGridRowSet(String fields) throws Exception {
		XRowSet rs = new XRowSet();
		for (int i = 0; i < columns.length; i++)
			if (XLet.isFindId(fields, columns[i].getId())) rs.insertField(columns[i].field);
		fillRowSet(rs);
		return rs;
	}

	private void fillRowSet(XRowSet rs) throws Exception {
		XField[] fs = rs.getFields();
		int last = lastRow();
		for (int row = 0; row <= last; row++) {
			rs.insertRow();
			for (int f = 0; f < fs.length; f++) {
				Object value = data[row][indexOf(fs[f].getName())];
				if (value instanceof Number) rs.setDouble(fs[f].getName(), ((Number) value).doubleValue());
				else rs.setString(fs[f].getName(), XLet.getString(value));
			}
		}
		rs.setRowIndex(0);
	}

	/** 모든 열의 자료 (XRowSet map 형식) */
	public Object getValue() throws Exception {
		XRowSet rs = new XRowSet();
		for (int i = 0; i < columns.length; i++) rs.insertField(columns[i].field);
		fillRowSet(rs);
		return rs.getDataMap();
	}

	/**
	 * 자료를 채운다. 들어온 행들의 값은 조회값으로 본다.
	 * @param value : XRowSet 이나 그 map 형식 (그밖의 값은 grid 를 비운다)
	 */
	public void setValue(Object value) throws Exception {
		if (table.isEditing()) table.getCellEditor().cancelCellEditing();
		for (int row = 0; row < data.length; row++) java.util.Arrays.fill(data[row], null);
		for (int i = 0; i < columns.length; i++) columns[i].clearReference();

		XRowSet rs = (value instanceof XRowSet) ? (XRowSet) value
				: (value instanceof HashMap) ? new XRowSet((HashMap) value) : null;
		for (int row = 0; rs != null && row < data.length && rs.setRowIndex(row); row++) {
			for (int i = 0; i < columns.length; i++) {
				if (!rs.isFindField(columns[i].getId())) continue;
				data[row][i] = rs.getObject(columns[i].getId());
				if (!isBlank(data[row][i])) columns[i].setReference(row, true);
			}
		}
		model.fireTableDataChanged();
	}

	/**
	 * 지정값에 따라 처리한다
	 *   2: 현재값을 초기값으로 설정
	 *   1: 값을 비운다
	 *   3: 초기값을 다시 설정
	 */
	public void setValue(int value) throws Exception {
		if (value == 2) {
			initData = new Object[data.length][];
			for (int row = 0; row < data.length; row++) initData[row] = data[row].clone();
		}
		else if (value == 1) setValue(null);
		else if (value == 3 && initData != null) {
			for (int row = 0; row < data.length; row++) data[row] = initData[row].clone();
			model.fireTableDataChanged();
		}
	}

	public void setReference(boolean task) throws Exception { this.referenceFlag = task; }
	public boolean isReference() throws Exception { return referenceFlag; }

	//======================================================================
	// 검사
	//======================================================================

	/**
	 * id 열에 값이 있는 행이 하나라도 있는가. 없으면 첫 행을 수정한다.
	 */
	public boolean isCheckValidCount(String id) throws Exception {
		int col = indexOf(id);
		for (int row = 0; row < data.length; row++)
			if (!isBlank(data[row][col])) return true;
		focusCell(0, col);
		return false;
	}

	/**
	 * id 열에 값이 있는 행은 모두 조회값인가. 아니면 그 행을 수정한다.
	 */
	public boolean isCheckReference(String id) throws Exception {
		int col = indexOf(id);
		for (int row = 0; row < data.length; row++) {
			if (isBlank(data[row][col]) || columns[col].isReference(row)) continue;
			focusCell(row, col);
			return false;
		}
		return true;
	}

	private void focusCell(int row, int col) {
		int view = table.convertColumnIndexToView(col);
		if (view < 0) return;
		table.changeSelection(row, view, false, false);
		table.requestFocusInWindow();
	}

	//======================================================================
	// 행위
	//======================================================================

	/** 사용자가 칸의 값을 바꾼 뒤 수행 (instance, methodName, param 모두 null 이면 지운다) */
	public void addChangeValueAction(Object instance, String methodName, Object param) throws Exception {
		if (instance == null && methodName == null && param == null) {
			changeValueActions = null;
			return;
		}
		changeValueActions = XLet.addXMethodArray(changeValueActions, instance, methodName, param);
	}

	public void addExtParam(String key, String value) throws Exception {
		extParam.put(key, value);
	}

	public void setReturnFields(String fields) throws Exception {
		this.returnFields = fields;
	}

	public void setReturnRsAfterAction(Object instance, String methodName, Object param) throws Exception {
		returnRsAfterAction = (instance == null && methodName == null && param == null)
				? null : new XMethod(instance, methodName, param, null);
	}

	public void setLinkEditClassId(String classId) throws Exception {
		this.linkEditClassId = classId;
	}

	//======================================================================
	// 표
	//======================================================================

	private class Model extends AbstractTableModel {
		public int getRowCount() { return data.length; }
		public int getColumnCount() { return columns.length; }
		public String getColumnName(int col) { return columns[col].title; }
		public Object getValueAt(int row, int col) { return data[row][col]; }

		public boolean isCellEditable(int row, int col) {
			return columns[col].editor != null && columns[col].editor.isEnable() && isEnabled();
		}

		/** 수정기에서 바뀐 값: 수정화면이 받으면(exeDetailChangeValue) 숫자 field 는 수로 넣고 등록된 행위를 수행 */
		public void setValueAt(Object value, int row, int col) {
			try {
				Object old = data[row][col];
				if (columns[col].field.isNumberType()) value = Double.valueOf(XNum.doublex(value));
				if (XLet.getString(old).equals(XLet.getString(value))) return;
				if (collection != null && !collection.exeDetailChangeValue(XEGrid.this, columns[col].getId(), row, col)) return;
				setCellValue(row, columns[col], value);
				if (changeValueActions != null) {
					for (int i = 0; i < changeValueActions.length; i++)
						XLet.doClassMethod(changeValueActions[i]);
				}
			}
			catch (Exception e) { XLet.debugEvent(e); }
		}
	}

	/** 열의 자리맞추기와 숫자 형식으로 그린다 */
	private static class Renderer extends DefaultTableCellRenderer {
		private final XEGridColumn column;

		Renderer(XEGridColumn column) { this.column = column; }

		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int col) {
			boolean number = column.field.isNumberType();
			if (number && !isBlank(value)) {
				try { value = XNum.getSelf().format(column.field, XNum.doublex(value)); }
				catch (Exception e) { XLet.debugEvent(e); }
			}
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
			setHorizontalAlignment(column.alignment >= 0 ? column.alignment
					: (number ? SwingConstants.RIGHT : SwingConstants.LEFT));
			return this;
		}
	}
}
