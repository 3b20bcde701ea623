/*
 * Tests two refusals by XServiceConfig: defaultFunctions rejects an unknown functionId with an
 * XWorkException whose message is the class name plus the function, and saveData throws when no
 * config key is given.
 */
package com.pelviren.server.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.pelviren.work.err.XWorkException;

import java.util.HashMap;

import org.junit.jupiter.api.Test;

class XServiceConfigTest {

  @Test
  void unknownFunctionIsAFunctionNameError() {
    XServiceConfig service = new XServiceConfig();
    service.functionId = "print";
    XWorkException e = assertThrows(XWorkException.class, () -> service.defaultFunctions(new HashMap()));
    assertEquals(XServiceConfig.class.getName() + ".print", e.getMessage());
  }

  @Test
  void saveWithoutConfigKeyIsRefusedBeforeAnyDatabaseWork() {
    Exception e = assertThrows(Exception.class, () -> new XServiceConfig().saveData(new HashMap()));
    // This compares the exact class, so a subclass of Exception would fail the test.
    assertEquals(Exception.class, e.getClass());
  }
}
