package com.pelviren.client;

import java.awt.Component;
import java.awt.Toolkit;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;

/** <u>Class XMessage</u> - 客戶端訊息視窗
 */
public class XMessage {

  private static XMessage self;

  /** 訊息視窗的父元件與預設標題 */
  private Component parent = null;
  private String title = null;

  /** 取得共用的訊息物件，並設定其父元件與預設標題（之後的訊息顯示在該元件上）
   * @param parent 父元件
   * @param title 預設標題（訊息標題為空時使用）
   * @return XMessage物件
   */
  public static synchronized XMessage getSelf(Component parent, String title) {
    XMessage message = getSelf();
    message.parent = parent;
    message.title = title;
    return message;
  }

  /** 標題為空時使用預設標題 */
  private String title(String title) {
    return (title == null || title.length() < 1) ? this.title : title;
  }

  /** 訊息的顯示物件（多行、可複製的文字） */
  public static Object getMessageObject(String msg) {
    JTextArea text = new JTextArea(msg);
    text.setEditable(false);
    text.setOpaque(false);
    return text;
  }

  /** 發出提示音 */
  public static void beep() {
    Toolkit.getDefaultToolkit().beep();
  }

  /** 顯示一般訊息 */
  public void msg(String msg, String title) {
    JOptionPane.showMessageDialog(parent, msg, title(title), JOptionPane.INFORMATION_MESSAGE);
  }

  /** 顯示一般訊息
   * @param isBeep 顯示前發出提示音
   */
  public void msg(String msg, String title, boolean isBeep) {
    if (isBeep) beep();
    msg(msg, title);
  }

  /** 詢問是否
   * @return true-是
   */
  public boolean msgYesNo(String msg, String title) {
    return JOptionPane.showConfirmDialog(parent, msg, title(title), JOptionPane.YES_NO_OPTION,
        JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
  }

  /** 以選項按鈕詢問
   * @param message 訊息內容（字串、元件）
   * @param options 選項
   * @param defaultIndex 預設選項索引
   * @return 選擇的選項索引（關閉視窗為-1）
   */
  public int msgOptions(Object[] message, Object[] options, int defaultIndex, String title) {
    return JOptionPane.showOptionDialog(parent, message, title(title), JOptionPane.DEFAULT_OPTION,
        JOptionPane.PLAIN_MESSAGE, null, options, options[defaultIndex]);
  }

  /** 建立由呼叫端處理按鈕動作的訊息視窗（以 display 顯示）
   * @param message 訊息內容（字串、元件）
   * @param options 按鈕
   * @param defaultIndex 預設按鈕索引
   * @param modal 是否封鎖其他視窗
   * @param name 視窗名稱
   */
  public XMessagePane paneOptions(Object[] message, Object[] options, int defaultIndex, boolean modal,
      String title, String name) {
    return new XMessagePane(parent, message, options, defaultIndex, modal, title(title), name);
  }

  /** 取得共用的訊息物件
   * @return XMessage物件
   */
  public static synchronized XMessage getSelf() {
    if (self == null) self = new XMessage();
    return self;
  }

  /** 顯示錯誤訊息
   * @param msg 訊息內容
   * @param title 視窗標題
   */
  public void err(String msg, String title) {
    JOptionPane.showMessageDialog(parent, msg, title(title), JOptionPane.ERROR_MESSAGE);
  }

  /** 顯示警告訊息
   * @param msg 訊息內容
   * @param title 視窗標題
   */
  public void war(String msg, String title) {
    JOptionPane.showMessageDialog(parent, msg, title(title), JOptionPane.WARNING_MESSAGE);
  }
}
