/*
 * Checks that XServer.doService turns an empty request into a serialized failure reply, an array
 * holding the code 1 and a message.
 */
package com.pelviren.server.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelviren.work.XFio;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

@Timeout(value = 30, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class XServerTest {

  @Test
  void unreadableRequestIsAnsweredAsFailure() throws Exception {
    Object[] response = (Object[]) XFio.serStringToObject(XServer.doService(""));
    assertEquals(1, response[0]);
    // A second call must give the same string that makeResponse builds from that message.
    assertEquals(XServer.makeResponse((String) response[1]), XServer.doService(""));
  }
}
