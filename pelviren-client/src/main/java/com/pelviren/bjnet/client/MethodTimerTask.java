package com.pelviren.bjnet.client;

import com.pelviren.work.XLet;

import java.util.TimerTask;

/** 排程工作：時間到時以 XLet.doClassMethod 執行指定物件的函式
 */
public class MethodTimerTask extends TimerTask {

  private final Object work;
  private final String fun;
  private final Object param;

  /** 建立排程工作
   * @param work 類別object或是類別名稱字串
   * @param fun 函數名稱
   * @param param 函數的參數物件
   */
  public MethodTimerTask(Object work, String fun, Object param) {
    this.work = work;
    this.fun = fun;
    this.param = param;
  }

  public void run() {
    try {
      XLet.doClassMethod(work, fun, param);
    }
    catch (Exception ex) {
      XLet.debugEvent(ex);
    }
  }
}
