package com.pelviren.client.link;

import com.pelviren.bjnet.client.RemoteServerInterface;
import com.pelviren.client.XSystem;
import com.pelviren.client.system.LoginFrameBase;
import com.pelviren.work.XFio;
import com.pelviren.work.err.XWorkException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.rmi.Naming;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 서버 연결 클라이언트: 작업(서비스 기능) 요청을 서버로 보내고 결과 map 을 받는다.
 * <pre>
 * 요청 : XFio.serObjectToString(new Object[] { serviceId, functionId, param })
 * 응답 : XFio.serObjectToString(new Object[] { code, message, result })   (code 0 성공, 1 실패)
 * </pre>
 * (형식: com.pelviren.server.server.XServer)
 * <ul>
 * <li>MODE_JVM: 같은 JVM 의 com.pelviren.server.server.XServerJVM.doService (서버 모듈을 이름으로 부름)</li>
 * <li>MODE_STM: XServerSTM 소켓. 요청 틀은 10자리 본문 바이트 길이 + 본문, 응답은 길이 숫자 + 본문이며 서버가 연결을 닫는다.
 *     틀의 머리글은 서버의 숨은 문자열이라 보내지 않는다. 호스트 목록("호스트:포트, ...")을 차례로 시도한다.</li>
 * <li>MODE_RMI: Naming.lookup(RMI 주소) 의 RemoteServerInterface.doServer (RMI 주소 목록을 차례로 시도).</li>
 * </ul>
 * 로그인 뒤에는 세션 정보(XSystem.userInfo)를 요청 인자에 없는 이름만 넣어 함께 보낸다.
 */
public class XClient {

	public static final int MODE_JVM = 0;
	public static final int MODE_STM = 1;
	public static final int MODE_RMI = 2;

	/** 모드 이름 (서버 클래스 XServerJVM/STM/RMI 의 끝). */
	private static final String[] MODE_NAMES = { "jvm", "stm", "rmi" };

	/** 같은 JVM 의 서버 입구. */
	private static final String JVM_SERVER = "com.pelviren.server.server.XServerJVM";

	/** XServerSTM 의 기본 포트. */
	public static final int DEFAULT_PORT = 8503;

	private static XClient self = null;

	/** 연결 방식. */
	private final int mode;
	/** 서버 목록 (STM: 호스트:포트, RMI: RMI 주소). */
	private final String[] hosts;

	/** 연결과 응답을 기다리는 시간 (ms). */
	public int timeout = 60000;

	/** 마지막 작업의 결과 코드 (0 성공, 서버의 실패 코드, -1 서버에 닿지 못함/응답을 읽지 못함). */
	private int err = 0;
	/** 마지막 실패의 메시지. */
	private String extMsg = "";

	/**
	 * @param mode MODE_JVM, MODE_STM, MODE_RMI
	 * @param hostList 서버 목록 (쉼표로 나눔; STM 은 "호스트[:포트]", RMI 는 RMI 주소, JVM 은 쓰지 않음)
	 */
	public XClient(int mode, String hostList) {
		if (mode < MODE_JVM || mode > MODE_RMI) throw new IllegalArgumentException(String.valueOf(mode));
		this.mode = mode;
		this.hosts = (hostList == null || hostList.trim().length() < 1) ? new String[0] : hostList.trim().split("\\s*,\\s*");
	}

	/**
	 * 프로그램이 쓰는 클라이언트. 정해지지 않았으면 서버 모듈이 있으면 같은 JVM 으로,
	 * 없으면 이 컴퓨터의 XServerSTM 기본 포트로 연결한다.
	 */
	public static synchronized XClient getSelf() {
		if (self == null) {
			boolean jvm = true;
			try {
				Class.forName(JVM_SERVER);
			} catch (ClassNotFoundException ex) {
				jvm = false;
			}
			self = jvm ? new XClient(MODE_JVM, null) : new XClient(MODE_STM, "localhost:" + DEFAULT_PORT);
		}
		return self;
	}

	/**
	 * 작업을 서버에서 수행한다.
	 * @param work "서비스아이디.기능아이디" (마지막 '.' 에서 나눔; '.' 이 없으면 기능아이디는 "")
	 * @param param 요청 인자
	 * @return 서버의 결과 map (결과가 없으면 빈 map)
	 * @throws XWorkException 서버가 실패로 응답했을 때 (getErr/getExtMsg 에 코드와 메시지)
	 * @throws Exception 서버에 닿지 못하거나 응답을 읽지 못했을 때 (getErr() == -1)
	 */
	public HashMap doWork(String work, Map param) throws Exception {
		err = 0;
		extMsg = "";

		HashMap request = new HashMap();
		if (param != null) request.putAll(param);
		if (XSystem.userInfo != null) {
			for (Iterator it = XSystem.userInfo.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				if (!request.containsKey(e.getKey())) request.put(e.getKey(), e.getValue());
			}
		}

		int dot = work.lastIndexOf('.');
		String serviceId = dot < 0 ? work : work.substring(0, dot);
		String functionId = dot < 0 ? "" : work.substring(dot + 1);
		String req = XFio.serObjectToString(new Object[] { serviceId, functionId, request });

		Object[] res;
		try {
			res = readResponse(send(req));
		} catch (Exception ex) {
			err = -1;
			extMsg = String.valueOf(ex.getMessage());
			throw ex;
		}

		err = ((Integer) res[0]).intValue();
		if (err != 0) {
			extMsg = String.valueOf(res[1]);
			throw new XWorkException(extMsg);
		}
		return res[2] == null ? new HashMap() : (HashMap) res[2];
	}

	/** 마지막 작업의 결과 코드. */
	public int getErr() {
		return err;
	}

	/** 마지막 실패의 메시지 ("" 이면 없음). */
	public String getExtMsg() {
		return extMsg;
	}

	/** 연결 방식 이름 (jvm, stm, rmi). */
	public String getModeName() {
		return MODE_NAMES[mode];
	}

	/** 서버 목록 (쉼표로 나눔). */
	public String getHostList() {
		return String.join(", ", hosts);
	}

	/**
	 * 로그인 화면에서 정한 대리(SOCKS) 호스트 "호스트:포트" (없으면 null).
	 * STM 연결은 이 호스트를 거친다.
	 */
	public String getProxyHost() {
		return LoginFrameBase.self == null ? null : LoginFrameBase.self.proxyHost;
	}

	//------------------------------------+
	// transport                          |
	//------------------------------------+

	private String send(String request) throws Exception {
		if (mode == MODE_JVM) {
			return (String) Class.forName(JVM_SERVER).getMethod("doService", String.class).invoke(null, request);
		}
		if (hosts.length < 1) throw new IOException(getModeName());

		Exception last = null;
		for (int i = 0; i < hosts.length; i++) {
			try {
				if (mode == MODE_RMI) return ((RemoteServerInterface) Naming.lookup(hosts[i])).doServer(request);
				return sendSocket(hosts[i], request);
			} catch (IOException ex) {
				last = ex; // 다음 서버를 시도한다
			}
		}
		throw last;
	}

	private String sendSocket(String host, String request) throws Exception {
		Socket socket = new Socket(proxy());
		try {
			socket.connect(address(host, DEFAULT_PORT), timeout);
			socket.setSoTimeout(timeout);

			byte[] body = request.getBytes();
			OutputStream out = socket.getOutputStream();
			out.write((String.format("%010d", body.length) + request).getBytes());
			out.flush();

			InputStream in = socket.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) data.write(buf, 0, n);
			return unframe(data.toString());
		} finally {
			socket.close();
		}
	}

	/**
	 * 응답 틀에서 본문을 꺼낸다: 앞의 숫자(1~10자리)가 뒤에 오는 본문 길이와 맞는 곳에서 나눈다.
	 * 맞는 곳이 없으면 서버의 오류 응답(직렬화하지 않은 문구)이므로 그 글을 메시지로 예외를 던진다.
	 */
	static String unframe(String response) throws Exception {
		for (int k = 1; k <= 10 && k <= response.length(); k++) {
			if (!Character.isDigit(response.charAt(k - 1))) break;
			if (Long.parseLong(response.substring(0, k)) == response.length() - k) return response.substring(k);
		}
		throw new IOException(response);
	}

	private static Object[] readResponse(String response) throws Exception {
		if (response == null || response.length() < 1) throw new IOException(String.valueOf(response));
		ObjectInputStream in;
		try {
			in = new ObjectInputStream(new ByteArrayInputStream(XFio.dBase64(response)));
		} catch (Exception ex) {
			throw new IOException(response, ex);
		}
		try {
			return (Object[]) in.readObject();
		} finally {
			in.close();
		}
	}

	private Proxy proxy() {
		String p = getProxyHost();
		if (p == null || p.trim().length() < 1) return Proxy.NO_PROXY;
		return new Proxy(Proxy.Type.SOCKS, address(p.trim(), 1080));
	}

	/** "호스트[:포트]" 의 주소. */
	private static InetSocketAddress address(String host, int defaultPort) {
		int colon = host.lastIndexOf(':');
		if (colon < 0) return new InetSocketAddress(host, defaultPort);
		return new InetSocketAddress(host.substring(0, colon), Integer.parseInt(host.substring(colon + 1).trim()));
	}
}
