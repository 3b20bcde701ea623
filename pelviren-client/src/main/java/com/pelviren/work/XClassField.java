package com.pelviren.work;

import java.lang.reflect.Field;

/** <u>Class XClassField</u> - 類別欄位與其所屬物件（由 XLet.getClassField 取得）
 */
public class XClassField {

  public final Field field;    //欄位
  public final Object work;    //欄位所屬物件（static 欄位時可為類別名稱）

  /** 建立 XClassField
   * @param field 欄位
   * @param work 欄位所屬物件或類別名稱字串
   */
  public XClassField(Field field, Object work) {
    this.field = field;
    this.work = work;
  }
}
