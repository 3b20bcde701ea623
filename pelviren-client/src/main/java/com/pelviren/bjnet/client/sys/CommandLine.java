package com.pelviren.bjnet.client.sys;

import com.pelviren.client.XMessage;
import com.pelviren.client.link.XClient;
import com.pelviren.work.XLet;

import java.util.HashMap;

/**
 * 클라이언트에서 서버 서비스 명령을 수행한다.
 */
public final class CommandLine {

	/**
	 * 서버 서비스를 인자 없이 수행한다 (XClient.doWork).
	 * @param service "서비스아이디.기능아이디"
	 * @param isMessage true 이면 실패를 알림창으로 보이고 빈 map 을 돌려주며, false 이면 예외를 그대로 던진다
	 * @return 서버의 결과 map
	 */
	public static HashMap doServerService(String service, boolean isMessage) throws Exception {
		try {
			return XClient.getSelf().doWork(service, new HashMap());
		} catch (Exception ex) {
			if (!isMessage) throw ex;
			XMessage.getSelf().err(XLet.getExceptionMessage(ex), "");
			return new HashMap();
		}
	}
}
