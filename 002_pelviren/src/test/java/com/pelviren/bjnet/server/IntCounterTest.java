package com.pelviren.bjnet.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelviren.work.XMark;

import org.junit.jupiter.api.Test;

class IntCounterTest {

  @Test
  void counterOfMarkIncrementsAndResets() {
    IntCounter counter = new IntCounter(new XMark(), 5, null);
    IntCounter.increment(counter, 3);
    assertEquals(8, IntCounter.getValue(counter));
    IntCounter.setValue(counter, 1);
    IntCounter.increment(counter, -2);
    assertEquals(-1, counter.intValue());
  }
}
