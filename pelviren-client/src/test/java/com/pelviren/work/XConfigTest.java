/*
 * Loads name=value lines from a UTF-8 stream, trimming spaces around the separator. put stores its
 * default when the value is empty. getString falls back to its given default for a missing name.
 */
package com.pelviren.work;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.jupiter.api.Test;

class XConfigTest {

  @Test
  void loadsNameValueLinesAndPutsDefaultsForEmptyValues() throws Exception {
    XConfig config = new XConfig();
    config.load(new ByteArrayInputStream("db = jdbc:h2:mem:x\nname=\uD55C\uAE00\n".getBytes("UTF-8")), "UTF-8");
    config.put("code", "", "none");
    config.put("name2", "v", "none");
    assertEquals("jdbc:h2:mem:x", config.getString("db", null));
    assertEquals("\uD55C\uAE00", config.getString("name", null));
    assertEquals("none", config.getString("code", null));
    assertEquals("v", config.getString("name2", null));
    assertEquals("d", config.getString("missing", "d"));
  }
}
