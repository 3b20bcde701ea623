/*
 * Checks the record-bound edit frame's jobs one test at a time: loading a record through a socket
 * server, switching components by work name, filling a detail grid from chosen rows, the grid
 * calling back into its frame, and placing edits in the layout. The serve helper stands in for the
 * server, and moveRecord's requests reach it on the client's default port. The DetailFrame
 * subclass logs each hook call in seen, so one test can check the order in which the grid calls
 * its frame.
 */
package com.pelviren.e3010001.client.edit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelviren.client.XLayout;
import com.pelviren.client.edit.XEGrid;
import com.pelviren.client.edit.XEGridColumn;
import com.pelviren.client.edit.XEText;
import com.pelviren.client.gui.XFrameEditII;
import com.pelviren.client.link.XClient;
import com.pelviren.work.XField;
import com.pelviren.work.XFio;
import com.pelviren.work.XRowSet;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The jobs of the record-bound edit frame that ApCancel rests on, with names of this test's own
 * (no hidden string). Needs a display (run under xvfb-run); the server is this test's socket on the client's default port.
 */
@Timeout(30)
class XFrameEditIITest {

	/** Answers each request in turn with a result map in the XServer frame and keeps the requests. */
	private static Thread serve(ServerSocket server, HashMap[] answers, List<Object[]> requests) {
		// Accepts one connection per answer, so the number of answers equals the number of
		// requests the test expects.
		Thread t = new Thread(() -> {
			for (HashMap answer : answers) {
				try (Socket s = server.accept()) {
					DataInputStream in = new DataInputStream(s.getInputStream());
					// The request starts with a fixed 10-byte length, which Integer.parseInt reads
					// as a decimal number, followed by that many bytes of serialized body.
					byte[] len = new byte[10];
					in.readFully(len);
					byte[] body = new byte[Integer.parseInt(new String(len))];
					in.readFully(body);
					// Each request is an Object array; the tests read index 0 as the service id, 1
					// as the work name and 2 as the parameter map.
					requests.add((Object[]) XFio.serStringToObject(new String(body)));
					// The reply array carries 0, null and the answer map, and is sent after its
					// own length written as decimal text.
					String reply = XFio.serObjectToString((Serializable) new Object[] { Integer.valueOf(0), null, answer });
					OutputStream out = s.getOutputStream();
					out.write((reply.length() + reply).getBytes());
					out.flush();
				} catch (Exception e) {
					// A failed exchange is stored as a one-element array, so it shows up in the
					// later assertions on requests instead of being lost.
					requests.add(new Object[] { e });
				}
			}
		});
		// As a daemon, a thread still waiting in accept cannot keep the JVM alive after the test.
		t.setDaemon(true);
		t.start();
		return t;
	}

	/**
	 * "no" is VARCHAR of length 12 and "memo" VARCHAR of length 20; the first test expects "no" to
	 * become the frame's idField.
	 */
	private static XField[] itemFields() {
		return new XField[] { new XField("no", Types.VARCHAR, 12), new XField("memo", Types.VARCHAR, 20) };
	}

	@Test
	void moveRecordLoadsTheRecordFromTheServerAndAnEmptyAnswerIsANewRecord() throws Exception {
		XRowSet found = new XRowSet(itemFields());
		found.insertRow();
		found.setString("no", "A-00001");
		found.setString("memo", "first");
		XRowSet none = new XRowSet(itemFields());

		List<Object[]> requests = new ArrayList<>();
		// The socket has to be bound before the frame's first request.
		try (ServerSocket server = new ServerSocket(XClient.DEFAULT_PORT)) {
			Thread t = serve(server, new HashMap[] { found.getDataMap(), none.getDataMap() }, requests);

			XFrameEditII frame = new XFrameEditII();
			frame.serviceClassId = "svc";
			frame.mainRs = new XRowSet(itemFields());
			HashMap params = new HashMap();
			params.put("opener", "x");
			// The parameters given here travel with each later request, which is why "opener" is
			// checked in the first request's map.
			frame.doWorkDefault(params, frame);
			XEText no = new XEText("No", 12, frame, "no");
			XEText memo = new XEText("Memo", 20, frame, "memo");
			// Building an XEText with the frame and a field name registers it, so getXEdit finds
			// the same object.
			assertSame(no, frame.getXEdit("no"));
			assertEquals("no", frame.idField);
			assertEquals(12, no.getField().getLen());

			// The first answer holds a stored row, so the edits show the server's "A-00001" rather
			// than the asked "A-1", and memo is not marked changed.
			frame.moveRecord("load", "A-1");
			assertEquals("A-00001", no.getValue());
			assertEquals("first", memo.getValue());
			assertFalse(memo.isChange());

			// The empty answer counts as a new record: the id edit keeps the asked value and memo
			// is blank.
			frame.moveRecord("load", "B-7");
			assertEquals("B-7", no.getValue());
			assertEquals("", memo.getValue());
			frame.dispose();
			t.join(5000);
		}
		assertEquals(2, requests.size());
		Object[] first = requests.get(0);
		assertEquals("svc", first[0]);
		assertEquals("load", first[1]);
		assertEquals("A-1", ((HashMap) first[2]).get("no"));
		assertEquals("x", ((HashMap) first[2]).get("opener"));
		assertEquals("B-7", ((HashMap) requests.get(1)[2]).get("no"));
	}

	@Test
	void changedWorkSwitchesTheEditMapComponents() throws Exception {
		XFrameEditII frame = new XFrameEditII();
		frame.doWorkDefault(new HashMap(), frame);
		JButton save = new JButton("save");
		XEText code = new XEText("Code", 9, frame, "code");
		frame.editMap.put(save, "edit,new");
		frame.editMap.put(code, "edit");

		// editMap values list work names separated by commas; a component is enabled only while
		// the current work name is in its list, so "edit" turns on both.
		frame.doWorkBarChangeWorkName("edit", "");
		assertEquals("edit", frame.workName);
		assertTrue(save.isEnabled());
		assertTrue(code.isEnable());

		frame.doWorkBarChangeWorkName("view", "edit");
		assertEquals("view", frame.workName);
		assertFalse(save.isEnabled());
		assertFalse(code.isEnable());
		frame.dispose();
	}

	@Test
	void chosenRowsGoToTheNextEmptyGridRowsAsReferences() throws Exception {
		XFrameEditII frame = new XFrameEditII();
		XField[] fields = itemFields();
		XEGridColumn[] columns = frame.adjustDetailGridColumn(new XRowSet(fields),
				new XEGridColumn[] { new XEGridColumn("No", new XEText(fields[0]), 12, 0) });
		// Only "no" has a column, so the header's other field is added as a hidden column, giving
		// 2.
		assertEquals(2, columns.length); // the header's memo field is kept in a hidden column
		XEGrid grid = new XEGrid("", columns, 3, 5, frame, "items");
		grid.makeWorking();

		XRowSet chosen = new XRowSet(fields);
		for (String no : new String[] { "A-1", "A-2" }) {
			chosen.insertRow();
			chosen.setString("no", no);
			chosen.setString("memo", "m" + no);
		}
		// The first call fills rows 0 and 1; after deleteRows the second call puts "A-3" into the
		// next empty row, 2, so the grid ends with 3 rows.
		frame.exeDetailItemView_display(grid, chosen);
		chosen.deleteRows();
		chosen.insertRow();
		chosen.setString("no", "A-3");
		frame.exeDetailItemView_display(grid, chosen);

		XRowSet rows = new XRowSet((HashMap) grid.getValue());
		assertEquals(3, rows.getRowCount());
		rows.setRowIndex(1);
		assertEquals("mA-2", rows.getString("memo"));
		rows.setRowIndex(2);
		assertEquals("A-3", rows.getString("no"));
		assertTrue(grid.isCheckReference("no"));
		frame.dispose();
	}

	/** A frame of the test's own with the detail grid's three hooks, as ApCancel defines them. */
	public static class DetailFrame extends XFrameEditII {
		/**
		 * Records each hook call in order, for example "change memo 0 bad".
		 */
		final List<String> seen = new ArrayList<>();

		public DetailFrame() throws Exception {
		}

		/**
		 * Returning false rejects the typed value: the cell keeps its old value and no change
		 * action runs.
		 */
		public boolean exeDetailChangeValue(XEGrid grid, String colName, int row, int col) throws Exception {
			String typed = String.valueOf(grid.getColumn(colName).editor.getValue());
			seen.add("change " + colName + " " + row + " " + typed);
			return !typed.equals("bad");
		}

		public void doLinkEditClassId(XEGrid grid, int row, String wickno) {
			seen.add("link " + grid.linkEditClassId + " " + row + " " + wickno);
		}

		public void changed() {
			seen.add("changed");
		}

		/**
		 * Runs before the chosen rows enter the grid, which is why the log reads "rows 1 before
		 * 0".
		 */
		public void exeDetailReturnRsWork(XRowSet rs, XEGrid grid) throws Exception {
			seen.add("rows " + rs.getRowCount() + " before " + new XRowSet((HashMap) grid.getValue()).getRowCount());
		}
	}

	@Test
	void detailGridAsksTheFrameOnChangeDoubleClickAndReferenceRows() throws Exception {
		DetailFrame frame = new DetailFrame();
		XField[] fields = itemFields();
		XEGrid grid = new XEGrid("", new XEGridColumn[] { new XEGridColumn("No", null, fields[0], 12, 0),
				new XEGridColumn("Memo", new XEText(fields[1]), 20, 0) }, 3, 5, frame, "items");
		grid.makeWorking();
		grid.setReturnRsAfterAction(frame, "exeDetailReturnRsWork", grid);
		grid.setLinkEditClassId("linked");
		grid.addChangeValueAction(frame, "changed", null);

		XRowSet chosen = new XRowSet(fields);
		chosen.insertRow();
		chosen.setString("no", "A-1");
		chosen.setString("memo", "old");
		frame.exeDetailItemView_display(grid, chosen);
		assertEquals("rows 1 before 0", frame.seen.get(0));

		// The grid's second child is the scroll pane that wraps the table.
		JTable table = (JTable) ((JScrollPane) grid.getComponent(1)).getViewport().getView();
		for (String typed : new String[] { "bad", "good" }) {
			assertTrue(table.editCellAt(0, 1));
			grid.getColumn("memo").editor.setValue(typed);
			table.getCellEditor().stopCellEditing();
			assertEquals(typed.equals("bad") ? "old" : typed, new XRowSet((HashMap) grid.getValue()).getString("memo"));
		}
		// the rejected value ran no change action; the editor still held each typed value when asked
		assertEquals(List.of("change memo 0 bad", "change memo 0 good", "changed"), frame.seen.subList(1, 4));

		Rectangle cell = table.getCellRect(0, 0, true);
		// A click count of 2 on row 0, column 0 makes the double-click that opens the linked work
		// with that row's value "A-1".
		table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 2, cell.y + 2, 2, false));
		assertEquals("link linked 0 A-1", frame.seen.get(4));
		frame.dispose();
	}

	@Test
	void layoutPlacesAnEditRightOfAndBelowAnother() throws Exception {
		XFrameEditII frame = new XFrameEditII();
		XLayout lay = frame.xlay;
		XEText a = new XEText("A", 10, frame, "a");
		XEText b = new XEText("B", 10, frame, "b");
		XEText c = new XEText("C", 10, frame, "c");
		lay.add(a, 0, 0);
		// Gap "7" puts b's label 7 pixels right of a's edge, with b itself to the right of its
		// label.
		lay.addH(a, b, "7", "");
		lay.addV(a, c, 0, 0);

		assertEquals(a.getX() + a.getWidth() + 7, b.getTipLabel().getX());
		assertTrue(b.getX() > b.getTipLabel().getX());
		assertEquals(a.getY(), b.getY());
		assertEquals(a.getX(), c.getX());
		// c starts at a's left edge, one ROW_GAP below a.
		assertEquals(a.getY() + a.getHeight() + XLayout.ROW_GAP, c.getY());
		assertTrue(c.getTipLabel().getX() + c.getTipLabel().getWidth() <= c.getX());
		frame.dispose();
	}
}
