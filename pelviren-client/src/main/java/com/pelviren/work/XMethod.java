package com.pelviren.work;

/** <u>Class XMethod</u> - 記錄要執行的物件函式（供 XLet.doClassMethod 執行）
 */
public class XMethod {

  public Object work;          //程式物件或類別名稱
  public String fun;           //函數名稱
  public Object param;         //函數參數物件（陣列時依序為各參數）
  public String workMethod;    //工作 id

  /** 建立 XMethod
   * @param work 程式物件或類別名稱字串
   * @param fun 函數名稱
   * @param param 函數的參數物件
   * @param workMethod 工作 id
   */
  public XMethod(Object work, String fun, Object param, String workMethod) {
    this.work = work;
    this.fun = fun;
    this.param = param;
    this.workMethod = workMethod;
  }

  /** 建立不帶工作 id 的 XMethod
   * @param work 程式物件或類別名稱字串
   * @param fun 函數名稱
   * @param param 函數的參數物件
   */
  public XMethod(Object work, String fun, Object param) {
    this(work, fun, param, null);
  }

  /** 執行函式，於原參數後加上本次的額外參數
   * @param extra 額外參數
   * @return 回傳物件
   */
  public Object exec(Object extra) throws Exception {
    return XLet.doClassMethod(work, fun, addParam(XLet.getObjectArray(param), extra));
  }

  /** 判斷是否為指定 id 的工作
   * @param findId 要尋找的 workId
   * @return true-相同 false-不同
   */
  public boolean isWorkId(String findId) {
    return workMethod != null && workMethod.equals(findId);
  }

  /** 於參數陣列後加上額外參數（額外參數為陣列時逐一加入）
   * @param args 參數陣列
   * @param extra 額外參數
   * @return 新的參數物件陣列
   */
  public static Object addParam(Object[] args, Object extra) {
    return XLet.addArray(args, XLet.getObjectArray(extra));
  }
}
