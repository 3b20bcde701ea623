package com.pelviren.work;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.pelviren.client.edit.XEText;

import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.jupiter.api.Test;

class XNumTest {

  /** The class loads (its string decoder returns on empty literals) and reads grouped numbers. */
  @Test
  void loadsAndParsesGroupedNumber() {
    double d = assertTimeoutPreemptively(Duration.ofSeconds(10), () -> XNum.parseDouble(" 1,234.50 "));
    assertEquals(1234.5, d, 0);
  }

  /**
   * * / % are worked left to right before + and -.
   * getCompute stops earlier on hidden strings, so its expression step is called directly.
   */
  @Test
  void multiplicativeOperatorsLeftToRight() throws Exception {
    Method eval = XNum.class.getDeclaredMethod("evalExpression", String.class);
    eval.setAccessible(true);
    assertEquals(1.0, (double) eval.invoke(null, "8/4/2"), 1e-9);
    assertEquals(2.0, (double) eval.invoke(null, "2*3%4"), 1e-9);
    assertEquals(6.0, (double) eval.invoke(null, "10-6/3*2"), 1e-9);
  }

  /** a Double of ten million or more is formatted as its value, not as its exponent text */
  @Test
  void formatEditLargeDouble() throws Exception {
    XNum num = new XNum();
    XEText et = new XEText(10);
    et.setFormat(10, "#,##0.##########"); // ten decimals: the rounding step (hidden point) keeps the value
    assertEquals(num.format(et, 12345678.0), num.format(et, (Object) Double.valueOf(12345678.0)));
  }
}
