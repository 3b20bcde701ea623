/*
 * Runs XDb against an in-memory H2 database. The cases cover placeholder replacement and appended
 * SQL values, row counts, result sets kept open, row-set copies of results and the table list.
 * DB_CLOSE_DELAY=-1 keeps the named database alive across XDb instances, so tables from one case
 * remain for the others.
 */
package com.pelviren.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelviren.work.XRowSet;

import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

class XDbTest {
  private static final String URL = "jdbc:h2:mem:xdbtest;DB_CLOSE_DELAY=-1";

  @Test
  void updatesCountRowsAndQueriesStandOnTheFirstRow() throws Exception {
    XDb db = new XDb(URL, true);
    try {
      // Each later SQL text has #T# replaced by item.
      db.addSqlReplace(new String[] {"#T#", "item"});
      assertNull(db.exeSql("create table #T# (code varchar(10), qty int)"));
      // rows() gives 2 here, the insert's update count. After the select below it gives 1, the
      // number of rows returned.
      db.exeSql("insert into #T# values ('a', 3), ('b', 5)");
      assertEquals(2, db.rows());
      // addSql joins the text and the number 4 into "where qty > 4", leaving only b. getString
      // works without next() because the result is already on its first row.
      ResultSet rs = db.addSql("select code, qty from #T# where qty > ").addSql(4).exeSql();
      assertEquals(1, db.rows());
      assertEquals("b", rs.getString(1));
      db.exeSql(new StringBuffer("select qty from #T# order by code"));
      XRowSet rowSet = db.getRowSet();
      assertEquals(2, rowSet.getRowCount());
      assertEquals(3.0, rowSet.getDouble("qty"));
    } finally {
      db.close();
    }
  }

  @Test
  void keptResultSetStaysOpenWhileOtherSqlRuns() throws Exception {
    XDb db = new XDb(URL, false);
    try {
      db.exeSql("create table if not exists kept (n int)");
      db.exeSql("insert into kept values (1), (2)");
      // The true flag keeps this result set open, while the plain one below is closed by the next
      // exeSql.
      ResultSet kept = db.exeSql("select n from kept order by n", true);
      ResultSet plain = db.exeSql("select count(*) from kept");
      db.exeSql("select 1");
      assertFalse(kept.isClosed());
      assertTrue(plain.isClosed());
      assertEquals(1, kept.getInt(1));
      assertTrue(kept.next());
      assertEquals(2, kept.getInt(1));
    } finally {
      db.close();
    }
  }

  /** the table list; a repeated column label puts each value in its own field. */
  @Test
  void tablesAndRepeatedLabels() throws Exception {
    XDb db = new XDb(URL, true);
    db.exeSql("create table listed (x int, y varchar(5))");
    db.exeSql("insert into listed values (1, 'a')");
    // The repeated x column is merged, which leaves 2 fields.
    db.exeSql("select x, y, x from listed");
    XRowSet rows = db.getRowSet();
    assertEquals(2, rows.getFieldCount());
    assertEquals(1.0, rows.getDouble("x"));
    assertEquals("a", rows.getString("y"));
    // H2 stores unquoted names in upper case, hence LISTED.
    assertTrue(db.getTables().isFindRow("TABLE_NAME", "LISTED"));
    db.close();
  }
}
