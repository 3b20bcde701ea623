package com.pelviren.server.server;

import com.pelviren.bjnet.server.ClientSocketHandler;
import com.pelviren.work.XLet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * 이 클래스는 소켓 스레드(SocketThread) 서버입니다.
 * 받은 연결마다 ClientSocketHandler 스레드가 틀에 맞춘 요청 하나를 읽어 XServer 로 처리하고 응답한 뒤 연결을 닫습니다
 * (요청/응답 형식: XServer).
 * <pre>
 * java com.pelviren.server.server.XServerSTM [포트 [debugLevel]]
 * </pre>
 * 시동 후 콘솔에서 한 줄씩 받은 요청 문자열을 handleCommand 로 처리합니다. 콘솔 입력이 끝나도 서버는 계속 돕니다.
 */
public class XServerSTM implements Runnable {

	// [옵션 설정 목록]
	public static String host = null;	// 받을 주소 (null: 모든 주소)
	public static int port = 8503;		// 받을 포트
	public static int debugLevel = 0;	// 1보다 크면 처리 예외의 stack 을 출력

	private static final int readTimeout = 9000; // 요청을 읽는 시간 제한(ms), ClientSocketHandler 의 본문 읽기 제한과 같음

	private static ServerSocket serverSocket = null;

	private final ServerSocket listener;

	private XServerSTM(ServerSocket listener) {
		this.listener = listener;
	}

	/** 서버를 시동합니다 (연결을 받는 스레드를 시작하고 돌아옴). 이미 돌고 있으면 그대로 둡니다. */
	public static synchronized void start() throws Exception {
		if (serverSocket != null) return;
		XServer.doInit();
		ServerSocket socket = new ServerSocket();
		try {
			socket.bind(host == null ? new InetSocketAddress(port) : new InetSocketAddress(host, port));
		} catch (IOException e) {
			socket.close();
			throw e;
		}
		serverSocket = socket;
		new Thread(new XServerSTM(socket), XServerSTM.class.getName()).start();
	}

	/** 서버를 멈춥니다 (연결을 더 받지 않음). */
	public static synchronized void stop() {
		try {
			if (serverSocket != null) serverSocket.close();
		} catch (IOException e) {
		}
		serverSocket = null;
	}

	/** 연결을 받아 ClientSocketHandler 스레드에 넘깁니다. 받는 소켓이 닫히면 끝납니다. */
	public void run() {
		while (!listener.isClosed()) {
			Socket socket = null;
			try {
				socket = listener.accept();
				socket.setSoTimeout(readTimeout);
				Thread handler = new Thread(new ClientSocketHandler(socket));
				handler.setDaemon(true);
				handler.start();
			} catch (Exception e) {
				if (listener.isClosed()) break;
				System.out.print(XLet.getExceptionMessage(e, debugLevel > 1, 5));
				try {
					if (socket != null) socket.close();
				} catch (IOException e1) {
				}
			}
		}
	}

	/** 서블릿 컨테이너(XServerSTM2.init)에서 시동 */
	public static void startServlet() {
		try {
			start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 서블릿 컨테이너(XServerSTM2.destroy)에서 멈춤 */
	public static void stopServlet() {
		stop();
	}

	/**
	 * 콘솔 입력 한 줄을 처리합니다: 요청 문자열로 XServer 에서 수행하고 응답을 출력합니다 (빈 줄은 건너뜀).
	 * @param input 콘솔 입력
	 */
	public static void handleCommand(String input) throws Exception {
		String request = input.trim();
		if (request.length() > 0) System.out.println(XServer.doService(request));
	}

	public static void main(String[] args) throws Exception {
		if (args.length > 0) port = Integer.parseInt(args[0]);
		if (args.length > 1) debugLevel = Integer.parseInt(args[1]);

		start();
		System.out.println(XLet.add(XServer.getServerSiteIdString(), " ", XServer.getTime(), " ", String.valueOf(port)));

		BufferedReader buffer = new BufferedReader(new InputStreamReader(System.in));
		String input;
		while ((input = buffer.readLine()) != null) {
			try {
				handleCommand(input);
			} catch (Exception e) {
				System.out.print(XLet.getExceptionMessage(e, true, 5));
			}
		}
	}
}
