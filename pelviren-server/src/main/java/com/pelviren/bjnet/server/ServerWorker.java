package com.pelviren.bjnet.server;

import com.pelviren.server.XDb;
import com.pelviren.server.XUser;
import com.pelviren.server.server.XServerRMI;
import com.pelviren.work.XLet;

/**
 * ServerWorker : 서버 시동과 함께 도는 작업 쓰레드.
 * 서버 세션(설정)을 읽고 시스템 DB 에 한 번 접속해 보아, 서버가 요청을 받기 전에 설정과 DB 연결을 준비합니다
 * (XServerRMI 는 이 쓰레드를 시작하고 delaySeconds 만큼 기다린 뒤 원격 객체를 등록합니다).
 * 실패하면 그 예외 메시지를 출력합니다.
 */
public final class ServerWorker implements Runnable {

	public void run() {
		try {
			XUser.getInstance();
			XDb db = ProjectSession.sysdb();
			db.close();
		} catch (Exception e) {
			System.out.println(XLet.getExceptionMessage(e, XServerRMI.printTrace, XServerRMI.messageWidth));
		}
	}
}
