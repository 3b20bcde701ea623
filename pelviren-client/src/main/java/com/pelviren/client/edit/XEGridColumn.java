package com.pelviren.client.edit;

import com.pelviren.java.XButton2;
import com.pelviren.work.XField;

import java.util.HashSet;

/**
 * XEGrid 의 한 열: 표제, 질의 field, 너비(글자수), 수정기(XEText, null 이면 보기전용 열).
 */
public class XEGridColumn {

	/** 수정기 (null 이면 값은 setValue(row, value) 로만 바뀐다) */
	public XEText editor = null;

	String title; // 표제
	XField field; // 질의 field (열 id 는 field 이름)
	int width; // 너비 (글자수)
	boolean hidden; // 감춘 열
	int alignment = -1; // 자리맞추기 (-1: 숫자는 오른쪽, 그밖은 왼쪽)
	String formula = null; // 행마다 계산하는 수식 (XNum.getCompute, 변수는 열 id)
	XEGrid grid = null; // 소속 grid

	private final HashSet references = new HashSet(); // 조회값인 행

	/**
	 * 수정기의 field 로 만드는 열
	 * @param title : 표제
	 * @param editor : 수정기 (field 를 가진 XEText)
	 * @param width : 너비 (글자수)
	 * @param editMode : 수정기의 수정모드 (2:형식리스트모드)
	 */
	public XEGridColumn(String title, XEText editor, int width, int editMode) throws Exception {
		this(title, editor, editor.getField(), width, editMode, false);
	}

	public XEGridColumn(String title, XEText editor, XField field, int width, int editMode) throws Exception {
		this(title, editor, field, width, editMode, false);
	}

	/**
	 * @param title : 표제
	 * @param editor : 수정기 (null 이면 보기전용 열)
	 * @param field : 질의 field
	 * @param width : 너비 (글자수)
	 * @param editMode : 수정기의 수정모드 (2:형식리스트모드)
	 * @param hidden : true 면 화면에 보이지 않는 열
	 */
	public XEGridColumn(String title, XEText editor, XField field, int width, int editMode,
								boolean hidden) throws Exception {
		this.title = title;
		this.editor = editor;
		this.field = field;
		this.width = width;
		this.hidden = hidden;
		if (editor != null) editor.setEditMode(editMode);
	}

	/** 열 id (field 이름) */
	String getId() {
		return field.getName();
	}

	/** grid 안에서 열의 왼쪽 x (grid 기준 pixel) */
	public int getInnerX() throws Exception {
		return grid.getInnerX(this);
	}

	/** 열의 보기단추: grid 의 작업단추줄에 놓는다 */
	public void setViewButton(XButton2 button) throws Exception {
		grid.addWorkBarButton(button, getId());
	}

	/** 자리맞추기 (SwingConstants.LEFT/CENTER/RIGHT) */
	public void setHorizontalAlignment(int alignment) {
		this.alignment = alignment;
		grid.repaint();
	}

	/** row 행의 값을 바꾼다 (수식 열도 다시 계산한다) */
	public void setValue(int row, Object value) throws Exception {
		grid.setCellValue(row, this, value);
	}

	/** row 행의 값이 조회값인가 지정 */
	public void setReference(int row, boolean task) {
		if (task) references.add(Integer.valueOf(row));
		else references.remove(Integer.valueOf(row));
	}

	boolean isReference(int row) {
		return references.contains(Integer.valueOf(row));
	}

	void clearReference() {
		references.clear();
	}

	/**
	 * 수식을 지정하고 모든 행을 다시 계산한다.
	 * @param formula : 수식 (null 이면 수식 없음, 값은 그대로)
	 */
	public void setFormula(String formula) throws Exception {
		this.formula = formula;
		grid.doFormulaAll();
	}
}
