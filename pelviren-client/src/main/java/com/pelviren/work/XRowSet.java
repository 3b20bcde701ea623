package com.pelviren.work;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * XRowSet : 이름 있는 필드(XField)들과 값 행들로 이루어진 자료 묶음. 현재 행(row index)을 가리키며 읽고 쓴다.
 * <p>
 * Map 형식 (getRowSet(HashMap), new XRowSet(HashMap), getDataMap()):
 * 자료 전체가 하나의 HashMap 안에 들어 있어서, 서비스의 인자 map 이나 결과 map 에 그대로 실어 보내고
 * 직렬화할 수 있다.
 * <pre>
 *   FIELDS_KEY -&gt; XField[]              필드들 (열 순서)
 *   ROWS_KEY   -&gt; ArrayList of Object[]  행마다 열 순서대로의 값 배열 (필드보다 짧은 행은 모자란 열을 null 로 읽는다)
 * </pre>
 * map 의 다른 항목은 건드리지 않으며 getDataMap() 으로 읽을 수 있다.
 * new XRowSet(map) 은 주어진 map 자체를 쓰므로 row set 으로 바꾼 내용이 그 map 에 그대로 남는다.
 * 다른 row set 을 값으로 담을 때는 그 map 형식(getDataMap())을 담는다.
 * <p>
 * 새로 만들거나 map 에서 읽은 row set 은 첫 행(없으면 -1)을 가리킨다.
 * 필드 이름은 대소문자를 가리지 않는다.
 */
public class XRowSet implements Serializable {
  private static final long serialVersionUID = 1L;

  public static final String FIELDS_KEY = "xrowset.fields";
  public static final String ROWS_KEY = "xrowset.rows";

  private final HashMap dataMap;
  private int rowIndex;

  public XRowSet() {
    this(new HashMap());
  }

  public XRowSet(XField[] fields) {
    this();
    dataMap.put(FIELDS_KEY, fields == null ? new XField[0] : fields);
  }

  /**
   * map 형식의 row set 을 연다. 필드/행 항목이 없으면 빈 항목을 map 에 넣는다.
   * @param map HashMap
   */
  public XRowSet(HashMap map) {
    dataMap = map;
    if (!(map.get(FIELDS_KEY) instanceof XField[])) map.put(FIELDS_KEY, new XField[0]);
    if (!(map.get(ROWS_KEY) instanceof ArrayList)) map.put(ROWS_KEY, new ArrayList());
    rowIndex = rows().isEmpty() ? -1 : 0;
  }

  /**
   * 서비스의 인자/결과 map 에서 row set 을 연다 (map 이 null 이면 빈 row set)
   * @param map HashMap
   * @return XRowSet
   */
  public static XRowSet getRowSet(HashMap map) {
    return map == null ? new XRowSet() : new XRowSet(map);
  }

  /** row set 이 들어 있는 map (다른 항목 포함) */
  public HashMap getDataMap() {
    return dataMap;
  }

  // ------------------------------------------------------------------ 필드

  public XField[] getFields() {
    return (XField[]) dataMap.get(FIELDS_KEY);
  }

  public int getFieldCount() {
    return getFields().length;
  }

  private int fieldIndex(String name) {
    XField[] fs = getFields();
    for (int i = 0; i < fs.length; i++) {
      if (fs[i].getName().equalsIgnoreCase(name)) return i;
    }
    return -1;
  }

  private int column(String name) throws Exception {
    int col = fieldIndex(name);
    if (col < 0) throw new Exception("XRowSet: no field " + name);
    return col;
  }

  /** 이름의 필드 (없으면 null) */
  public XField getField(String name) {
    int col = fieldIndex(name);
    return col < 0 ? null : getFields()[col];
  }

  public boolean isFindField(String name) {
    return fieldIndex(name) > -1;
  }

  /**
   * 필드를 끝에 더한다. 같은 이름의 필드가 이미 있으면 그대로 둔다.
   * @param field XField
   */
  public void insertField(XField field) {
    if (isFindField(field.getName())) return;
    XField[] fs = getFields();
    XField[] n = Arrays.copyOf(fs, fs.length + 1);
    n[fs.length] = field;
    dataMap.put(FIELDS_KEY, n);
  }

  /**
   * 문자열(VARCHAR) 필드를 끝에 더한다.
   * @param name String 필드 이름
   * @param len int 길이
   */
  public void insertField(String name, int len) {
    insertField(new XField(name, java.sql.Types.VARCHAR, len));
  }

  // ------------------------------------------------------------------ 행

  private ArrayList rows() {
    return (ArrayList) dataMap.get(ROWS_KEY);
  }

  public int getRowCount() {
    return rows().size();
  }

  public boolean isEmpty() {
    return rows().isEmpty();
  }

  public int getRowIndex() {
    return rowIndex;
  }

  /**
   * 현재 행을 옮긴다.
   * @param row int 0 부터
   * @return 행이 있으면 true (없으면 현재 행은 그대로)
   */
  public boolean setRowIndex(int row) {
    if (row < 0 || row >= getRowCount()) return false;
    rowIndex = row;
    return true;
  }

  /** 첫 행 앞으로 (다음 next() 가 첫 행) */
  public void beforeFirst() {
    rowIndex = -1;
  }

  /** 다음 행으로, 없으면 false */
  public boolean next() {
    return setRowIndex(rowIndex + 1);
  }

  /** 빈 행을 끝에 더하고 현재 행으로 한다 */
  public void insertRow() {
    rows().add(new Object[getFieldCount()]);
    rowIndex = getRowCount() - 1;
  }

  /** 모든 행을 지운다 (필드는 남는다) */
  public void deleteRows() {
    rows().clear();
    rowIndex = -1;
  }

  /**
   * 필드 값이 value 인 첫 행을 찾아 현재 행으로 한다.
   * @return 찾으면 true (못 찾으면 현재 행은 그대로)
   */
  public boolean isFindRow(String name, String value) throws Exception {
    int col = column(name);
    for (int i = 0; i < getRowCount(); i++) {
      if (XLet.getString(cell(i, col)).equals(value)) {
        rowIndex = i;
        return true;
      }
    }
    return false;
  }

  /**
   * 필드 값의 오름차순으로 행을 정렬한다 (숫자끼리는 수로, 그 밖에는 문자열로, null 은 앞). 정렬 후 첫 행을 가리킨다.
   * @param name String 필드 이름
   */
  public void sortRow(String name) throws Exception {
    final int col = column(name);
    rows().sort((a, b) -> {
      Object x = ((Object[]) a).length > col ? ((Object[]) a)[col] : null;
      Object y = ((Object[]) b).length > col ? ((Object[]) b)[col] : null;
      if (x == null || y == null) return x == null ? (y == null ? 0 : -1) : 1;
      if (x instanceof Number && y instanceof Number)
        return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
      return XLet.getString(x).compareTo(XLet.getString(y));
    });
    rowIndex = isEmpty() ? -1 : 0;
  }

  // ------------------------------------------------------------------ 값

  private Object cell(int row, int col) {
    Object[] r = (Object[]) rows().get(row);
    return col < r.length ? r[col] : null;
  }

  private void checkRow() throws Exception {
    if (rowIndex < 0 || rowIndex >= getRowCount()) throw new Exception("XRowSet: no current row");
  }

  private Object value(int col) throws Exception {
    checkRow();
    if (col < 0 || col >= getFieldCount()) throw new Exception("XRowSet: no column " + col);
    return cell(rowIndex, col);
  }

  private void put(String name, Object value) throws Exception {
    int col = column(name);
    checkRow();
    Object[] r = (Object[]) rows().get(rowIndex);
    if (col >= r.length) {
      r = Arrays.copyOf(r, getFieldCount());
      rows().set(rowIndex, r);
    }
    r[col] = value;
  }

  public Object getObject(String name) throws Exception {
    return value(column(name));
  }

  /** 현재 행의 값을 문자열로 (null 은 "") */
  public String getString(String name) throws Exception {
    return XLet.getString(getObject(name));
  }

  public double getDouble(String name) throws Exception {
    return XLet.getDouble(getObject(name));
  }

  /** 현재 행의 col 번째(0 부터) 값 */
  public double getDouble(int col) throws Exception {
    return XLet.getDouble(value(col));
  }

  public int getInt(String name) throws Exception {
    return XLet.getInt(getObject(name));
  }

  public byte getByte(String name) throws Exception {
    return (byte) getInt(name);
  }

  /** 현재 행의 col 번째(0 부터) 값을 SQL 문자열 안에 넣을 수 있게 (XLet.getStringSql) */
  public String getStringSql(int col) throws Exception {
    return XLet.getStringSql(XLet.getString(value(col)));
  }

  /** 모든 행의 필드 값 (문자열) */
  public String[] getStringArray(String name) throws Exception {
    int col = column(name);
    String[] out = new String[getRowCount()];
    for (int i = 0; i < out.length; i++) out[i] = XLet.getString(cell(i, col));
    return out;
  }

  /**
   * 현재 행을 k 형식 문자열로 (필드마다 XLet.kWrite(이름, 값)). XLet.kRead(문자열, 이름, 기본값) 으로 다시 읽는다.
   * @return String
   */
  public String getParamString() throws Exception {
    XField[] fs = getFields();
    String out = "";
    for (int i = 0; i < fs.length; i++) {
      out = XLet.kWrite(out, fs[i].getName(), XLet.getString(value(i)));
    }
    return out;
  }

  /** 값을 문자열로 넣는다 (null 은 "") */
  public void setString(String name, String value) throws Exception {
    put(name, value == null ? "" : value);
  }

  /** 값을 문자열로 넣는다 (null 은 null 그대로) */
  public void setStringNull(String name, String value) throws Exception {
    put(name, value);
  }

  public void setByte(String name, int value) throws Exception {
    put(name, Byte.valueOf((byte) value));
  }

  public void setShort(String name, int value) throws Exception {
    put(name, Short.valueOf((short) value));
  }

  /** 논리값을 1/0 (Byte) 으로 넣는다 */
  public void setBoolean(String name, boolean value) throws Exception {
    put(name, Byte.valueOf((byte) (value ? 1 : 0)));
  }

  public void setDouble(String name, double value) throws Exception {
    put(name, Double.valueOf(value));
  }

  /** 현재 값에 더한다 */
  public void addDouble(String name, double value) throws Exception {
    setDouble(name, getDouble(name) + value);
  }
}
