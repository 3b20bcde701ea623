package com.pelviren.server.server;

import com.pelviren.server.XUser;
import com.pelviren.server.service.XService;
import com.pelviren.work.XDate;
import com.pelviren.work.XFio;
import com.pelviren.work.XLet;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;

/**
 * XServer : 서비스 요청 문자열을 처리하여 응답 문자열을 돌려주는 서버 본체입니다.
 * RMI(XServerRMI.doServer), 소켓(ClientSocketHandler → handleRequest), 같은 JVM(XServerJVM.doService)의 요청이
 * 모두 doService 로 모입니다.
 *
 * <h2>요청 문자열</h2>
 * <pre>XFio.serObjectToString(new Object[] { serviceId, functionId, param })</pre>
 * Java 직렬화한 Object[3] 의 Base64 문자열입니다.
 * <ul>
 * <li>serviceId (String): 서비스 아이디. 서비스 클래스 이름은 요청 사용자 세션의 getClassName(serviceId)이며
 *     XService 의 하위 클래스여야 합니다.</li>
 * <li>functionId (String): 기능 아이디 (XService.functionId).</li>
 * <li>param (HashMap): 요청 인자. 먼저 사용자 세션 new XUser(param, true, false, false)가 세션 항목을 꺼내 검사하고
 *     (ProjectSession 참조), 남은 map 이 서비스의 defaultFunctions(param)로 갑니다.</li>
 * </ul>
 *
 * <h2>응답 문자열</h2>
 * <pre>XFio.serObjectToString(new Object[] { code, message, result })</pre>
 * <ul>
 * <li>code (Integer): 0 성공, 1 실패.</li>
 * <li>message (String): 실패의 예외 메시지 (XLet.getExceptionMessage), 성공이면 null.</li>
 * <li>result (HashMap): 서비스의 결과 map, 실패이면 null.</li>
 * </ul>
 * 요청을 읽지 못하거나, 서비스를 찾지 못하거나, 세션/서비스가 예외를 던지면 실패 응답(makeResponse)입니다.
 *
 * <h2>소켓 틀 (XServerSTM, ClientSocketHandler)</h2>
 * 요청: 머리글 + 10자리 본문 바이트 길이(예: 0000000120) + 본문(요청 문자열). 길이가 10 미만이면 오류 응답입니다.<br>
 * 응답: 머리글 + XLet.getFixLeft(본문 바이트 길이, 10) + 본문, 그 뒤 서버가 연결을 닫습니다.
 * 처리 중 예외이면 본문은 오류 문구 + 예외 메시지(직렬화하지 않은 문자열), 본문 읽기 시간 초과(9초)이면
 * makeResponse(시간 초과 문구)입니다.
 * 머리글, 오류 문구, 시간 초과 문구와 getFixLeft 의 채움 문자는 숨은 문자열이라 이 빌드에서는 비어 있습니다:
 * 응답의 길이는 앞을 채우지 않은 숫자(예: 120)로 오고, 숫자 뒤부터 연결이 닫힐 때까지가 본문입니다.
 */
public class XServer {

	/** 서버 시동 준비: 서버 자신의 세션(XUser.getInstance)을 만들어 설정을 읽습니다. */
	public static void doInit() throws Exception {
		XUser.getInstance();
	}

	/**
	 * 요청 문자열을 처리하여 응답 문자열을 돌려줍니다 (형식은 클래스 설명 참조). 예외는 실패 응답으로 돌려줍니다.
	 * @param request 요청 문자열
	 * @return 응답 문자열
	 */
	public static String doService(String request) {
		XService service = null;
		try {
			Object[] req = readRequest(request);
			HashMap param = (HashMap) req[2];
			XUser user = new XUser(param, true, false, false);
			Class cls = Class.forName(user.getClassName((String) req[0]), false, XServer.class.getClassLoader());
			service = (XService) cls.getDeclaredConstructor().newInstance();
			service.functionId = (String) req[1];
			service.user = user;
			return response(0, null, service.defaultFunctions(param));
		} catch (Exception e) {
			return makeResponse(XLet.getExceptionMessage(e));
		} finally {
			try {
				if (service != null) service.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 소켓으로 받은 본문을 처리합니다 (앞뒤 공백을 뺀 doService).
	 * @param body 요청 본문
	 * @return 응답 본문
	 */
	public static String handleRequest(String body) throws Exception {
		return doService(body.trim());
	}

	/**
	 * 실패 응답 문자열을 만듭니다.
	 * @param message 실패 메시지
	 * @return 응답 문자열
	 */
	public static String makeResponse(String message) {
		try {
			return response(1, message, null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String response(int code, String message, HashMap result) throws Exception {
		return XFio.serObjectToString(new Object[] { Integer.valueOf(code), message, result });
	}

	private static Object[] readRequest(String request) throws Exception {
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(XFio.dBase64(request)));
		try {
			return (Object[]) in.readObject();
		} finally {
			in.close();
		}
	}

	/** 서버의 현재 시간 (XDate.getNow) */
	public static String getTime() {
		return XDate.getNow();
	}

	/** 서버가 도는 호스트 (이름/IP) */
	public static String getServerSiteIdString() {
		return XLet.LOCAL_NAME + "/" + XLet.LOCAL_IP;
	}
}
