/*
 * Checks getConnString on four URL forms: a path after the host and port, a host with no path, a
 * databaseName property, and an H2 name ending at its first semicolon. In each case the text after
 * the name is kept.
 */
package com.pelviren.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class XSqlTest {

  @Test
  void connStringNamesTheCustomerDatabaseInEachUrlForm() throws Exception {
    assertEquals("jdbc:mysql://h:3306/cus?useSSL=false", XSql.getConnString("jdbc:mysql://h:3306/sys?useSSL=false", "cus"));
    assertEquals("jdbc:postgresql://h/cus", XSql.getConnString("jdbc:postgresql://h", "cus"));
    assertEquals("jdbc:sqlserver://h;databaseName=cus;user=u", XSql.getConnString("jdbc:sqlserver://h;databaseName=sys;user=u", "cus"));
    assertEquals("jdbc:h2:mem:cus;DB_CLOSE_DELAY=-1", XSql.getConnString("jdbc:h2:mem:sys;DB_CLOSE_DELAY=-1", "cus"));
  }
}
