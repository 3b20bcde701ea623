package com.pelviren.server.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.pelviren.work.XFio;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

@Timeout(value = 30, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class XServerTest {

  @Test
  void jvmServiceReturnsXServersAnswer() throws Exception {
    String request = XFio.serObjectToString(new Object[] {"service", "read", null});
    String answer = XServerJVM.doService(request);
    assertEquals(XServer.doService(request), answer);
    // the session needs the request's user map: a failure answer {1, message, null}
    Object[] response = (Object[]) XFio.serStringToObject(answer);
    assertEquals(1, response[0]);
    assertNull(response[2]);
  }

  @Test
  void unreadableRequestIsAnsweredAsFailure() throws Exception {
    Object[] response = (Object[]) XFio.serStringToObject(XServer.doService(""));
    assertEquals(1, response[0]);
    assertEquals(XServer.makeResponse((String) response[1]), XServer.doService(""));
  }
}
