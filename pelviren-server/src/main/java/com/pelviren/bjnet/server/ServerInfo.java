package com.pelviren.bjnet.server;

import com.pelviren.work.XLet;

/**
 * ServerInfo : 서버의 사용권(licence) 정보.
 * <p>
 * STAND-IN: 이 저장소에는 사용권 자료도 그 복호 키도 없습니다. 그래서 사용권 항목(프로젝트/고객 코드, FTP URL,
 * 제품/공급자 이름 등)은 모두 없음(null)이고, 사용자 한도는 0, 다중 세션은 허용하지 않으며,
 * license(..) 검사는 언제나 거절(false)합니다. 사용권 항목을 복호하는 decode(..) 는 키가 없으므로 언제나 예외입니다.
 */
public final class ServerInfo {

	private ServerInfo() {
	}

	/** 서버가 도는 운영체제 이름 */
	public static String systemName() {
		return XLet.OS_NAME;
	}

	/** 사용권의 프로젝트 코드 (암호문, 없으면 null) */
	public static String projectCode() {
		return null;
	}

	/** 사용권의 고객 코드 (암호문, 없으면 null) */
	public static String customerCode() {
		return null;
	}

	/** 사용권의 FTP URL (암호문, 없으면 null) */
	public static String ftpUrl() {
		return null;
	}

	/** 사용권의 관리자 스택 (암호문, 없으면 null) */
	public static String saStack() {
		return null;
	}

	/** 사용권의 제품 이름 (암호문, 없으면 null) */
	public static String productName() {
		return null;
	}

	/** 사용권의 공급자 이름 (암호문, 없으면 null) */
	public static String vendorName() {
		return null;
	}

	/** 사용권의 동시 사용자 한도 (사용권 없음: 0) */
	public static int userLogLimit() {
		return 0;
	}

	/** 다중 세션 금지 여부 (사용권 없음: 금지) */
	public static boolean noMultiSession() {
		return true;
	}

	/**
	 * 사용권 항목 복호. 복호 키가 없으므로 언제나 예외입니다.
	 * @param code 사용권 항목 암호문
	 */
	public static String decode(String code) throws Exception {
		throw new Exception(ServerInfo.class.getName());
	}

	/**
	 * 사용권 검사. 사용권이 없으므로 언제나 거절합니다.
	 * @param item 검사할 사용권 항목
	 * @return false
	 */
	public static boolean license(String item) {
		return false;
	}
}
