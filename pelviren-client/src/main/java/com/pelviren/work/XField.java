package com.pelviren.work;

import java.io.Serializable;

/**
 * XField : XRowSet 의 한 필드(열) 정의.
 * 이름, 자료형(java.sql.Types 값 또는 XNum.BQTY~BMNY), 길이, 편집 구분(cls), 소수 자리수와 표시형식을 가진다.
 */
public class XField implements Serializable {
  private static final long serialVersionUID = 1L;

  private String name;
  private int type;
  private int len;
  private int cls = 0;        // 편집 구분 (2: 형식리스트)
  private int decimal = 0;    // 소수 자리수
  private String format = null; // 표시형식 (null 이면 자료형에 따른 형식)

  public XField(String name, int type, int len) {
    this.name = name;
    this.type = type;
    this.len = len;
  }

  public String getName() {
    return name;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public int getLen() {
    return len;
  }

  public int getCls() {
    return cls;
  }

  public void setCls(int cls) {
    this.cls = cls;
  }

  public int getDecimal() {
    return decimal;
  }

  public String getFormat() {
    return format;
  }

  /**
   * 숫자 자료형인가 (java.sql.Types 의 정수/실수형과 XNum.BQTY~BMNY)
   * @return boolean
   */
  public boolean isNumberType() {
    switch (type) {
      case java.sql.Types.TINYINT:
      case java.sql.Types.SMALLINT:
      case java.sql.Types.INTEGER:
      case java.sql.Types.BIGINT:
      case java.sql.Types.NUMERIC:
      case java.sql.Types.DECIMAL:
      case java.sql.Types.FLOAT:
      case java.sql.Types.REAL:
      case java.sql.Types.DOUBLE:
        return true;
      default:
        return type >= XNum.BQTY && type <= XNum.BMNY;
    }
  }
}
