package com.pelviren.client.edit;

/**
 * 항목수정객체(XEdit)를 id 로 등록해 두는 수정화면 (XFrameEditII ...)
 * <p>
 * 수정객체는 생성될 때 자신을 addXEdit 로 등록하고, 화면은 getXEdit 로 id 의 수정객체를 꺼낸다.
 */
public interface XEditCollection {

	/**
	 * 수정객체를 id 로 등록한다.
	 * @param edit : 수정객체
	 * @param id : 항목 id (질의 field 이름)
	 * @throws Exception
	 */
	public void addXEdit(XEdit edit, String id) throws Exception;

	/**
	 * id 로 등록된 수정객체 (없으면 null)
	 * @param id : 항목 id
	 * @return XEdit
	 * @throws Exception
	 */
	public XEdit getXEdit(String id) throws Exception;

	/** grid 의 row 행 col 열(colName)에 넣은 값을 받는가 (수정기에 아직 그 값이 있다) */
	public boolean exeDetailChangeValue(XEGrid grid, String colName, int row, int col) throws Exception;

	/** grid 의 row 행을 연결된 작업화면으로 연다 (value: 그 행 첫 열의 글) */
	public void doLinkEditClassId(XEGrid grid, int row, String value) throws Exception;
}
