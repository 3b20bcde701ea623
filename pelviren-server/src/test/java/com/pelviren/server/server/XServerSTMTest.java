/*
 * Starts one XServerSTM on a free loopback port for the whole class and talks to it over raw
 * sockets. Each test writes a request framed as a 10-digit byte count followed by the body, and
 * reads until the server closes the connection. split separates the reply's leading digits from
 * its body, and the tests compare the body with XServer.doService or the digits with the body's
 * length.
 */
package com.pelviren.server.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelviren.work.XFio;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The separate thread lets a socket read that never returns fail the test after 30 seconds instead
 * of hanging the run.
 */
@Timeout(value = 30, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class XServerSTMTest {

  @BeforeAll
  static void startServer() throws Exception {
    // Binding port 0 lets the system pick a free port, and this socket is closed before start()
    // binds the same number.
    try (ServerSocket free = new ServerSocket(0)) {
      XServerSTM.port = free.getLocalPort();
    }
    XServerSTM.host = "127.0.0.1";
    XServerSTM.start();
  }

  @AfterAll
  static void stopServer() {
    XServerSTM.stop();
  }

  /* sends one framed request and reads the reply until the server closes the connection */
  private static byte[] call(byte[] framed) throws Exception {
    try (Socket socket = new Socket("127.0.0.1", XServerSTM.port)) {
      socket.setSoTimeout(20000);
      OutputStream out = socket.getOutputStream();
      out.write(framed);
      out.flush();
      InputStream in = socket.getInputStream();
      ByteArrayOutputStream reply = new ByteArrayOutputStream();
      // The reply has no terminator, so reading until end of stream, which comes when the server
      // closes the socket, collects the whole reply.
      in.transferTo(reply);
      return reply.toByteArray();
    }
  }

  /* the reply's length field is not padded (the pad string is hidden): digits, then the body (server charset) */
  private static String[] split(byte[] reply) {
    String text = new String(reply, Charset.defaultCharset());
    int digits = 0;
    while (digits < text.length() && Character.isDigit(text.charAt(digits))) digits++;
    return new String[] {text.substring(0, digits), text.substring(digits)};
  }

  @Test
  void framedRequestIsAnsweredWithXServersAnswer() throws Exception {
    String request = XFio.serObjectToString(new Object[] {"service", "read", new HashMap()});
    byte[] body = request.getBytes(StandardCharsets.UTF_8);
    // The length field counts the UTF-8 bytes of the body, padded to ten digits by %010d, so a
    // 120-byte body gets 0000000120.
    String[] reply = split(call((String.format("%010d", body.length) + request).getBytes(StandardCharsets.UTF_8)));
    assertEquals(XServer.doService(request), reply[1]);
    assertEquals(reply[1].length(), Integer.parseInt(reply[0]));
  }

  @Test
  void headerArrivingInTwoSegmentsIsReadWhole() throws Exception {
    try (Socket socket = new Socket("127.0.0.1", XServerSTM.port)) {
      socket.setSoTimeout(20000);
      OutputStream out = socket.getOutputStream();
      // The first five header digits arrive alone and the rest 300 ms later; the expected
      // below-ten reply only comes back if the server joins both writes into one header
      // 0000000005.
      out.write("00000".getBytes(StandardCharsets.UTF_8));
      out.flush();
      Thread.sleep(300);
      out.write("00005hello".getBytes(StandardCharsets.UTF_8));
      out.flush();
      assertEquals("0", new String(socket.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
  }

  @Test
  void declaredLengthBelowTenGetsTheErrorReply() throws Exception {
    // error text and message are hidden (blank): an empty body with its length 0
    assertEquals("0", new String(call("0000000005hello".getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8));
  }

  @Test
  void replyLengthCountsBytesOfNonAsciiText() throws Exception {
    // a header of non-digits is answered with the parse error, which quotes the header
    String[] reply = split(call("\uAC00\uB098\uB2E4a".getBytes(StandardCharsets.UTF_8)));
    assertEquals(reply[1].getBytes(Charset.defaultCharset()).length, Integer.parseInt(reply[0]));
  }
}
