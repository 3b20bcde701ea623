package com.pelviren.work.tool;

/** <u>Class XSystemOut</u> - 系統輸出設定
 */
public class XSystemOut {

  /** 暫時輸出至螢幕（伺服器主控台訊息輸出期間設為 true） */
  public static boolean isScrTemp;
}
