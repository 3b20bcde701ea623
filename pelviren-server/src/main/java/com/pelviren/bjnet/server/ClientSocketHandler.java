/*
 * Serves one client connection per run: it reads a header plus a 10-character length field, reads
 * that many body bytes, passes the body to XServer.handleRequest and writes the answer back with
 * the same framing. The constructor only stores the socket, and run closes it at the end, so each
 * instance handles a single request. Six message strings are restored at class load from
 * XOR-encoded literals and reused for framing, errors and logging.
 */
package com.pelviren.bjnet.server;

import com.pelviren.server.server.XServer;
import com.pelviren.server.server.XServerSTM;
import com.pelviren.work.XFio;
import com.pelviren.work.XLet;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * ClientSocketHandler : 클라이언트 소켓 스레드를 통해서 요청을 처리하는 핸들러 클래스...
 */
public final class ClientSocketHandler implements Runnable {
    /**
     * headerLength : 메시지 앞에 붙는 헤더 문자열(messages[5])의 길이...
     */
    private final static int headerLength;
    /**
     * socket : 클라이언트와 연결될 소켓 ...
     */
    public Socket socket = null;
    /**
     * input : 입력 스트림...
     */
    private InputStream input = null;
    /**
     * output : 출력 스트림...
     */
    private OutputStream output = null;
    private static String[] messages;

    static {
        String[] decoded = new String[6];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        decoded[5] = decode("");
        messages = decoded;
        // headerLength is fixed once at class load from the restored header string, so the read in
        // run and the prefix written by sendLine agree on its size.
        headerLength = messages[5].length();
    }

    /* XOR 키로 인코딩된 문자열을 복원 (빈 문자열은 빈 문자열) */
    private static String decode(String encoded) {
        // Each character is XORed with a key chosen by its index modulo 5, so index 7 uses the
        // third key, 64; the empty check returns early because the do-while would otherwise index
        // a missing character.
        char[] chars = encoded.toCharArray();
        if (chars.length == 0) return "";
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 31;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 64;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 55;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    /**
     * ClientSocketHandler : 생성자...
     */
    public ClientSocketHandler(Socket socket) throws Exception {
        super();
        this.socket = socket;
    }

    public final void run() {
        try {
            try {
                input = socket.getInputStream();
                /* 10은 본문 길이에 대한 부분 */
                byte[] headerBytes = new byte[headerLength + 10];
                // readNBytes blocks until the header and length field are read or the stream ends.
                input.readNBytes(headerBytes, 0, headerBytes.length);
                // The length field sits right after the header, so the text "0000000128" yields
                // 128; a non-numeric field throws NumberFormatException, which the outer catch
                // turns into an error reply.
                int byteLength = Integer.parseInt(new String(headerBytes, headerLength, 10));
                if (byteLength < 10) {
                    // A length under 10 is rejected with one of the restored messages, which the
                    // catch below sends back to the client.
                    throw new Exception(messages[4]);
                }
                try {
                    String body = XFio.readRemoteBufferData(input, byteLength, 9000, 1024);
                    body = XServer.handleRequest(body);
                    sendLine(body);
                } catch (SocketTimeoutException e) {
                    sendLine(XServer.makeResponse(messages[3]));
                }
            } catch (Exception e) {
                String message = e.getMessage();
                // With debugLevel above 1 the full stack trace is printed; otherwise a one-line
                // log joins two restored messages, the exception message and XServer.getTime().
                if (XServerSTM.debugLevel > 1) {
                    e.printStackTrace();
                } else {
                    System.out.println(new StringBuffer(messages[1]).append(message).append(messages[0])
                            .append(XServer.getTime()).toString());
                }
                try {
                    // The client still receives a framed reply carrying the exception message; a
                    // failure while sending it is ignored because the connection is closed next.
                    sendLine(new StringBuffer().append(messages[2]).append(message).toString());
                } catch (Exception e1) {
                }
            }
        } finally {
            /* Clean-up */
            try {
                // Cleanup runs in finally so the socket is released on success, error and timeout
                // alike, and each close has its own try so one failure does not skip the other.
                if (socket != null) {
                    socket.close();
                }
                socket = null;
            } catch (Exception e) {
            }
            try {
                if (output != null) {
                    output.close();
                }
                output = null;
            } catch (Exception e) {
            }
        }
    }

    private void sendLine(String message) throws Exception {
        // The output stream is opened on the first send and kept in the field so the finally block
        // in run can close it.
        if (output == null) output = socket.getOutputStream();
        // The frame is the header, then the byte length formatted by XLet.getFixLeft with width
        // 10, then the text; the count comes from getBytes(), so multibyte text gives a number
        // larger than its character count.
        message = XLet.add(messages[5], XLet.getFixLeft(message.getBytes().length, 10), message);
        output.write(message.getBytes());
        output.flush();
    }
}
