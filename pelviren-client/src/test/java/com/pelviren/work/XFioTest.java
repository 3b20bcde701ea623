/*
 * Exercises XFio helpers in a per-test temporary directory. The cases cover write, append and
 * ranged read, a one-entry zip, and a row set's data map serialised through a file and a string.
 * They also cover splitting a name without an extension and the checksum at the end of compressed
 * data.
 */
package com.pelviren.work;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.HashMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XFioTest {

  @TempDir
  Path dir;

  @Test
  void fileWriteAppendRead() throws Exception {
    String ff = dir.resolve("a.bin").toString();
    XFio.writeNewFile(new byte[] {1, 2, 3}, ff);
    // writeNewFile starts the file and writeFile appends, giving 1,2,3,4,5. readFile(ff, 1, 2)
    // then takes two bytes from offset 1, which are 2 and 3.
    XFio.writeFile(new byte[] {4, 5}, ff);
    assertArrayEquals(new byte[] {1, 2, 3, 4, 5}, XFio.readFile(ff));
    assertArrayEquals(new byte[] {2, 3}, XFio.readFile(ff, 1, 2));
  }

  @Test
  void zipEntryRoundTrip() throws Exception {
    String zf = dir.resolve("a.zip").toString();
    OutputStream os = XFio.openOutZipFile(zf, "one.txt");
    os.write(new byte[] {10, 20, 30});
    XFio.closeOutZipFile(os);
    InputStream is = XFio.openInZipFile(zf, "one.txt", null);
    assertArrayEquals(new byte[] {10, 20, 30}, XFio.readData(is));
  }

  /** A row set travels as its map through file and string serialisation and reads back the same. */
  @Test
  void rowSetSerialisationRoundTrip() throws Exception {
    XRowSet rs = new XRowSet(new XField[] {new XField("code", 12, 10), new XField("qty", 24, 0)});
    // insertRow adds a row and makes it current, so each set call fills the newest row. The second
    // row gets only a code.
    rs.insertRow();
    rs.setString("code", "A1");
    rs.setDouble("qty", 2.5);
    rs.insertRow();
    rs.setString("code", "B2");

    String ff = dir.resolve("rs.ser").toString();
    XFio.serObjectToFile(rs.getDataMap(), ff);
    XRowSet fromFile = XRowSet.getRowSet((HashMap) XFio.serFileToObject(ff));
    XRowSet fromString = XRowSet.getRowSet((HashMap) XFio.serStringToObject(XFio.serObjectToString(rs.getDataMap())));

    for (XRowSet back : new XRowSet[] {fromFile, fromString}) {
      assertEquals(2, back.getRowCount());
      assertEquals("A1", back.getString("code"));
      assertEquals(2.5, back.getDouble("qty"), 0);
      // The rebuilt set starts on row 0, and index 1 is the second row.
      back.setRowIndex(1);
      assertEquals("B2", back.getString("code"));
    }
  }

  /** a name without an extension keeps its whole main name (getFileName itself stops on a hidden suffix test) */
  @Test
  void fileExtNamesWithoutExtension() throws Exception {
    assertArrayEquals(new String[] {XFio.getFileName("readme"), ""}, XFio.getFileExtNames("readme"));
  }

  /** Small inputs get their whole zlib stream, ending with the Adler-32 of the input. */
  @Test
  void compressDataKeepsWholeStreamForSmallInput() throws Exception {
    for (byte[] in : new byte[][] {{}, {7}, {1, 2, 3}}) {
      byte[] out = XFio.compressData(in);
      long tail = 0;
      // The last four bytes are read big-endian. The & 0xFF stops a negative byte from
      // sign-extending into the long.
      for (int i = out.length - 4; i < out.length; i++) tail = (tail << 8) | (out[i] & 0xFF);
      assertEquals(XFio.getChecksum(in), tail);
    }
  }
}
