package com.pelviren.work;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/** <u>Class XLang</u> - 多國語言字串
 *  依語系代碼對照字串；查無對照時傳回原字串。
 *  對照表由 loadLangFile() 自類別路徑的 lang_語系代碼.properties 讀入：
 *  鍵值為 原字串（str）、cls.原字詞（cls）、menu.選單（menu）、表名.原字詞（wk、tblMap）。
 */
public class XLang {

  private static byte locale = 0;                                                    //目前語系代碼
  private static final HashMap<Integer, HashMap<String, String>> strTables = new HashMap<>(); //對照表（依語系）

  private final String table;  //表名

  /** 建立某表名的字詞對照物件
   * @param kind 字串種類（查詢不依此區分）
   * @param table 表名
   */
  public XLang(byte kind, String table) {
    this.table = table;
  }

  /** 取得本表的字詞
   * @param id 原字詞
   * @return 對照字詞
   */
  public String wk(String id) {
    String text = lookup(table + '.' + id, locale);
    return (text == null) ? id : text;
  }

  /** 取得指定語系的字串
   * @param srcId 原字串
   * @param lang 語系代碼
   * @return 對照字串
   */
  public static String str(String srcId, int lang) {
    String text = lookup(srcId, lang);
    return (text == null) ? srcId : text;
  }

  /** 取得目前語系的字串
   * @param srcId 原字串
   * @return 對照字串
   */
  public static String str(String srcId) {
    return str(srcId, locale);
  }

  /** 取得目前語系的共用字詞
   * @param id 原字詞
   * @return 對照字詞
   */
  public static String cls(String id) {
    String text = lookup("cls." + id, locale);
    return (text == null) ? id : text;
  }

  /** 取得目前語系的選單名稱
   * @param id 選單
   * @return 選單名稱
   */
  public static String menu(String id) {
    String text = lookup("menu." + id, locale);
    return (text == null) ? id : text;
  }

  /** 取得某表中以 prefix 開頭的字詞對照（鍵值去掉 prefix）
   * @param table 表名
   * @param prefix 字首
   * @return 對照表
   */
  public static HashMap tblMap(String table, String prefix) {
    HashMap<String, String> map = new HashMap<>();
    String head = table + '.' + prefix;
    HashMap<String, String> tbl = tables(locale);
    for (Map.Entry<String, String> e : tbl.entrySet())
      if (e.getKey().startsWith(head)) map.put(e.getKey().substring(head.length()), e.getValue());
    return map;
  }

  /** @return 目前語系代碼 */
  public static byte getLocale() {
    return locale;
  }

  /** 設定目前語系代碼
   * @param lang 語系代碼
   */
  public static void setLocale(int lang) {
    locale = (byte) lang;
  }

  /** 重新讀入語言檔（下次查詢時依語系讀入） */
  public static void loadLangFile() {
    synchronized (strTables) {
      strTables.clear();
    }
  }

  private static String lookup(String id, int lang) {
    return (id == null) ? null : tables(lang).get(id);
  }

  private static HashMap<String, String> tables(int lang) {
    synchronized (strTables) {
      HashMap<String, String> table = strTables.get(lang);
      if (table == null) {
        table = new HashMap<>();
        try (InputStream in = XLang.class.getResourceAsStream("lang_" + lang + ".properties")) {
          Properties p = new Properties();
          if (in != null) p.load(new java.io.InputStreamReader(in, "UTF-8"));
          for (String k : p.stringPropertyNames()) table.put(k, p.getProperty(k));
        } catch (Exception e) {
          XLet.debugEvent(e);
        }
        strTables.put(lang, table);
      }
      return table;
    }
  }
}
