package com.pelviren.client.edit;

import com.pelviren.java.XLabel;

import javax.swing.JComponent;

/**
 * 항목수정객체 공통 interface (XEText, XETextArea, XEGrid ...)
 * <p>
 * 수정화면(XEditCollection)은 항목을 id 로 등록하고, getXEdit(id) 로 꺼내어 이 interface 로 값을 읽고 쓴다.
 */
public interface XEdit {

	/**
	 * 값을 설정한다.
	 * @param value : 설정값
	 * @throws Exception
	 */
	public void setValue(Object value) throws Exception;

	/**
	 * 지정값에 따라 처리한다 (2: 현재값을 초기값으로, 1: 값을 비운다, 3: 초기값을 다시 설정)
	 * @param value : 처리 구분
	 * @throws Exception
	 */
	public void setValue(int value) throws Exception;

	/** 현재값 */
	public Object getValue() throws Exception;

	/** 조회값(참조로 채워진 값)인가 */
	public boolean isReference() throws Exception;

	/** 조회값 여부 지정 */
	public void setReference(boolean task) throws Exception;

	/** 화면에 놓이는 component */
	public JComponent getEditComponent() throws Exception;

	/** 항목 표제 (없으면 null) */
	public XLabel getTipLabel() throws Exception;
}
