package com.pelviren.e3010001.client.edit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * new ApCancel(): the string table loads, the edit frame is made, and the constructor ends at its first line
 * (ApCancel.java:72), where Integer.parseInt reads the frame base code from a hidden string that is blank here.
 * Needs a display (run under xvfb-run).
 */
@Timeout(30)
class ApCancelTest {

	@Test
	void newApCancelEndsAtTheHiddenFrameBaseCode() {
		NumberFormatException ex = assertThrows(NumberFormatException.class, ApCancel::new);
		StackTraceElement at = null;
		for (StackTraceElement e : ex.getStackTrace())
			if (e.getClassName().equals(ApCancel.class.getName())) { at = e; break; }
		assertEquals("<init>", at.getMethodName());
		assertEquals(72, at.getLineNumber());
	}
}
