/*
 * Checks that an XSystemOut writes every line to the stream it wraps, and copies a line to the out
 * file only while the static isFile flag is on and isScrTemp is off.
 */
package com.pelviren.work.tool;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XSystemOutTest {

  /**
   * isFile, isScrTemp and the out file are static, so they are reset after each test to keep later
   * tests from writing into this test's file.
   */
  @AfterEach
  void reset() {
    XSystemOut.isFile = false;
    XSystemOut.isScrTemp = false;
    XSystemOut.setOutFile(null);
  }

  /** Output goes to the wrapped stream and, with isFile, is copied to the out file; not while isScrTemp. */
  @Test
  void copiesOutputToTheFile(@TempDir Path dir) throws Exception {
    ByteArrayOutputStream screen = new ByteArrayOutputStream();
    XSystemOut out = new XSystemOut(new PrintStream(screen, true, "UTF-8"));
    Path file = dir.resolve("setup.log");
    XSystemOut.setOutFile(file.toString());

    out.println("before");
    XSystemOut.isFile = true;
    out.println("copied");
    XSystemOut.isScrTemp = true;
    out.println("screen only");

    String nl = System.lineSeparator();
    assertEquals("before" + nl + "copied" + nl + "screen only" + nl, screen.toString("UTF-8"));
    assertEquals("copied" + nl, new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
  }
}
