package com.pelviren.work.err;

import com.pelviren.work.XLet;

/** <u>Class XWorkException</u> - 工作例外（給使用者的工作訊息）
 */
public class XWorkException extends Exception {

  private static final long serialVersionUID = 1L;

  private final boolean isServer;   //是否於伺服端產生
  private final boolean isError;    //是否為程式錯誤（否則為工作提示）

  /** 以訊息建立工作例外（工作提示，非程式錯誤）
   * @param message 訊息
   */
  public XWorkException(String message) {
    super(message);
    this.isServer = !XLet.isClientMode();
    this.isError = false;
  }

  /** 是否於伺服端產生
   * @return true-伺服端 false-客戶端
   */
  public boolean isServer() {
    return isServer;
  }

  /** 是否為程式錯誤
   * @return true-錯誤 false-工作提示
   */
  public boolean isError() {
    return isError;
  }
}
