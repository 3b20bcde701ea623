/*
 * Exercises the static helpers of XLet through their results: joining, padding, replacing and
 * trimming text, inserting into and deleting from arrays, EAN check digits, masking, reflective
 * method calls on the nested Target, delayed calls on a Timer, and exception messages. Each test
 * builds its own Target, and Target gives the reflection tests public, private and
 * latch-signalling methods to call.
 */
package com.pelviren.work;

import static org.junit.jupiter.api.Assertions.*;

import com.pelviren.work.err.XWorkException;

import java.util.Timer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class XLetTest {

  /** 反射測試用目標物件 */
  public static class Target {
    public String name = "t";
    /**
     * Starts at 1 so that one fire() call releases the await in the timer test.
     */
    final CountDownLatch fired = new CountDownLatch(1);

    public String echo(CharSequence s) { return "<" + s + ">"; }
    public String pair(String a, String b) { return a + b; }
    public void fire() { fired.countDown(); }
    private String hidden(String s) { return "[" + s + "]"; }
  }

  @Test
  void addConcatenates() throws Exception {
    assertEquals("abcd", XLet.add("a", "b", "c", "d"));
  }

  @Test
  void fixLeftAndRightPad() throws Exception {
    assertEquals("007", XLet.getFixLeft("7", 3, "0"));
    assertEquals("ab..", XLet.getFixRight("ab", 4, "."));
    // A text already longer than the width is returned whole, not cut down to 2 characters.
    assertEquals("abcd", XLet.getFixLeft("abcd", 2, "0"));
  }

  @Test
  void addArrayInsertsAndDeleteArrayRemoves() {
    // The two inserted elements are placed starting at index 1, ahead of "d".
    String[] r = XLet.addArray(new String[] {"a", "d"}, 1, new String[] {"b", "c"});
    assertArrayEquals(new String[] {"a", "b", "c", "d"}, r);
    assertArrayEquals(new String[] {"a", "c", "d"}, XLet.deleteArray(r, 1));
  }

  @Test
  void arrayJoinTrimsWithPrefixAndSuffix() throws Exception {
    assertEquals("[a,b]", XLet.getArrayJoin(new String[] {" a ", "b"}, ",", "[", "]"));
  }

  @Test
  void replaceCountAndIgnoreCase() throws Exception {
    assertEquals("a+b-c", XLet.replace("a-b-c", "-", "+", 1));
    // With count 0 and ignore-case on, both "B" and "b" are replaced; with count 1 above, only the
    // first "-" changes.
    assertEquals("a-x-x", XLet.replace("a-B-b", "b", "x", 0, true));
  }

  @Test
  void trimCutsGivenChar() {
    assertEquals("ab", XLet.trim("--ab--", '-'));
  }

  @Test
  void eanCheckDigits() throws Exception {
    // The check digit follows the EAN rule: for 9638507, the digits in odd positions counted from
    // the right are weighted 3, giving 7*3+5*3+3*3+9*3=72, and the rest give 0+8+6=14, so the
    // total is 86 and 90-86 leaves 4.
    assertEquals("96385074", XLet.getEAN8("9638507"));
    assertEquals("4006381333931", XLet.getEAN13("400638133393"));
  }

  @Test
  void hideIdTWMasksFromSeventh() {
    assertEquals("A12345****", XLet.hideIdTW("A123456789"));
  }

  @Test
  void doClassMethodFallsBackToAssignableParameter() throws Exception {
    // echo declares a CharSequence parameter, so this call only succeeds if the lookup falls back
    // from the exact String type to an assignable parameter type.
    assertEquals("<x>", XLet.doClassMethod(new Target(), "echo", "x"));
  }

  @Test
  void doClassMethodWithAddedParam() throws Exception {
    assertEquals("ab", XLet.doClassMethod(new Target(), "pair", XMethod.addParam(new Object[] {"a"}, "b")));
  }

  /** a non-public method of the work object is run, not refused */
  @Test
  void doClassMethodRunsPrivateMethod() throws Exception {
    assertEquals("[x]", XLet.doClassMethod(new Target(), "hidden", "x"));
  }

  @Test
  void doClassMethodMissingMethod() throws Exception {
    // The last argument chooses between returning null and throwing NoSuchMethodException for a
    // method name that does not exist.
    assertNull(XLet.doClassMethod(new Target(), "missing", "x", true));
    assertThrows(NoSuchMethodException.class, () -> XLet.doClassMethod(new Target(), "missing", "x", false));
  }

  @Test
  void xMethodArrayFindsWorkIdAndRuns() throws Exception {
    XMethod[] ms = XLet.addXMethodArray(null, new Target(), "pair", new Object[] {"c", "d"}, "job1");
    assertTrue(XLet.isFindXMethod(ms, "job1"));
    assertFalse(XLet.isFindXMethod(ms, "job2"));
    // When run on the array, each XMethod's result is collected in order into the returned
    // Object[].
    assertArrayEquals(new Object[] {"cd"}, (Object[])XLet.doClassMethod((Object)ms));
  }

  @Test
  void classFieldOfObject() throws Exception {
    Target t = new Target();
    // The spaces around the field name are expected to be ignored by the lookup.
    XClassField f = XLet.getClassField(t, " name ");
    assertEquals("t", f.field.get(f.work));
  }

  @Test
  @Timeout(10)
  void delayedDoClassMethodRunsOnTimer() throws Exception {
    Target t = new Target();
    // The last argument delays the call on the returned Timer; cancelling the timer in finally
    // stops its thread even when the await fails.
    Timer timer = XLet.doClassMethod(t, "fire", null, 1);
    try {
      assertTrue(t.fired.await(5, TimeUnit.SECONDS));
    } finally {
      timer.cancel();
    }
  }

  @Test
  void exceptionMessageUsesRootCause() {
    Exception ex = new Exception("outer", new IllegalStateException("inner"));
    // The message comes from the innermost cause's toString, not from the outer exception's
    // "outer" text.
    assertEquals("java.lang.IllegalStateException: inner", XLet.getExceptionMessage(ex));
  }

  @Test
  void workExceptionMessageHasNoClassName() {
    Exception ex = new Exception(new XWorkException("boom"));
    // For a wrapped XWorkException, only its message plus a newline is expected, without the class
    // name.
    assertEquals("boom\n", XLet.getExceptionMessage(ex, false, 0));
  }
}
