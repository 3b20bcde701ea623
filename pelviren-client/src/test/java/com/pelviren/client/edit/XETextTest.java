package com.pelviren.client.edit;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.pelviren.client.system.LoginFramePos;
import com.pelviren.work.XField;

import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;
import java.sql.Types;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** XEText on a panel (needs a display: run under Xvfb) */
class XETextTest {

	@BeforeAll
	static void display() {
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (run under Xvfb)");
	}

	/** text typed into an XEText on a panel is kept, returned, and cut to the field length */
	@Test
	@Timeout(30)
	void typedTextIsKeptReturnedAndLimited() throws Exception {
		XEText[] box = new XEText[1];
		JFrame[] frame = new JFrame[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				box[0] = new XEText(new XField("name", Types.VARCHAR, 5));
				JPanel panel = new JPanel();
				panel.add(box[0]);
				frame[0] = new JFrame();
				frame[0].add(panel);
				frame[0].pack();
				frame[0].setVisible(true);
			}
			catch (Exception e) { throw new RuntimeException(e); }
		});
		try {
			XEText text = box[0];
			String typed = "hello world";
			SwingUtilities.invokeAndWait(() -> {
				for (char c : typed.toCharArray())
					text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_TYPED, System.currentTimeMillis(),
							0, KeyEvent.VK_UNDEFINED, c));
			});
			assertEquals(typed, text.getValue());

			SwingUtilities.invokeAndWait(() -> {
				try { text.doLimitCharLenAndFormat(); }
				catch (Exception e) { throw new RuntimeException(e); }
			});
			assertEquals("hello", text.getValue());
		}
		finally {
			SwingUtilities.invokeAndWait(() -> frame[0].dispose());
		}
	}

	/** clearing a number edit formats the empty value (used to throw on the blank formula prefix) */
	@Test
	@Timeout(30)
	void numberEditClears() throws Exception {
		XField amount = new XField("amount", Types.DOUBLE, 12);
		XEText[] box = new XEText[1];
		SwingUtilities.invokeAndWait(() -> {
			try { box[0] = new XEText(amount); box[0].setFormat(0, "#,##0"); }
			catch (Exception e) { throw new RuntimeException(e); }
		});
		SwingUtilities.invokeAndWait(() -> assertDoesNotThrow(() -> box[0].setValue(1)));
	}

	/** an empty formula is taken (used to throw on substring of an empty string) */
	@Test
	@Timeout(30)
	void emptyFormula() throws Exception {
		XEText[] box = new XEText[1];
		SwingUtilities.invokeAndWait(() -> {
			try { box[0] = new XEText(10); }
			catch (Exception e) { throw new RuntimeException(e); }
		});
		assertDoesNotThrow(() -> box[0].setFormula(""));
	}

	/** a field without a title is made whatever the login frame's state value */
	@Test
	@Timeout(30)
	void noTitleWithLoginState() throws Exception {
		int saved = LoginFramePos.flowFlag;
		LoginFramePos.flowFlag = 1;
		try {
			SwingUtilities.invokeAndWait(() -> assertDoesNotThrow(() -> new XEText(10)));
		}
		finally { LoginFramePos.flowFlag = saved; }
	}

	/** protected edit on and off again keeps the value */
	@Test
	@Timeout(30)
	void passCtrlOnAndOffKeepsValue() throws Exception {
		SwingUtilities.invokeAndWait(() -> assertDoesNotThrow(() -> {
			XEText text = new XEText(10);
			text.setText("abc");
			text.setPassCtrl(false);
			assertEquals("abc", text.getText());
			text.setPassCtrl(true);
			assertEquals("abc", text.getText());
		}));
	}
}
