package com.pelviren.work;

/**
 * XString : 조각을 이어 붙여 문장(SQL 등)을 만드는 문자열 버퍼. add 는 자기 자신을 돌려주므로 이어서 부를 수 있다.
 * 만든 문자열은 toString() 으로 얻는다.
 */
public class XString {
  private final StringBuffer buffer;

  public XString() {
    buffer = new StringBuffer();
  }

  public XString(String str) {
    buffer = new StringBuffer(str);
  }

  /** 값을 문자열로 붙인다 (String.valueOf 와 같다) */
  public XString add(Object value) {
    buffer.append(value);
    return this;
  }

  public String toString() {
    return buffer.toString();
  }
}
