/*
 * Runs XClient in socket mode against a one-shot loopback server. The server reads a request
 * framed as a 10-digit length plus a serialised body and keeps the decoded array. It answers with
 * {code, message, result} and closes. Code 0 must return the result map; code 1 must raise
 * XWorkException carrying the message.
 */
package com.pelviren.client.link;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.pelviren.work.XFio;
import com.pelviren.work.err.XWorkException;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * XClient 의 소켓(STM) 모드: 이 테스트가 연 loopback 서버가 XServer 의 틀로 한 번 답한다
 * (요청: 10자리 길이 + 본문, 응답: 채우지 않은 길이 + 본문 후 닫음).
 */
@Timeout(20)
class XClientTest {

	/** 요청 하나를 받아 두고 answer 를 틀에 담아 돌려주는 서버를 띄운다. */
	private static XClient serve(ServerSocket server, Object[] answer, AtomicReference<Object[]> request) {
		// Serves exactly one connection. Try-with-resources closes the socket after the reply.
		Thread t = new Thread(() -> {
			try (Socket s = server.accept()) {
				DataInputStream in = new DataInputStream(s.getInputStream());
				byte[] len = new byte[10];
				in.readFully(len);
				// The 10 length bytes are parsed as a decimal number, which sets how many body
				// bytes are read.
				byte[] body = new byte[Integer.parseInt(new String(len))];
				in.readFully(body);
				request.set((Object[]) XFio.serStringToObject(new String(body)));

				String reply = XFio.serObjectToString((Serializable) answer);
				OutputStream out = s.getOutputStream();
				// The reply length is not padded: a 57-character body goes out as "57" followed by
				// the body.
				out.write((reply.length() + reply).getBytes());
				out.flush();
			} catch (Exception e) {
				request.set(new Object[] { e });
			}
		});
		// A daemon thread still waiting in accept does not keep the JVM running.
		t.setDaemon(true);
		t.start();
		XClient client = new XClient(XClient.MODE_STM, "127.0.0.1:" + server.getLocalPort());
		client.timeout = 10000;
		return client;
	}

	@Test
	void doWorkSendsServiceFunctionAndParamAndReturnsTheResultMap() throws Exception {
		HashMap result = new HashMap();
		result.put("total", "100");
		AtomicReference<Object[]> request = new AtomicReference<>();
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			XClient client = serve(server, new Object[] { Integer.valueOf(0), null, result }, request);
			HashMap param = new HashMap();
			param.put("id", "a");

			assertEquals(result, client.doWork("sys.Memory.status", param));
			assertEquals(0, client.getErr());
		}
		// request is set before the reply is written, so it is in place once doWork has returned.
		// "sys.Memory.status" arrives split into "sys.Memory" and "status".
		assertEquals("sys.Memory", request.get()[0]);
		assertEquals("status", request.get()[1]);
		assertEquals("a", ((HashMap) request.get()[2]).get("id"));
	}

	@Test
	void failureAnswerThrowsWithTheServerCodeAndMessage() throws Exception {
		AtomicReference<Object[]> request = new AtomicReference<>();
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			XClient client = serve(server, new Object[] { Integer.valueOf(1), "no service", null }, request);

			XWorkException ex = assertThrows(XWorkException.class, () -> client.doWork("x.y", new HashMap()));
			assertEquals("no service", ex.getMessage());
			assertEquals(1, client.getErr());
			assertEquals("no service", client.getExtMsg());
		}
	}
}
