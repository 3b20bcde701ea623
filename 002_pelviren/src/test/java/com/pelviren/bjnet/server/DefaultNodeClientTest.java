package com.pelviren.bjnet.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class DefaultNodeClientTest {

  @Test
  void defaultNodeClientLinksInModeOne() throws Exception {
    assertEquals(1, new DefaultNodeClient().mode);
  }
}
