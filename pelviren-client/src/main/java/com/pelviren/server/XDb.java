package com.pelviren.server;

import com.pelviren.work.XField;
import com.pelviren.work.XLet;
import com.pelviren.work.XRowSet;
import com.pelviren.work.XString;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * XDb : JDBC 데이터베이스 연결 하나와 그 위에서 수행한 SQL 의 결과를 다루는 클래스.
 * <ul>
 * <li>exeSql(..) 은 SQL 을 수행합니다. 조회이면 스크롤 가능한 ResultSet 을 첫 행에 놓아 돌려주고 rows() 는 행 수,
 *     변경이면 null 을 돌려주고 rows() 는 변경된 행 수입니다.</li>
 * <li>exeSql(sql, true) 의 ResultSet 은 그 뒤의 exeSql 로 닫히지 않고 close() 때 닫힙니다
 *     (결과를 읽는 동안 다른 SQL 을 수행할 때).</li>
 * <li>addSql(..) 로 이어 붙인 SQL 은 exeSql() 로 수행합니다.</li>
 * <li>addSqlReplace(..) 로 등록한 (찾을 문자열, 바꿀 문자열) 쌍은 이후 수행하는 모든 SQL 에 적용됩니다.</li>
 * <li>XDb 마다 제 연결을 열고 close() 때 닫습니다 (임시 테이블이 다음 요청으로 넘어가지 않게).</li>
 * </ul>
 */
public class XDb {
	private Connection con;
	private Statement stmt;
	private final ArrayList keptStmts = new ArrayList();
	private ResultSet rs;
	private int rows;
	private StringBuffer sql = new StringBuffer();
	private final ArrayList replaces = new ArrayList();
	private long sqlTime;

	/**
	 * @param url JDBC 접속 URL
	 * @param isPack 부르는 쪽의 연결 구분 (연결은 어느 쪽이든 이 객체만 씁니다)
	 */
	public XDb(String url, boolean isPack) throws Exception {
		con = DriverManager.getConnection(url);
	}

	//////////////////////////////////////////////////

	/** 수행할 SQL 을 새로 정합니다 */
	public XDb setSql(StringBuffer query) {
		sql = new StringBuffer(query);
		return this;
	}

	/** 수행할 SQL 에 이어 붙입니다 */
	public XDb addSql(String part) {
		sql.append(part);
		return this;
	}

	public XDb addSql(int part) {
		sql.append(part);
		return this;
	}

	/**
	 * 이후 수행하는 SQL 에서 바꿀 문자열 쌍을 등록합니다.
	 * @param pairs {찾을 문자열, 바꿀 문자열, 찾을 문자열, 바꿀 문자열, ...}
	 */
	public void addSqlReplace(String[] pairs) {
		for (int i = 0; i + 1 < pairs.length; i += 2) replaces.add(new String[] { pairs[i], pairs[i + 1] });
	}

	/**
	 * 임시 테이블 이름을 SQL 바꿀 문자열로 등록합니다. MS SQL Server 에서는 임시 테이블 접두어(#, 전역이면 ##)를 붙입니다.
	 * @param token SQL 에서 찾을 문자열
	 * @param table 임시 테이블 이름
	 * @param isGlobal 전역 임시 테이블 여부
	 */
	public void addTempTableReplace(String token, String table, boolean isGlobal) throws Exception {
		addSqlReplace(new String[] { token, isMSSQL() ? (isGlobal ? "##" : "#") + table : table });
	}

	//////////////////////////////////////////////////

	/** addSql/setSql 로 만든 SQL 을 수행하고 비웁니다 */
	public ResultSet exeSql() throws Exception {
		String query = sql.toString();
		sql = new StringBuffer();
		return exeSql(query, false);
	}

	public ResultSet exeSql(String query) throws Exception {
		return exeSql(query, false);
	}

	public ResultSet exeSql(StringBuffer query) throws Exception {
		return exeSql(query.toString(), false);
	}

	public ResultSet exeSql(XString query) throws Exception {
		return exeSql(query.toString(), false);
	}

	/**
	 * SQL 을 수행합니다.
	 * @param query SQL
	 * @param isKeep true 이면 결과 ResultSet 을 close() 때까지 열어 둡니다
	 * @return 조회이면 첫 행에 놓인 ResultSet, 아니면 null
	 */
	public ResultSet exeSql(String query, boolean isKeep) throws Exception {
		for (int i = 0; i < replaces.size(); i++) {
			String[] pair = (String[]) replaces.get(i);
			query = XLet.replace(query, pair[0], pair[1]);
		}
		long begin = System.currentTimeMillis();
		Statement st = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		if (isKeep) keptStmts.add(st);
		else {
			if (stmt != null) stmt.close();
			stmt = st;
		}
		rs = null;
		rows = 0;
		try {
			if (st.execute(query)) {
				rs = st.getResultSet();
				if (rs.last()) {
					rows = rs.getRow();
					rs.first();
				}
			} else {
				rows = st.getUpdateCount();
			}
		} finally {
			sqlTime = System.currentTimeMillis() - begin;
		}
		return rs;
	}

	/** 마지막 SQL 의 행 수 (조회: 결과 행 수, 변경: 변경된 행 수) */
	public int rows() {
		return rows;
	}

	/** 마지막 SQL 의 ResultSet (조회가 아니면 null) */
	public ResultSet getRs() {
		return rs;
	}

	/** 마지막 SQL 의 수행 시간 */
	public String getSqlTimerState() {
		return sqlTime + "ms";
	}

	/** 마지막 조회 결과 전체를 XRowSet 으로 (숫자형 열은 double 로) */
	public XRowSet getRowSet() throws Exception {
		return toRowSet(rs);
	}

	/** 현재 데이터베이스의 테이블 목록 (DatabaseMetaData.getTables 의 열) */
	public XRowSet getTables() throws Exception {
		ResultSet tables = con.getMetaData().getTables(con.getCatalog(), null, "%", new String[] { "TABLE" });
		try {
			return toRowSet(tables);
		} finally {
			tables.close();
		}
	}

	private static XRowSet toRowSet(ResultSet set) throws Exception {
		XRowSet rowSet = new XRowSet();
		if (set == null) return rowSet;
		ResultSetMetaData md = set.getMetaData();
		int cols = md.getColumnCount();
		XField[] fields = new XField[cols];	// 열마다 그 이름의 필드 (같은 이름이 거듭되면 처음 것)
		for (int c = 1; c <= cols; c++) {
			rowSet.insertField(new XField(md.getColumnLabel(c), md.getColumnType(c), md.getColumnDisplaySize(c)));
			fields[c - 1] = rowSet.getField(md.getColumnLabel(c));
		}
		set.beforeFirst();
		while (set.next()) {
			rowSet.insertRow();
			for (int c = 1; c <= cols; c++) {
				String name = fields[c - 1].getName();
				if (fields[c - 1].isNumberType() && set.getObject(c) != null) rowSet.setDouble(name, set.getDouble(c));
				else rowSet.setStringNull(name, set.getString(c));
			}
		}
		rowSet.setRowIndex(0);
		return rowSet;
	}

	//////////////////////////////////////////////////

	/** 데이터베이스 제품 버전 */
	public String getVersion() throws Exception {
		return con.getMetaData().getDatabaseProductVersion();
	}

	private String productName() throws Exception {
		return con.getMetaData().getDatabaseProductName();
	}

	public boolean isMYSQL() throws Exception {
		return productName().startsWith("MySQL");
	}

	public boolean isPGSQL() throws Exception {
		return productName().startsWith("PostgreSQL");
	}

	public boolean isMSSQL() throws Exception {
		return productName().startsWith("Microsoft SQL Server");
	}

	public boolean isORACLE() throws Exception {
		return productName().startsWith("Oracle");
	}

	public boolean isB2SQL() throws Exception {
		return productName().startsWith("DB2");
	}

	//////////////////////////////////////////////////

	/** 문장들과 연결을 닫습니다. 두 번 불러도 됩니다. */
	public void close() throws Exception {
		if (con == null) return;
		try {
			for (int i = 0; i < keptStmts.size(); i++) ((Statement) keptStmts.get(i)).close();
			keptStmts.clear();
			if (stmt != null) stmt.close();
			stmt = null;
			rs = null;
		} finally {
			Connection c = con;
			con = null;
			c.close();
		}
	}
}
