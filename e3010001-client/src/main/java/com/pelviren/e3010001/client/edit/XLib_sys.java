package com.pelviren.e3010001.client.edit;

/**
 * 이 시스템(e3010001) 작업화면들의 시스템 설정: 화면 기본 코드의 기준 수와 회계 시스템 사용 여부.
 */
public class XLib_sys {

	/**
	 * 화면 기본 코드(XFrameEditII.setFrameBaseCodes)에 더하는 이 시스템의 기준 수.
	 * 시스템의 코드 번호는 숨은 문자열로만 주어지므로 이 빌드에서는 더하는 수가 없다 (0).
	 */
	public static final int BASE = 0;

	/**
	 * 회계 시스템을 쓰는가 (계정 입력란을 놓는가).
	 * 설치된 시스템(XSystem.getCusSys)에서 회계 시스템을 가리키는 코드는 숨은 문자열로만 주어지므로,
	 * 이 빌드는 회계 시스템이 없는 설치로 본다.
	 */
	public static boolean isACC() {
		return false;
	}
}
