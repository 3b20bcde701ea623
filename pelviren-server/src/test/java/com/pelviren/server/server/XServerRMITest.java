package com.pelviren.server.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class XServerRMITest {

  @Test
  void mainEndsWhereItsCodeEndsIt() throws Exception {
    // own JVM: main ends with System.exit. With the option names blank, parseArgs takes the first
    // option for the usage request: usage printed, exit 0 (before any port or registry is used).
    Process process = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
        "-cp", System.getProperty("java.class.path"), XServerRMI.class.getName())
        .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
    process.getOutputStream().close();
    boolean ended = process.waitFor(60, TimeUnit.SECONDS);
    if (!ended) process.destroyForcibly();
    assertTrue(ended);
    assertEquals(0, process.exitValue());
  }
}
