package com.pelviren.bjnet.client;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * RemoteServerInterface : 서버의 원격(RMI) 인터페이스.
 * 서버의 XServerRemote, XServerInterface 는 이 인터페이스를 이름만 달리하여 상속합니다.
 */
public interface RemoteServerInterface extends Remote {

	/**
	 * 서비스 요청 문자열을 서버에서 수행하고 결과 문자열을 돌려줍니다 (형식: com.pelviren.server.server.XServer).
	 * @param request 서비스 요청 문자열
	 * @return 서비스 결과 문자열
	 */
	String doServer(String request) throws RemoteException;

	/**
	 * 서버의 현재 시간을 돌려줍니다.
	 * @return 서버 시간 문자열
	 */
	String getRemoteDate() throws RemoteException;
}
