package com.pelviren.server.server;

/**
 * 이 클래스는 현재 JVM서버에 있는 Service를 실행할 호출하기 위한 중간단 클래스입니다.
 *
 */
public class XServerJVM {

	/**
	 * 현재 JVM에 있는 Service를 실행할 호출하기 위한 중간단 메서드입니다.
	 * @param input 서비스 요청 문자열
	 * @return 서비스 결과 문자열
	 */
	public static String doService(String input) {
		return XServer.doService(input);
	}
}
