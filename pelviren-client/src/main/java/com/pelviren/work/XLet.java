package com.pelviren.work;

import com.pelviren.bjnet.client.MethodTimerTask;
import com.pelviren.client.XMessage;
import com.pelviren.client.XSystem;
import com.pelviren.work.err.XWorkException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** <u>Class XLet</u> - 工作基本函數集
 */
public class XLet {

  public static String version = unmask(unmask(""));

  public static int debug      = 0;
  public static int debugClass = 0;
  public static long maxUseMemory = 0;

  public final static String STOP_RUN_ID     = unmask(unmask(""));	//程式強制停止工作的 id 識別碼

  private static String[] strings = new String[] {	//字串陣列
    unmask(unmask("")),	//0
    unmask(unmask("")),	//1
    unmask(unmask("")),	//2
    unmask(unmask("")),	//3
    unmask(unmask("")),	//4
    unmask(unmask("")),	//5
    unmask(unmask("")),	//6
    unmask(unmask("")),	//7
    unmask(unmask("")),	//8
    unmask(unmask("")), //9
    unmask(unmask("")), //10
    unmask(unmask("")), //11
    unmask(unmask("")), //12
    unmask(unmask("")), //13
    unmask(unmask("")), //14
    unmask(unmask("")), //15
    unmask(unmask("")), //16
    unmask(unmask("")), //17
    unmask(unmask("")), //18
    unmask(unmask("")), //19
    unmask(unmask("")), //20
    unmask(unmask("")), //21
    unmask(unmask("")), //22
    unmask(unmask("")), //23
    unmask(unmask("")), //24
    unmask(unmask("")), //25
    unmask(unmask("")), //26
    unmask(unmask("")), //27
    unmask(unmask("")), //28
    unmask(unmask("")), //29
    unmask(unmask("")), //30
    unmask(unmask("")), //31
    unmask(unmask("")), //32
    unmask(unmask("")), //33
    unmask(unmask("")), //34
    unmask(unmask("")), //35
    unmask(unmask("")), //36
    unmask(unmask("")), //37
    unmask(unmask("")), //38
    unmask(unmask("")), //39
    unmask(unmask("")), //40
    unmask(unmask("")), //41
    unmask(unmask("")), //42
    unmask(unmask("")), //43
    unmask(unmask("")), //44
    unmask(unmask("")), //45
    unmask(unmask("")), //46
    unmask(unmask("")), //47
    unmask(unmask("")), //48
    unmask(unmask("")), //49
    unmask(unmask("")), //50
    unmask(unmask("")), //51
    unmask(unmask("")), //52
    unmask(unmask("")), //53
    unmask(unmask("")), //54
    unmask(unmask("")), //55
    unmask(unmask("")), //56
    unmask(unmask("")), //57
    unmask(unmask("")), //58
    unmask(unmask("")), //59
    unmask(unmask("")), //60
    unmask(unmask("")), //61
    unmask(unmask("")), //62
    unmask(unmask("")), //63
    unmask(unmask("")), //64
    unmask(unmask("")), //65
    unmask(unmask("")), //66
    unmask(unmask("")), //67
    unmask(unmask("")), //68
    unmask(unmask("")), //69
    unmask(unmask("")), //70
    unmask(unmask("")), //71
    unmask(unmask("")), //72
    unmask(unmask("")), //73
    unmask(unmask("")), //74
    unmask(unmask("")), //75
    unmask(unmask("")), //76
  };

  public static String JRE_VER              = getSysProperty(unmask(unmask("")), "");
  public final static String LS             = getSysProperty(unmask(unmask("")), null);
  public final static String OS_NAME        = getSysProperty(unmask(unmask("")), unmask(unmask(""))).trim();

  public final static byte   OS_WINDOWS     = 1;
  public final static byte   OS_LINUX       = 2;
  public final static byte   OS_MAC         = 3;
  public final static byte   OS_OTHER       = 99;

  public final static byte   OS_TYPE        =
      (OS_NAME.toLowerCase().indexOf(unmask(unmask(""))) >= 0) ? XLet.OS_WINDOWS :
      (OS_NAME.toLowerCase().indexOf(unmask(unmask(""))) >= 0) ? XLet.OS_LINUX :
      (OS_NAME.toLowerCase().indexOf(unmask(unmask(""))) >= 0) ? XLet.OS_MAC : XLet.OS_OTHER;
  public final static boolean isWINDOWS     = (XLet.OS_TYPE == XLet.OS_WINDOWS);
  public final static boolean isLINUX       = (XLet.OS_TYPE == XLet.OS_LINUX);
  public final static boolean isOTHER       = (XLet.OS_TYPE == XLet.OS_OTHER);

  public final static String  LOCAL_IP      = XLet.getLocalIP(null);
  public final static String  LOCAL_NAME    = XLet.getLocalName();

  public final static char char39 = (char)39;   //單引號

  private static byte clientMode = -1;    //客戶端模式記錄；-1未定義，0否，1是
  public  static Class nullArgClass;    //此類別的作用是於doClassMethod傳遞該類别方法參數中，若引數為null時，以此類别代替
  public  static Class stringArrayClass;

  /** 截取子字串
   * @param str 來源字串
   * @param beginIndex 開始位置
   * @param length 長度
   * @param noMatch 若開始位置超出字串長度會傳回此字串
   * @return 子字串
   */
  public static String left(String str, int beginIndex, int length, String noMatch) {
    if (str == null) return null;
    if      (beginIndex < 0) beginIndex = 0;
    if      (beginIndex >= str.length()) return noMatch;
    else if ((beginIndex + length) >= str.length()) return str.substring(beginIndex);
    return str.substring(beginIndex, beginIndex + length);
  }

  /** 取得左邊字串（中文字：1字佔1位元、ASCII字串：1字元佔1位元）
   * @param str 來源字串
   * @param maxLen 總長度
   */
  public static String left(String str, int maxLen) throws Exception {
    if (str == null) return null;
    if (str.length() > maxLen) return str.substring(0, maxLen);
    return str;
  }

  /** 取得左邊字串（中文字：1字佔2位元、ASCII字串：1字元佔1位元）
   * @param str 來源字串
   * @param maxLen 總長度
   */
  public static String leftC(String str, int maxLen) throws Exception {
    if (str == null) return null;
    byte[] tBytes;
    if ((tBytes = str.getBytes(XLet.strings[57])).length <= maxLen) return str;

    int len = 0;

    for (int i=0; i<tBytes.length && (maxLen >= 1 && tBytes.length > len); i+=2) {
      if (tBytes[i] > 0 && tBytes[i + 1] == 0) { //eng
        maxLen--;
        len += 2;
      }
      else {
        if (maxLen > 1) {
          maxLen -= 2;
          len += 2;
        }
        else {
          maxLen--;
          len += 2;
          tBytes[i] = 32;
          tBytes[i + 1] = 0;
        }
      }
    }

    return str.substring(0, len/2);
  }

  /** 取得字串長度字碼（中文字：1字佔2字碼、ASCII字串：1字元佔1字碼）
   * @param str 來源字串
   * @return 字串長度(字碼長度)
   */
  public static int getCharLen(String str) throws Exception {
    if (str == null || str.equals("")) return 0;
    byte[] tBytes = str.getBytes(XLet.strings[57]);
    int len = 0;

    for (int i=0; i < tBytes.length; i+=2) {
      if (tBytes[i] > 0 && tBytes[i + 1] == 0) len++; //eng
      else {
        len += 2;
      }
    }
    return len;
  }

  /** 取得右邊字串（中文字：1字佔1位元、ASCII字串：1字元佔1位元）
   * @param str 來源字串
   * @param maxLen 總長度
   */
  public static String right(String str, int maxLen) throws Exception {
    if (str == null) return null;
    if (str.length() > maxLen) return str.substring(str.length() - maxLen, str.length());
    return str;
  }

  /** 指定次數重複字串
   * @param frame 重複字串
   * @param reps 重複次數
   */
  public static String string(String frame, int reps) {

    if (frame.equals("") || reps < 1) return "";
    StringBuffer ln = new StringBuffer();

    for (int i=0; i < reps; i++) ln.append(frame);
    return ln.toString();
  }

  /** 重複字串
   * @param frameChar 單一字元
   * @param reps 重複次數
   */
  public static String string(char frameChar, int reps) {

    if (reps < 1) return "";
    StringBuffer ln = new StringBuffer();

    for (int i=0; i<reps; i++) {
      ln.append(frameChar);
    }
    return ln.toString();
  }

  /** 判斷物件是否為 null
   * @param ob 任何物件
   * @return true-null物件,false-非null物件
   */
  public static boolean isNull(Object ob) throws Exception {
    if (ob == null) return true;
    return false;
  }

  /** 以 String.replaceAll 函數來處理傳入決義字串（使 replaceAll 函數動作時由第一個字元開始取代）
   *  諸如"#."等字串，因"."為正規表式字元，若直接使用特殊字元寫法（'B','C'），則會發生錯誤
   * @param str 決義字串
   * @return replaceAll函數（第1個原字串參數）內字串
   */
  public static String getGrepString(String str) throws Exception {
    String grep = str.replaceAll("", XLet.strings[67]);
    grep = grep.substring(1, grep.length() - 1);
    return grep;
  }

  /** 取代 String.split，此函式可正確取得字串中最後結束符號後空字串
   *  String.split 無法處理最珍結束符號後空字串的問題
   * @param str 需分割字串
   * @param delimiter 分割字串
   * @param pLast 設定完整取得結束符號後是否需要空字串
   * @return 字串陣列
   */
  public static String[] split(String str, String delimiter, boolean pLast) throws Exception {
    String tGrep;
    tGrep = (delimiter == null || delimiter.length() <= 0) ? "" : getGrepString(delimiter);

    boolean zLast = false;

    if (pLast && str.endsWith(delimiter)) {
      zLast = true;
      str += "";
    }

    String[] tParts = str.split(tGrep);

    if (zLast) {
      tParts[tParts.length -1] = "";
    }

    return tParts;
  }

  /** 取代 String.split，此函式可正確取得字串中最後結束符號後空字串
   *  String.split 無法處理最珍結束符號後空字串的問題
   * @param str 需分割字串
   * @param delimiter 分割字串
   * @return 字串陣列
   */
  public static String[] split(String str, String delimiter) throws Exception {
    return split(str, delimiter, false);
  }

  /** 分割字串
   * @param str 需分割字串
   * @param splitNum 每段長度
   * @return 字串陣列
   */
  public static String[] split(String str, int splitNum) throws Exception {
    if (str == null) return null;
    if (splitNum < 1 || str.length() <= splitNum) return new String[] {str};
    int strLen;
    String[] tSubs = new String[(strLen = str.length()) % splitNum == 0 ? strLen / splitNum : strLen / splitNum + 1];
    for (int i=0; i<tSubs.length; i++) {
      int zBeg = i * splitNum;
      int zEnd = zBeg + splitNum;
      if (strLen < zEnd) tSubs[i] = str.substring(zBeg);
      else tSubs[i] = str.substring(zBeg, zEnd);
    }
    return tSubs;
  }

  /** 分割字串（中文字：1字佔2字碼、ASCII字串：1字元佔1字碼）
   * @param str 需分割字串
   * @param splitNum 每段字碼長度
   * @return 字串陣列
   */
  public static String[] splitC(String str, int splitNum) throws Exception {
    if (str == null) return null;
    if (splitNum < 1 || XLet.getCharLen(str) <= splitNum) return new String[] {str};
    String[] tSubs = null;

    while (true) {
      String zTemp = leftC(str, splitNum);
      tSubs = addArray(tSubs, zTemp);
      if (zTemp.length() >= str.length()) break;
      str = str.substring(zTemp.length());
    }
    return tSubs;
  }

  /** 串接陣列
   * @param src 來源陣列
   * @param tar 目標陣列
   * @return 新陣列
   */
  public static Object[] addArray(Object[] src, Object[] tar) {

    if (src == null) return tar;
    else if (tar == null) return src;
    Object[] temp = new Object[src.length + tar.length];

    System.arraycopy(src, 0, temp, 0, src.length);
    System.arraycopy(tar, 0, temp, src.length, tar.length);

    return temp;
  }

  /** 串接陣列
   * @param src 來源陣列
   * @param tar 目標字串
   * @return 新陣列
   */
  public static Object[] addArray(Object[] src, Object tar) {
    if (src == null) return new Object[] {tar};
    Object[] temp = new Object[src.length + 1];
    System.arraycopy(src, 0, temp, 0, src.length);
    temp[src.length] = tar;
    return temp;
  }

  /** 以新陣列替換陣列欄位
   * @param src 來源陣列
   * @param keepLen 保留長度
   * @param tar 目標字串
   * @return 新陣列
   */
  public static Object[] addArray(Object[] src, int keepLen, Object tar) {
    return addArray(src, keepLen, new Object[] {tar});
  }

  /** 串接陣列
   * @param src 來源陣列
   * @param tar 目標陣列
   * @param beginIdx tar陣列開始串接索引
   * @param maxInsLen 最大串接長度
   * @return 新陣列
   */
  public static Object[] addArray(Object[] src, Object[] tar, int beginIdx, int maxInsLen) {

    if (tar == null) return addArray(src, (Object[])null);
    Object[] tartemp = new Object[maxInsLen];
    System.arraycopy(tar, beginIdx, tartemp, 0, maxInsLen);
    return addArray(src, tartemp);
  }

  /** 以新陣列替換陣列欄位
   * @param src 來源陣列
   * @param keepLen 保留長度
   * @param tar 目標陣列
   * @return 新陣列
   */
  public static Object[] addArray(Object[] src, int keepLen, Object[] tar) {
    if (src == null) return tar;
    else if (tar == null) return src;

    Object[] temp = new Object[src.length + tar.length];
    if (keepLen < 0 || keepLen > src.length) keepLen = src.length;
    System.arraycopy(src, 0, temp, 0, keepLen);
    if (keepLen < src.length) System.arraycopy(src, keepLen, temp, keepLen + tar.length, src.length - keepLen);
    System.arraycopy(tar, 0, temp, keepLen, tar.length);
    return temp;
  }

  /** 串接陣列
   * @param src 來源陣列
   * @param tar 目標陣列
   * @return 新陣列
   */
  public static String[] addArray(String[] src, String[] tar) {

    if (src == null) return tar;
    else if (tar == null) return src;

    String[] temp = new String[src.length + tar.length];

    System.arraycopy(src, 0, temp, 0, src.length);
    System.arraycopy(tar, 0, temp, src.length, tar.length);

    return temp;
  }

  /** 串接陣列
   * @param src 來源陣列
   * @param tar 目標陣列
   * @param beginIdx 目標索引開始
   * @param maxInsLen 最大串入長度
   * @return 新陣列
   */
  public static String[] addArray(String[] src, int beginIdx, String[] tar, int tBeginIdx, int maxInsLen) {

    if (tar == null) return addArray(src, (String[])null);
    String[] tartemp = new String[maxInsLen];
    System.arraycopy(tar, tBeginIdx, tartemp, 0, maxInsLen);

    return addArray(src, beginIdx, tartemp);
  }

  /** 串接陣列
   * @param src 來源陣列
   * @param tar 目標陣列
   * @param insIdx 開始插入索引
   * @return 新陣列
   */
  public static String[] addArray(String[] src, int insIdx, String[] tar) {
    if (src == null) return tar;
    else if (tar == null) return src;

    String[] temp = new String[src.length + tar.length];
    if (insIdx < 0 || insIdx > src.length) insIdx = src.length;
    System.arraycopy(src, 0, temp, 0, insIdx);
    if (insIdx < src.length) System.arraycopy(src, insIdx, temp, insIdx + tar.length, src.length - insIdx);
    System.arraycopy(tar, 0, temp, insIdx, tar.length);
    return temp;
  }

  /** 刪除陣列某一筆資料
   * @param src 來源陣列
   * @param delIdx 要刪除資料的索引
   * @return 新陣列
   */
  public static String[] deleteArray(String[] src, int delIdx) {

    if (delIdx < 0 || delIdx >= src.length || src.length < 1) return src;
    String[] temp = new String[src.length - 1];
    int len = 0;

    for (int i=0; i < src.length; i++) {
      if (i == delIdx) continue;
      temp[len] = src[i];
      len++;
    }
    return temp;
  }

  /** 串接陣列
   * @param src 來源陣列
   * @param tar 目標陣列
   * @return 新陣列
   */
  public static byte[] addArray(byte[] src, byte[] tar) {
    if (src == null) return tar;
    else if (tar == null) return src;
    byte[] temp = new byte[src.length + tar.length];
    System.arraycopy(src, 0, temp, 0, src.length);
    System.arraycopy(tar, 0, temp, src.length, tar.length);
    return temp;
  }

  /** 串接陣列
   * @param src 來源陣列
   * @param tar 目標陣列
   * @param insIdx 開始插入索引
   * @param maxInsLen 最大串入長度
   * @return 新陣列
   */
  public static byte[] addArray(byte[] src, byte[] tar, int insIdx, int maxInsLen) {
    if (tar == null) return addArray(src, (byte[])null);
    byte[] tartemp = new byte[maxInsLen];
    System.arraycopy(tar, insIdx, tartemp, 0, maxInsLen);
    return addArray(src, tartemp);
  }

  /** 串接陣列
   * @param src 來源陣列
   * @param tar 目標值
   * @return 新陣列
   */
  public static byte[] addArray(byte[] src, byte tar) {
    if (src == null) return new byte[] {tar};
    byte[] temp = new byte[src.length + 1];
    System.arraycopy(src, 0, temp, 0, src.length);
    temp[src.length] = tar;
    return temp;
  }

  /** 串接陣列
   * @param src 來源陣列
   * @param tar 目標陣列
   * @return 新陣列
   */
  public static int[] addArray(int[] src, int[] tar) {
    if (src == null) return tar;
    else if (tar == null) return src;
    int[] temp = new int[src.length + tar.length];
    System.arraycopy(src, 0, temp, 0, src.length);
    System.arraycopy(tar, 0, temp, src.length, tar.length);
    return temp;
  }

  /** 串接陣列
   * @param src 來源陣列
   * @param tar 目標陣列
   * @param insIdx 開始插入索引
   * @param maxInsLen 最大長度
   * @return 新陣列
   */
  public static int[] addArray(int[] src, int[] tar, int insIdx, int maxInsLen) {
    if (tar == null) return addArray(src, (int[])null);
    int[] tartemp = new int[maxInsLen];
    System.arraycopy(tar, insIdx, tartemp, 0, maxInsLen);
    return addArray(src, tartemp);
  }

  /** 串接陣列
   * @param src 來源陣列
   * @param tar 目標值
   * @return 新陣列
   */
  public static int[] addArray(int[] src, int tar) {
    if (src == null) return new int[] {tar};
    int[] temp = new int[src.length + 1];
    System.arraycopy(src, 0, temp, 0, src.length);
    temp[src.length] = tar;
    return temp;
  }

  /** 串接陣列
   * @param src 來源陣列
   * @param tar 目標值
   * @return 新陣列
   */
  public static double[] addArray(double[] src, double tar) {
    if (src == null) return new double[] {tar};
    double[] temp = new double[src.length + 1];
    System.arraycopy(src, 0, temp, 0, src.length);
    temp[src.length] = tar;
    return temp;
  }

  /** 串接陣列
   * @param src 來源陣列
   * @param tar 目標值
   * @return 新陣列
   */
  public static long[] addArray(long[] src, long tar) {
    if (src == null) return new long[] {tar};
    long[] temp = new long[src.length + 1];
    System.arraycopy(src, 0, temp, 0, src.length);
    temp[src.length] = tar;
    return temp;
  }

  /** 串接字元陣列
   * @param src 來源字元陣列
   * @param maxInsIdx 最大插入索引
   * @param tar 目標字元陣列
   * @return 新字元陣列
   */
  public static char[] addArray(char[] src, int maxInsIdx, char[] tar) {
    if (src == null) return tar;
    else if (tar == null) return src;

    char[] temp = new char[src.length + tar.length];
    if (maxInsIdx < 0 || maxInsIdx > src.length) maxInsIdx = src.length;
    System.arraycopy(src, 0, temp, 0, maxInsIdx);
    if (maxInsIdx < src.length) System.arraycopy(src, maxInsIdx, temp, maxInsIdx + tar.length, src.length - maxInsIdx);
    System.arraycopy(tar, 0, temp, maxInsIdx, tar.length);
    return temp;
  }

  /** 串接字元陣列
   * @param src 來源字元陣列
   * @param maxInsIdx 最大插入索引
   * @param tar 字元
   * @return 新字元陣列
   */
  public static char[] addArray(char[] src, int maxInsIdx, char tar) {
    return addArray(src, maxInsIdx, new char[] {tar});
  }

  /** 新增XMethod物件陣列
   * @param src 來源陣列
   * @param work 程式物件
   * @param fun 函數（或變數）名稱
   * @param param 函數的參數物件（或該變數所指定的物件--於getClassField使用）
   * @return 新的XMethod物件陣列
  */
  public static XMethod[] addXMethodArray(XMethod[] src, Object work, String fun, Object param, String workMethod) throws Exception {
    if (src == null) src = new XMethod[0];

    int len;
    XMethod[] temp = new XMethod[(len = src.length) + 1];
    if (len > 0) System.arraycopy(src, 0, temp, 0, len);
    temp[len] = new XMethod(work, fun, param, workMethod);
    return temp;
  }

  /** 新增XMethod物件陣列（可省略定義workMethod值）
   * @param src 來源陣列
   * @param work 程式物件
   * @param fun 函數（或變數）名稱
   * @param param 函數的參數物件（或該變數所指定的物件--於getClassField使用）
   * @return 新的XMethod物件陣列
  */
  public static XMethod[] addXMethodArray(XMethod[] src, Object work, String fun, Object param) throws Exception {
    return addXMethodArray(src, work, fun, param, null);
  }

  /** 判斷method中是否存在某個id工作
   * @param wMeth 要處理的XMethod物件
   * @param findId 要尋找的 workId
   * @return true-存在 false-不存在
   */
  public static boolean isFindXMethod(XMethod[] wMeth, String findId) throws Exception {
    if (wMeth == null) return false;

    for (int i=0; i<wMeth.length; i++) {
      if (wMeth[i].isWorkId(findId)) return true;
    }
    return false;
  }

  /** 取得Work類別中的XClassField 物件
   *  可透過XClassField 物件來操作該work類別中的欄位
   * @param work 類別object或是類別名稱字串（字串必須為java.lang.Class中的name值）
   * @param fun 該類別中的public欄位名稱
  */
  public static XClassField getClassField(Object work, String fun) throws Exception {
    Class prcs;

    if (work instanceof String) prcs = Class.forName(mapClassName(work));
    else prcs = work.getClass();

    Field field = prcs.getField(fun.trim());
    return new XClassField(field, work);
  }

  /** 執行子類別中的某函式（依定義延遲時間執行，祗執行一次）
   * @param work 類別object或是類別名稱字串（字串必須為java.lang.Class中的name值）
   * @param fun 物件類別中function名稱
   * @param param 帶入fun函式中的參數物件
   * @param tranTime 延遲執行時間（毫秒，最少1）
  */
  public static Timer doClassMethod(Object work, String fun, Object param, int tranTime) throws Exception {
    if (tranTime < 1) tranTime = 1;
    Timer timer = new Timer();
    MethodTimerTask task = new MethodTimerTask(work, fun, param);
    timer.schedule(task, tranTime);
    return timer;
  }

  /** 執行子類別中的某函式（可依定義執行工作的延誤時間及時間間隔進行排程執行）
   * @param work 類別object或是類別名稱字串（字串必須為java.lang.Class中的name值）
   * @param fun 物件類別中function名稱
   * @param param 帶入fun函式中的參數物件
   * @param waitTime 此程序第一次排程執行的延誤時間
   * @param exeTime 執行時間間隔
  */
  public static Timer doClassMethod(Object work, String fun, Object param, int waitTime, int exeTime) throws Exception {
    if (waitTime < 0) waitTime = 0;
    Timer t = new Timer();
    MethodTimerTask task = new MethodTimerTask(work, fun, param);
    t.schedule(task, waitTime, exeTime);
    return t;
  }

  /** 取得子類別中的某函式，並執行（可修改定義參數）
   * @param work 類別object或是類別名稱字串（字串必須為java.lang.Class中的name值）
   * @param fun 物件類別中function名稱
   * @param param 帶入fun函式中的參數物件（Class物件後接的值以該Class作為參數型態）
   * @param isBlockError true-未定義到fun時，不做動作；false-會丟出例外訊息
   * @return 回傳物件
  */
  public static Object doClassMethod(Object work, String fun, Object param, boolean isBlockError) throws Exception {

    Object[] tParams = getObjectArray(param);
    Class[] pType = new Class[tParams.length];
    Object[] froms = new Object[tParams.length];
    int typeStep = 0;
    int valueStep = 0;

    for (int i=0; i < tParams.length; i++) {
      Object obj = tParams[i];
      if (obj instanceof Class) {
        pType[typeStep++] = (Class)obj;
        froms[valueStep++] = tParams[++i];
      }
      else {
        pType[typeStep++] = (obj == null) ? (nullArgClass == null) ? nullArgClass = classFor(XLet.strings[14]) : nullArgClass : obj.getClass();
        froms[valueStep++] = obj;
      }
    }

    if (typeStep != valueStep) throw new Exception(XLet.strings[12]);

    Class[] wPType = new Class[valueStep];
    Object[] wFroms = new Object[valueStep];
    if (valueStep > 0) {
      System.arraycopy(froms, 0, wFroms, 0, valueStep);
      System.arraycopy(pType, 0, wPType, 0, valueStep);
    }

    try {
      return getClassMethod(work, fun, wPType).invoke(work, wFroms);
    } catch(NoSuchMethodException ex) {
      if (!isBlockError) throw ex;
    } catch(Exception ex) {
      if (debug > 0) {
        StringBuffer typeNames = new StringBuffer();

        for (int i=0; i<wPType.length; i++) {
          if (typeNames.length() > 0) typeNames.append("");
          typeNames.append(wPType[i].getName());
        }

        String wName = (work instanceof String) ? work.toString() : work.getClass().getName();
        System.out.println(XLet.strings[15] + wName + XLet.strings[11] + fun +
                           XLet.strings[13] + typeNames);
      }

      throw ex;
    }

    return null;
  }

  /** 傳回function method object
   * @param work 類別object或是類別名稱字串（字串必須為java.lang.Class中的name值）
   * @param fun 物件類別中function名稱
   * @param pType 函式的參數物件型態
   * @return method物件
  */
  public static Method getClassMethod(Object work, String fun, Class[] pType) throws Exception {
    Method prcm = null;
    Class prcs;
    if (work instanceof String) prcs = Class.forName(mapClassName(work));
    else prcs = work.getClass();
    try {
      prcm = prcs.getMethod(fun, pType);         //public method
    }
    catch (Exception ex) { }
    if (prcm == null) {
      try {
        prcm = prcs.getDeclaredMethod(fun, pType); //non public method
        prcm.setAccessible(true);
      }
      catch (Exception ex) {}
    }

    if (prcm != null) return prcm;

    Method[] mx = prcs.getMethods();
    Method[] mxm = new Method[mx.length];
    int matchCnt = 0;
    int matchIdx = 0;

    for (int i=0; i<mx.length; i++) {
      if (mx[i].getName().equals(fun) && mx[i].getParameterTypes().length == pType.length) {
        matchCnt++;                    //符合次數
        matchIdx = i;                  //符合索引
        mxm[i] = mx[i];                //放入新陣列排序
      }
    }

    if (matchCnt == 1) return mx[matchIdx];
    else if (matchCnt > 1) {
      for (int i=0; i<mxm.length; i++) {
        if (mxm[i] == null) continue;
        if (argsMatch(pType, mxm[i].getParameterTypes())) return mxm[i];
      }
    }

    prcm = prcs.getMethod(fun, pType);                    //public method
    return null;
  }

  /** 參數是否相符
   * @param sClasses 來源型別陣列
   * @param tClasses 目標型別陣列
   * @return true-相同; false-不相同
   */
  private static boolean argsMatch(Class[] sClasses, Class[] tClasses) throws Exception {

    for (int i=0; i<sClasses.length; i++) {
      String s = sClasses[i].getName();
      String t = tClasses[i].getName();

      if (!s.equals(t) &&
          !s.equals(XLet.strings[14]) &&
          !(s.equals(XLet.strings[49]) && t.equals(XLet.strings[53])) &&
          !(s.equals(XLet.strings[43]) && t.equals(XLet.strings[45])) &&
          !(s.equals(XLet.strings[54]) && t.equals(XLet.strings[46])) &&
          !(s.equals(XLet.strings[44]) && t.equals(XLet.strings[52])) &&
          !(s.equals(XLet.strings[51]) && t.equals(XLet.strings[50])) &&
          !(s.equals(XLet.strings[48]) && t.equals(XLet.strings[47])) &&
          !tClasses[i].isAssignableFrom(sClasses[i])&&
          !isInterfaceOf(tClasses[i], sClasses[i])) return false;
    }
    return true;
  }

  /** 判斷interface與子類別實做的interface是否相同
   * @param interCls interface物件
   * @param workCls 實做interface物件
   * @return true-相同; false-不相同
   */
  private static boolean isInterfaceOf(Class interCls, Class workCls) throws Exception {

    if (interCls == null || workCls == null) return false;
    if (!interCls.isInterface()) return false;

    Class[] tCls = workCls.getInterfaces();
    if (tCls == null || tCls.length < 1) return false;

    String clsname = interCls.getName();
    for (int i=0; i < tCls.length; i++) {
      if (tCls[i].getName().equals(clsname)) return true;
    }

    return false;
  }

  /** 依對應變數物件去取得所要的類別名稱字串
   * @param obj 字串
   * @return 類別名稱字串
  */
  private static String mapClassName(Object obj) throws Exception {

    String prcs = (String)obj;

    if (prcs.equals(XLet.strings[22]))return XLet.strings[30];
    else if (prcs.equals(XLet.strings[29])) return XLet.strings[25];
    else if (prcs.equals(XLet.strings[21])) return XLet.strings[26];
    else if (prcs.equals(XLet.strings[24])) return XLet.strings[27];
    else if (prcs.equals(XLet.strings[23])) return XLet.strings[20];
    else if (prcs.equals(XLet.strings[19])) return XLet.strings[28];
    else if (prcs.startsWith("")) return XSystem.getClass(prcs.substring(1));
    return prcs;
  }

  /** 執行子類別中的某函式（不修改定義參數）
   * @param work 類別object或是類別名稱字串（字串必須為java.lang.Class中的name值）
   * @param fun 物件類別中function名稱
   * @param param 帶入fun函式中的參數物件
   * @return 回傳物件
  */
  public static Object doClassMethod(Object work, String fun, Object param) throws Exception {
    return doClassMethod(work, fun, param, false);
  }

  /** 執行子類別中的某函式（Object版本）
   * @param runM XMethod物件
   * @param isBlockError true-未定義到fun時，不做動作；false-會丟出例外訊息
   * @return 回傳物件
  */
  public static Object doClassMethod(XMethod runM, boolean isBlockError) throws Exception {

    try {
      return doClassMethod(runM.work, runM.fun, runM.param);
    } catch (NoSuchMethodException ex) {
      if (isBlockError) return null;
      else throw ex;
    }
  }

  /** 執行子類別中的某函式（Object版本）
   * @param runM XMethod物件
   * @return 回傳物件
  */
  public static Object doClassMethod(XMethod runM) throws Exception {
    return doClassMethod(runM, false);
  }

  /** 執行子類別中的某函式（一維Object陣列版本）
   * @param runM 傳入XMethod陣列
   * @return 回傳物件陣列
  */
  public static Object[] doClassMethod(XMethod[] runM) throws Exception {
    Object[] obs = new Object[runM.length];

    for (int i=0; i<runM.length; i++) {
      obs[i] = doClassMethod(runM[i]);
    }

    return obs;
  }

  /** 執行函數（Object版本）
   * @param runX 傳入Object（XMethod物件或XMethod陣列）
   * @return 回傳物件
  */
  public static Object doClassMethod(Object runX) throws Exception {

    if (!runX.getClass().isArray()) return doClassMethod((XMethod)runX);
    else return doClassMethod((XMethod[])runX);
  }

  /** 將Object物件傳換成Object陣列
   * @param param 物件
   * @return Object陣列
  */
  public static Object[] getObjectArray(Object param) {

    if (param == null) {
      return new Object[0];
    }

    if (param.getClass().isArray()) return ((Object[])param).clone();
    return new Object[] {param};
  }

  /** 將Object物件傳換成String陣列
   * @param param 物件
   * @return String陣列
   */
  public static String[] getStringArray(Object param) throws Exception {

    if (!param.getClass().isArray()) return new String[] {(String)param};

    Object[] obs = ((Object[])param).clone();
    String[] sts = new String[obs.length];

    for (int i=0; i<obs.length; i++) {
      sts[i] = (String)obs[i];
    }
    return sts;
  }

  /** 當參數為3個String時串接成新字串
   * @param f1 來源字串1
   * @param f2 來源字串2
   * @param f3 來源字串3
   * @return 串接後新字串
   */
  public static String add(String f1, String f2, String f3) throws Exception {
    return new StringBuffer(f1).append(f2).append(f3).toString();
  }

  /** 當參數為4個String時串接成新字串
   * @param f1 來源字串1
   * @param f2 來源字串2
   * @param f3 來源字串3
   * @param f4 來源字串4
   * @return 串接後新字串
   */
  public static String add(String f1, String f2, String f3, String f4) throws Exception {
    return new StringBuffer(f1).append(f2).append(f3).append(f4).toString();
  }

  /** 當參數為5個String時串接成新字串
   * @param f1 來源字串1
   * @param f2 來源字串2
   * @param f3 來源字串3
   * @param f4 來源字串4
   * @param f5 來源字串5
   * @return 串接後新字串
   */
  public static String add(String f1, String f2, String f3, String f4, String f5) throws Exception {
    return new StringBuffer(f1).append(f2).append(f3).append(f4).append(f5).toString();
  }

  /** 當參數為6個String時串接成新字串
   * @param f1 來源字串
   * @param f2 來源字串
   * @param f3 來源字串
   * @param f4 來源字串
   * @param f5 來源字串
   * @param f6 來源字串
   * @return 串接後新字串
   */
  public static String add(String f1, String f2, String f3, String f4, String f5, String f6) throws Exception {
    return new StringBuffer(f1).append(f2).append(f3).append(f4).append(f5).append(f6).toString();
  }

  /** 當參數為7個String時串接成新字串
   * @param f1 來源字串
   * @param f2 來源字串
   * @param f3 來源字串
   * @param f4 來源字串
   * @param f5 來源字串
   * @param f6 來源字串
   * @param f7 來源字串
   * @return 串接後新字串
   */
  public static String add(String f1, String f2, String f3, String f4, String f5, String f6, String f7) throws Exception {
    return new StringBuffer(f1).append(f2).append(f3).append(f4).append(f5).append(f6).append(f7).toString();
  }

  /** 當參數為8個String時串接成新字串
   * @param f1 來源字串
   * @param f2 來源字串
   * @param f3 來源字串
   * @param f4 來源字串
   * @param f5 來源字串
   * @param f6 來源字串
   * @param f7 來源字串
   * @param f8 來源字串
   * @return 串接後新字串
   */
  public static String add(String f1, String f2, String f3, String f4, String f5, String f6, String f7, String f8) throws Exception {
    return new StringBuffer(f1).append(f2).append(f3).append(f4).append(f5).append(f6).append(f7).append(f8).toString();
  }

  /** 當參數為9個String時串接成新字串
   * @param f1 來源字串
   * @param f2 來源字串
   * @param f3 來源字串
   * @param f4 來源字串
   * @param f5 來源字串
   * @param f6 來源字串
   * @param f7 來源字串
   * @param f8 來源字串
   * @param f9 來源字串
   * @return 串接後新字串
   */
  public static String add(String f1, String f2, String f3, String f4, String f5, String f6, String f7, String f8, String f9) throws Exception {
    return new StringBuffer(f1).append(f2).append(f3).append(f4).append(f5).append(f6).append(f7).append(f8).append(f9).toString();
  }

  /** 當參數為10個String時串接成新字串
   * @param f1 來源字串
   * @param f2 來源字串
   * @param f3 來源字串
   * @param f4 來源字串
   * @param f5 來源字串
   * @param f6 來源字串
   * @param f7 來源字串
   * @param f8 來源字串
   * @param f9 來源字串
   * @param f10 來源字串
   * @return 串接後新字串
   */
  public static String add(String f1, String f2, String f3, String f4, String f5, String f6, String f7, String f8, String f9, String f10) throws Exception {
    return new StringBuffer(f1).append(f2).append(f3).append(f4).append(f5).append(f6).append(f7).append(f8).append(f9).append(f10).toString();
  }

  /** 當參數為11個String時串接成新字串
   * @param f1 來源字串
   * @param f2 來源字串
   * @param f3 來源字串
   * @param f4 來源字串
   * @param f5 來源字串
   * @param f6 來源字串
   * @param f7 來源字串
   * @param f8 來源字串
   * @param f9 來源字串
   * @param f10 來源字串
   * @param f11 來源字串
   * @return 串接後新字串
   */
  public static String add(String f1, String f2, String f3, String f4, String f5, String f6, String f7, String f8, String f9, String f10, String f11) throws Exception {
    return new StringBuffer(f1).append(f2).append(f3).append(f4).append(f5).append(f6).append(f7).append(f8).append(f9).append(f10).append(f11).toString();
  }

  /** 當參數為12個String時串接成新字串
   * @param f1 來源字串
   * @param f2 來源字串
   * @param f3 來源字串
   * @param f4 來源字串
   * @param f5 來源字串
   * @param f6 來源字串
   * @param f7 來源字串
   * @param f8 來源字串
   * @param f9 來源字串
   * @param f10 來源字串
   * @param f11 來源字串
   * @param f12 來源字串
   * @return 串接後新字串
   */
  public static String add(String f1, String f2, String f3, String f4, String f5, String f6, String f7, String f8, String f9, String f10, String f11, String f12) throws Exception {
    return new StringBuffer(f1).append(f2).append(f3).append(f4).append(f5).append(f6).append(f7).append(f8).append(f9).append(f10).append(f11).append(f12).toString();
  }

  /** 程式debug資訊
   * @param str debug字串
   */
  public static void debug(String str) throws Exception {
    if (debug >= 1) System.out.println(str);
  }

  /** 程式異常事件處理
   * @param pJid 程式工作id值
   * @param ex 例外物件
   * @param isReportAllErr 是否回報所有例外
   */
  public static void debugEvent(String pJid, Exception ex, boolean isReportAllErr) {
    if (XLet.debugClass > 0) isReportAllErr = true;

    int _debug = XLet.debug;

    try {
      Throwable err = ex;

      while (err.getCause() != null) {
        err = err.getCause();
      }

      String head = "";

      boolean isWarning = false;
      String xErrorMsg = "";

      if (err instanceof XWorkException) {
        if (((XWorkException)err).isServer()) head = XLet.strings[5];
        if (!((XWorkException)err).isError()) isWarning = true;
      }

      try {
        xErrorMsg = XLet.getExceptionMessage(err, isReportAllErr, XLet.debugClass);
        if (xErrorMsg.trim().startsWith(XLet.strings[5]) || xErrorMsg.trim().startsWith(XLet.strings[10])) head = "";

        if (xErrorMsg == null) xErrorMsg = head + XLet.strings[7];
        else xErrorMsg = head + xErrorMsg;

        if (!xErrorMsg.startsWith(XLet.strings[4])) reportError(pJid, xErrorMsg, isWarning);
      }
      catch (Exception ixx) {
        System.out.println(XLet.strings[8]);
        _debug = 1;
      }

      if (_debug == -999 || (_debug > 0 && !xErrorMsg.startsWith(XLet.strings[5]) && !isWarning)) {
        err.printStackTrace();
        System.out.println(head + XLet.strings[9]);
      }
    }
    catch (Exception xx) {
      System.out.println(XLet.strings[6]);
      ex.printStackTrace();
    }
  }

  /** 程式異常事件處理
   * @param ex 例外物件
   */
  public static void debugEvent(Exception ex) {
    debugEvent(null, ex, false);
  }

  /** 程式異常事件處理並結束系統
   * @param ex 例外物件
   * @param exitSystem 結束系統代號
   */
  public static void debugEvent(Exception ex, int exitSystem) {
    debugEvent(ex);
    System.exit(exitSystem);
  }

  /** 報告異常訊息
   * @param pJid 程式工作id
   * @param pMessage 報告訊息
   * @param isWarning 警告訊息
   */
  private static void reportError(String pJid, String pMessage, boolean isWarning) throws Exception {

    if (pJid != null && pJid.length() > 0) {
      if (pMessage.startsWith(XLet.strings[70])) pMessage = replace(pMessage, XLet.strings[69], XLet.strings[69] + pJid, 1);
      else pMessage = pJid + pMessage;
    }

    if (isClassName(XLet.strings[68])) {
      if (isWarning) XMessage.getSelf().war(pMessage, null);
      else XMessage.getSelf().err(pMessage, null);
    }
    else {
      System.out.println(pMessage);
    }
  }

  /** 取得Character物件
   * @param str 字元值
   * @return Character物件
   */
  public static Object Char(char str) throws Exception {
    return new Character(str);
  }

  /** 取得Integer物件
   * @param str int值
   * @return Integer物件
   */
  public static Object Int(int str) throws Exception {
    return new Integer(str);
  }

  /** 取得Long物件
   * @param str long值
   * @return Long物件
   */
  public static Object Long(long str) throws Exception {
    return new Long(str);
  }

  /** 取得Boolean物件
   * @param str boolean值
   * @return Boolean物件
   */
  public static Object Boolean(boolean str) throws Exception {
    return new Boolean(str);
  }

  /** 取得Double物件
   * @param str double值
   * @return Double物件
   */
  public static Object Double(double str) throws Exception {
    return new Double(str);
  }

  /** 取得物件int
   * @param str 物件
   * @param defaultValue 預設值（若轉換異常取值）
   * @return int值
   */
  public static int getInt(Object str, int defaultValue) {
    if (str == null) return defaultValue;
    if (str instanceof Number) return ((Number)str).intValue();
    try {
      return Integer.parseInt(str.toString());
    } catch (Exception ex)  {
      return defaultValue;
    }
  }

  /** 取得物件int
   * @param str 物件
   * @return int值
   */
  public static int getInt(Object str) {
    return getInt(str, 0);
  }

  /** 取得物件long
   * @param str 物件
   * @param defaultValue 預設值（若轉換異常取值）
   * @return long值
   */
  public static long getLong(Object str, long defaultValue) {
    if (str == null) return defaultValue;
    if (str instanceof Number) return ((Number)str).longValue();
    try {
      return Long.parseLong(str.toString());
    } catch (Exception ex)  {
      return defaultValue;
    }
  }

  /** 取得物件long
   * @param str 物件
   * @return long值
   */
  public static long getLong(Object str) {
    return getLong(str, 0L);
  }

  /** 取得物件double
   * @param str 物件
   * @param defaultValue 預設值（若轉換異常取值）
   * @return double值
   */
  public static double getDouble(Object str, double defaultValue) {
    if (str == null) return defaultValue;
    if (str instanceof Number) return ((Number)str).doubleValue();
    try {
      return Double.parseDouble(str.toString());
    } catch (Exception ex)  {
      return defaultValue;
    }
  }

  /** 取得物件double
   * @param str 物件
   * @return double值
   */
  public static double getDouble(Object str) {
    return getDouble(str, 0);
  }

  /** 取得物件boolean
   * @param str 物件
   * @param defaultValue 預設值（若轉換異常取值）
   * @return boolean值
   */
  public static boolean getBoolean(Object str, boolean defaultValue) {
    if (str == null) return defaultValue;
    try {
      if (str instanceof Boolean) return (Boolean)str;
      if (str instanceof String) {
        str = str.toString().trim().toLowerCase();
        if (str.equals("") || str.equals(XLet.strings[76]) || str.equals("")) return true;
        if (str.equals("") || str.equals(XLet.strings[75]) || str.equals("")) return false;
        return defaultValue;
      }
      return getInt(str) != 0;
    } catch (Exception ex)  {
      return defaultValue;
    }
  }

  /** 取得物件boolean
   * @param str 物件
   * @return boolean值
   */
  public static boolean getBoolean(Object str) {
    return getBoolean(str, true);
  }

  /** 取代字串
   * @param src 來源字串
   * @param search 需要取代的字串
   * @param replace 取代字串
   * @return 新字串
   */
  public static String replace(String src, String search, String replace) throws Exception {
    return replace(src, search, replace, 0, false);
  }

  /** 取代字串
   * @param src 來源字串
   * @param search 需要取代的字串
   * @param replace 取代字串
   * @param replaceCount 要取代的數目 0-所有
   * @return 新字串
   */
  public static String replace(String src, String search, String replace, int replaceCount) throws Exception {
    return replace(src, search, replace, replaceCount, false);
  }

  /** 取代字串
   * @param src 來源字串
   * @param search 需要取代的字串
   * @param replace 取代字串
   * @param replaceCount 要取代的數目 0-所有
   * @param ignoreCase 是否忽略大小寫
   * @return 新字串
   */
  public static String replace(String src, String search, String replace, int replaceCount, boolean ignoreCase) throws Exception {
    if (src == null || src.trim().length() < 1) return "";
    if (replace == null || search == null) return src;
    int len = 0;
    if (replaceCount < 0) replaceCount = 0;
    int srclen = src.length();
    int s = 0;
    int start;

    while ((start = ignoreCase ? (src.toUpperCase().indexOf(search.toUpperCase(), s)) : (src.indexOf(search, s))) >= 0) {
      src = add(src.substring(0, start), replace, src.substring(start + search.length()));
      len++;
      s = start + replace.length() + (search.length() < 1 ? 1 : 0);
      if (replaceCount > 0 && replaceCount <= len) break;
      if (len > srclen) break;
    }

    return src;
  }

  /** 取得字串
   * @param obj 值物件
   * @param defaultStr 預設值（物件為null時取值）
   * @return String值
   */
  public static String getString(Object obj, String defaultStr) {
    if (obj == null) return defaultStr;
    if (obj instanceof String) return (String)obj;
    if (obj instanceof Number) return XNum.format(((Number)obj).doubleValue());
    if (obj instanceof byte[]) return new String((byte[])obj);
    return obj.toString();
  }

  /** 取得字串
   * @param obj 值物件
   * @return String值
   */
  public static String getString(Object obj) {
    return getString(obj, "");
  }

  /** 取得字串
   * @param strArray 字串陣列
   * @param delimiter 字串分隔標記
   * @return 串接後的字串物件
   */
  public static String getString(String[] strArray, String delimiter) throws Exception {
    if (strArray == null || strArray.length < 1) return "";
    if (delimiter == null) delimiter = "";
    StringBuffer ln = new StringBuffer();

    for (int i = 0; i < strArray.length; i++) {
      if (strArray[i] == null) continue;
      ln.append(strArray[i]).append(delimiter);
    }
    return ln.toString();
  }

  /** MYSQL語法字串
   * @param src 字串
   * @param isLineFeed true-也取代\n字元;false-不取代\n字元
   * @return 取代後字串
   */
  public static String getStringSql(String src, boolean isLineFeed) throws Exception {
    if (src == null) return "";
    src = replace(src, "", XLet.strings[59]);
    if (isLineFeed) src = replace(src, "\n", XLet.strings[58]);
    return src;
  }

  /** MYSQL語法字串
   * @param src 字串
   * @return 取代後字串
   */
  public static String getStringSql(String src) throws Exception {
    return getStringSql(src, false);
  }

  /** 判斷字串是否存在某字串中
   * @param un_id 未知的字串值
   * @param keys 關鍵字
   * @param ignoreCase true-在不分大小寫情況下搜尋字串
   * @return true-存在	false-不存在
   */
  public static boolean isFindId(String un_id, String keys, boolean ignoreCase) throws Exception {
    if (un_id == null || keys == null || un_id.length() < 1) return false;

    if (ignoreCase) {
      un_id = un_id.toLowerCase();
      keys = keys.toLowerCase();
    }

    String tmp = XLet.add("", un_id, "");
    if (tmp.indexOf(XLet.add("", keys, "")) >= 0) return true;
    return false;
  }

  /** 判斷字串是否存在某字串中
   * @param un_id 未知的字串值
   * @param keys 關鍵字
   * @return true-存在	false-不存在
   */
  public static boolean isFindId(String un_id, String keys) throws Exception {
    return isFindId(un_id, keys, false);
  }

  /** 新增字串元素到陣列中
   * @param sStr 來源陣列
   * @param aIdx 插入索引（預設為最後）
   * @param strs 新的字串元素
   * @return 新的陣列
   */
  public static String[] addArray(String[] sStr, int aIdx, String strs) throws Exception {
    if (sStr == null) sStr = new String[0];
    String[] temp = new String[sStr.length + 1];

    if (aIdx < 0 || aIdx > sStr.length) aIdx = sStr.length;

    System.arraycopy(sStr, 0, temp, 0, aIdx);

    if (aIdx < sStr.length) System.arraycopy(sStr, aIdx, temp, aIdx+1, sStr.length - aIdx);

    temp[aIdx] = strs;
    return temp;
  }

  /** 新增字串元素到陣列中
   * @param sStr 來源陣列
   * @param strs 新的字串元素
   * @return 新的陣列
   */
  public static String[] addArray(String[] sStr, String strs) throws Exception {
    return addArray(sStr, -1, strs);
  }

  /** 取得左方夾補字串
   * @param str 來源字串
   * @param length 期望字串長度
   * @param fix 夾補字串
   * @return 夾補後字串
   */
  public static String getFixLeft(String str, int length, String fix) throws Exception {
    if (str == null) return null;
    int slen;
    if ((slen = str.length()) > length) return str;
    return XLet.add(string(fix, length - slen), str, "");
  }

  /** 取得左方夾補字串（夾補字串直式空白）
   * @param str 來源字串
   * @param length 期望字串長度
   * @return 夾補後字串
   */
  public static String getFixLeft(String str, int length) throws Exception {
    return getFixLeft(str, length, " ");
  }

  /** 取得左方夾補字串
   * @param str 來源數字
   * @param length 期望字串長度
   * @return 夾補後字串
   */
  public static String getFixLeft(int str, int length) throws Exception {
    return getFixLeft(String.valueOf(str), length,  "");
  }

  /** 取得左方夾補字串
   * @param str 來源數字
   * @param length 期望字串長度
   * @param fix 夾補字串
   * @return 夾補後字串
   */
  public static String getFixLeft(int str, int length, String fix) throws Exception {
    return getFixLeft(String.valueOf(str), length,  fix);
  }

  /** 取得左方夾補字串
   * @param str 來源數字
   * @param length 期望字串長度
   * @return 夾補後字串
   */
  public static String getFixLeft(long str, int length) throws Exception {
    return getFixLeft(String.valueOf(str), length,  "");
  }

  /** 取得左方夾補字串
   * @param str 來源數字
   * @param length 期望字串長度
   * @param fix 夾補字串
   * @return 夾補後字串
   */
  public static String getFixLeft(long str, int length, String fix) throws Exception {
    return getFixLeft(String.valueOf(str), length, fix);
  }

  /** 取得左方夾補字串
   * @param str 來源數字
   * @param length 期望字串長度
   * @return 夾補後字串
   */
  public static String getFixLeft(double str, int length) throws Exception {
    return getFixLeft(XNum.format(str), length,  "");
  }

  /** 取得左方夾補字串（中文字：1字佔2字碼、ASCII字串：1字元佔1字碼）
   * @param str 來源字串
   * @param length 期望字串長度
   * @param fix 夾補字串
   * @return 夾補後字串
   */
  public static String getFixLeftC(String str, int length, String fix) throws Exception {
    if (str == null) return null;
    int slen;
    if ((slen = XLet.getCharLen(str)) > length) return str;
    return XLet.add(string(fix, length - slen), str, "");
  }

  /** 取得左方夾補字串（夾補字串直式空白）（中文字：1字佔2字碼、ASCII字串：1字元佔1字碼）
   * @param str 來源字串
   * @param length 期望字串長度
   * @return 夾補後字串
   */
  public static String getFixLeftC(String str, int length) throws Exception {
    return getFixLeftC(str, length, " ");
  }

  /** 取得右方夾補字串
   * @param str 來源字串
   * @param length 期望字串長度
   * @param fix 夾補字串
   * @return 夾補後字串
   */
  public static String getFixRight(String str, int length, String fix) throws Exception {
    if (str == null) return null;
    int slen;
    if ((slen = str.length()) > length) return str;
    return XLet.add(str, string(fix, length - slen), "");
  }

  /** 取得右方夾補字串（夾補字串直式空白）
   * @param str 來源字串
   * @param length 期望字串長度
   * @return 夾補後字串
   */
  public static String getFixRight(String str, int length) throws Exception {
    return getFixRight(str, length, " ");
  }

  /** 取得右方夾補字串（中文字：1字佔2字碼、ASCII字串：1字元佔1字碼）
   * @param str 來源字串
   * @param length 期望字串長度
   * @param fix 夾補字串
   * @return 夾補後字串
   */
  public static String getFixRightC(String str, int length, String fix) throws Exception {
    if (str == null) return null;
    int slen;
    if ((slen = XLet.getCharLen(str)) > length) return str;
    return XLet.add(str, string(fix, length - slen), "");
  }

  /** 取得右方夾補字串（夾補字串直式空白）（中文字：1字佔2字碼、ASCII字串：1字元佔1字碼）
   * @param str 來源字串
   * @param length 期望字串長度
   * @return 夾補後字串
   */
  public static String getFixRightC(String str, int length) throws Exception {
    return getFixRightC(str, length, " ");
  }

  /** 整數剖析（String to int）
   * @param str 字串值
   * @return 整數值
   */
  public static int parseInt(String str) throws Exception {
    return parseInt(str, 0);
  }

  /** 整數剖析（String to int）
   * @param str 字串值
   * @param defaultVal 預設值
   * @return 整數值
   */
  public static int parseInt(String str, int defaultVal) throws Exception {
    try { return Integer.parseInt(str.trim()); }
    catch (Exception ex) {
      return defaultVal;
    }
  }

  /** 取代字串
   * @param src 來源字串
   * @param replaceArray 要取代的陣列（需奇數位元（不取代的字串），偶數位元（取代的字串），如：replace(buff, "*", "@", "#", "$", "?", "+")）
   * @return 新字串
   */
  public static String replace(String src, String[] replaceArray) throws Exception {
    if (replaceArray == null || replaceArray.length < 1 || src == null || src.equals("")) return src;
    for (int i=0; i<replaceArray.length; i+=2) src = replace(src, replaceArray[i], replaceArray[i+1]);
    return src;
  }

  /** 取代字串
   * @param src 來源字串
   * @param replaceArray 要取代的資料（key-要取代字串;含值-取代字串）
   * @return 新字串
   */
  public static String replace(String src, HashMap replaceArray) throws Exception {
    return replace(src, mapToStringArray(replaceArray));
  }

  /** HashMap to String[]
   * @param source 來源HashMap
   * @return 目標String陣列
   */
  public static String[] mapToStringArray(Map source) throws Exception {

    Object[] wKeys = source.keySet().toArray();
    String[] tString = new String[wKeys.length * 2];

    for (int i = 0; i < wKeys.length; i++) {
      tString[i * 2] = wKeys[i].toString();
      tString[i * 2 + 1] = source.get(wKeys[i]).toString();
    }
    return tString;
  }

  /** Object Array to Map
   * @param source 來源Object陣列
   * @return 目標HashMap
   */
  public static HashMap objectArrayToMap(Object[] source) throws Exception {
    HashMap dest = new HashMap();
    for (int i = 0; i < source.length; i += 2) {
      dest.put(source[i], source[i+1]);
    }
    return dest;
  }

  /** 取得中間字串
   * @param src 來源字串
   * @param extHead 要取代的左邊字串
   * @param extTail 要取代的右邊字串
   * @return 新字串
   */
  public static String getMidst(String src, String extHead, String extTail) throws Exception {

    if (extHead != null && extHead.length() > 0 && src.startsWith(extHead))
      src = src.substring(extHead.length());

    if (extTail != null && extTail.length() > 0 && src.endsWith(extTail))
      src = src.substring(0, src.length() - extTail.length());

    return src;
  }

  /** 取得數據(read)（NT版本）
   * @param data 資料來源
   * @param findKey 索引鍵值
   * @param defaultVal 預設值
   * @return 索引資料
   */
  public static String kRead2(String data, String findKey, String defaultVal, String splitStr, String valExt) throws Exception {
    if (data == null || findKey == null ||
        data.trim().length() < 1 || findKey.trim().length() < 1) return defaultVal;
    String[] datas = XLet.split(data.trim(), splitStr);
    String findTmp = XLet.add(findKey.trim().toLowerCase(), valExt, "");

    for (int i=0; i < datas.length; i++) {
      String tmpStr = datas[i].trim();

      int pos = tmpStr.toLowerCase().indexOf(findTmp);

      if (pos == 0) return tmpStr.substring(findTmp.length()).trim();
    }
    return defaultVal;
  }

  /** 取得數據(read)（NT版本）
   * @param data 資料來源
   * @param findKey 索引鍵值
   * @param defaultVal 預設值
   * @return 索引資料
   */
  public static String kRead2(String data, String findKey, String defaultVal) throws Exception {
    return kRead2(data, findKey, defaultVal, "", "");
  }

  /** 取得數據(read)（NT版本）
   * @param data 資料來源
   * @param findKey 索引鍵值
   * @param defaultVal 預設值
   * @return 索引資料
   */
  public static int kRead2(String data, String findKey, int defaultVal, String splitStr, String valExt) throws Exception {
    return Integer.parseInt(kRead2(data, findKey, String.valueOf(defaultVal), splitStr, valExt));
  }

  /** 取得數據(read)（NT版本）
   * @param data 資料來源
   * @param findKey 索引鍵值
   * @param defaultVal 預設值
   * @return 索引資料
   */
  public static int kRead2(String data, String findKey, int defaultVal) throws Exception {
    return kRead2(data, findKey, defaultVal, "", "");
  }

  /** 寫入數據(write)（NT版本）
   * @param data 來源資料（諸如 idcode=3037; abc=1;）
   * @param findKey 索引鍵值
   * @param writeData 索引資料（諸如 idcode=5055; abc=3;）
   * @return 寫入數據後資料
   */
  public static String kWrite2(String data, String findKey, String writeData, String splitStr, String valExt) throws Exception {
    if (findKey == null || findKey.trim().length() < 1) return data;
    if (data == null) data = "";
    String[] datas = XLet.split(data.trim(), splitStr);
    String findTmp = XLet.add(findKey.trim().toLowerCase(), valExt, "");
    StringBuffer ln = new StringBuffer("");
    boolean isDataWrite = false;

    for (int i=0; i < datas.length; i++) {
      String tmpStr = datas[i].trim();

      if (ln.length() > 0 && tmpStr.length() > 0)  ln.append(splitStr);

      int pos = tmpStr.toLowerCase().indexOf(findTmp);

      if (!isDataWrite && pos == 0) {
        isDataWrite = true;
        ln.append(findTmp).append(writeData == null ? "" : writeData);
      }
      else {
        ln.append(tmpStr);
      }
    }

    if (!isDataWrite) {
      if (ln.length() > 0) ln.append(splitStr);
      ln.append(findTmp).append(writeData == null ? "" : writeData);
    }

    return ln.toString();
  }

  /** 取得中括弧中之數據(read)
   * @param data 資料來源
   * @param findKey 索引鍵值
   * @param defaultVal 預設值
   * @param ignoreCase true-在不分大小寫情況下搜尋字串
   * @return 索引資料
   */
  public static String kRead(String data, String findKey, String defaultVal, boolean ignoreCase) throws Exception {
    if (data == null || findKey == null ||
        data.trim().length() < 1 || findKey.trim().length() < 1) return defaultVal;
    String datas = data.trim();
    String findTmp = (ignoreCase) ? findKey.trim().toLowerCase() : findKey.trim();
    String idata   = (ignoreCase) ? datas.toLowerCase() : datas;
    int pos = kIndex(idata, findTmp);
    if (pos < 0) return defaultVal;
    int pos2 = pos + (findTmp.length() + 2);
    int pos3 = datas.indexOf(125, pos2);
    if (pos3 < 0) return defaultVal;
    return datas.substring(pos2, pos3).trim();
  }

  /** 取得中括弧中之數據(read)
   * @param data 資料來源
   * @param findKey 索引鍵值
   * @param defaultVal 預設值
   * @return 索引資料
   */
  public static String kRead(String data, String findKey, String defaultVal) throws Exception {
    return kRead(data, findKey, defaultVal, false);
  }

  /** 取得中括弧中之數據(read)
   * @param data 資料來源
   * @param findKey 索引鍵值
   * @param defaultVal 預設值
   * @param ignoreCase true-在不分大小寫情況下搜尋字串
   * @return 索引資料
   */
  public static int kRead(String data, String findKey, int defaultVal, boolean ignoreCase) throws Exception {
    return getInt(kRead(data, findKey, String.valueOf(defaultVal), ignoreCase));
  }

  /** 取得中括弧中之數據(read)
   * @param data 資料來源
   * @param findKey 索引鍵值
   * @param defaultVal 預設值
   * @return 索引資料
   */
  public static int kRead(String data, String findKey, int defaultVal) throws Exception {
    return getInt(kRead(data, findKey, String.valueOf(defaultVal), false));
  }

  /** 取得中括弧中之數據(read)
   * @param data 資料來源
   * @param findKey 索引鍵值
   * @return 索引資料
   */
  public static String kRead(String data, String findKey) throws Exception {
    return kRead(data, findKey, "", false);
  }

  /** 取得中括弧中之數據(read)（結果小於預設值時傳回預設值）
   * @param data 資料來源
   * @param findKey 索引鍵值
   * @param defaultVal 預設值
   * @return 索引資料
   */
  public static int kReadMin(String data, String findKey, int defaultVal) throws Exception {
    int tVal;
    return (((tVal = getInt(kRead(data, findKey, String.valueOf(defaultVal), false))) < defaultVal) ? defaultVal : tVal);
  }

  /** 中括弧中之數據寫入(write)
   * @param data 來源資料（諸如 {idcode=3037}{abc=1}）
   * @param findKey 索引鍵值
   * @param writeData 索引資料（諸如 1-目標資料{abc=1}）
   * @return 寫入數據後資料
   */
  public static String kWrite(String data, String findKey, String writeData) throws Exception {
    String datas = (data == null) ? "" : data.trim();
    if (findKey == null || writeData == null) return datas;
    String findTmp = findKey.trim();
    if (findTmp.length() < 1) return datas;
    String values = writeData.replace('{',' ').replace('}',' ').trim();
    int pos = kIndex(datas, findTmp);
    String tmp = XLet.add("", findTmp, "");

    if (pos < 0) return datas + tmp + values + "";
    int pos2 = datas.indexOf(125, pos + tmp.length());
    String h = datas.substring(0, pos);
    String t = h + tmp + values +  "";
    if (pos2 < 0) return t;
    return t + datas.substring(pos2 + 1);
  }

  /** 中括弧中之數據寫入(write)
   * @param data 來源資料（諸如 {idcode=3037}{abc=1}）
   * @param findKey 索引鍵值
   * @param writeData 索引資料（諸如 1-目標資料{abc=1}）
   * @return 寫入數據後資料
   */
  public static String kWrite(String data, String findKey, int writeData) throws Exception {
    return kWrite(data, findKey, String.valueOf(writeData));
  }

  /** 中括弧中之數據加入(add)
   * @param data 來源資料（諸如 {idcode=3037}{abc=1}）
   * @param findKey 索引鍵值
   * @param addData 索引資料（諸如 1-目標資料{abc=123}）
   * @return 寫入數據後資料
   */
  public static String kAdd(String data, String findKey, String addData) throws Exception {
    String adds = kRead(data, findKey, "");
    return kWrite(data, findKey, adds + addData);
  }

  /** 取得k型式字串鍵值的位置
   * @param un_str 來源字串
   * @param frkey 欲尋找的字串
   * @return -1-不存在
   */
  public static int kIndex(String un_str, String frkey) throws Exception {
    if (un_str == null || frkey == null ||
        un_str.trim().length() < 1 || frkey.trim().length() < 1) return -1;
    un_str = un_str.toLowerCase();
    return un_str.indexOf(XLet.add("", frkey.trim().toLowerCase(), ""));
  }

  /** 判斷k型式字串中是否存在鍵值
   * @param un_str 來源字串
   * @param frkey 欲尋找的字串
   * @return true-存在;	false-不存在
   */
  public static boolean kFind(String un_str, String frkey) throws Exception {
    if (XLet.kIndex(un_str, frkey) > -1) return true;
    return false;
  }

  /** 判斷取得k型式字串集合資料
   * @param un_str 來源字串
   * @return 去除頭尾後的k型式字串陣列
   */
  public static String[] kArray(String un_str, String extHead, String extTail) throws Exception {
    un_str = XLet.getMidst(un_str.trim(), extHead, extTail).trim();
    String[] temp = null;
    String[] datas = split(un_str, extTail + extHead);

    for (int i = 0; i < datas.length; i++) {
      int pos = datas[i].indexOf('=');
      if (pos < 1) continue;
      temp = XLet.addArray(temp, datas[i].substring(0, pos).trim());
      temp = XLet.addArray(temp, datas[i].substring(pos + 1).trim());
    }
    return temp;
  }

  /** 判斷取得k型式字串集合資料
   * @param unStr 來源字串
   * @return 去除頭尾後的k型式字串陣列
   */
  public static String[] kArray(String unStr) throws Exception {
    return kArray(unStr, "", "");
  }

  /** 判斷取得k型式字串集合資料
   * @param unStr 來源字串
   * @return 去除頭尾後的k型式字串陣列
   * (非常適合運用在處理各式資料項目及名稱均與字串相同的資料)
   */
  public static HashMap kMap(String unStr, String extHead, String extTail) throws Exception {
    String[] kstr = kArray(unStr, extHead, extTail);
    if (kstr == null) return null;
    HashMap temp = new HashMap();
    for (int i=0; i<kstr.length; i+=2) {
      temp.put(kstr[i],kstr[i+1]);
    }
    return temp;
  }

  /** 判斷取得k型式字串集合資料
   * @param unStr 來源字串
   * @return 去除頭尾後的k型式字串陣列
   * (非常適合運用在處理各式資料項目及名稱均與字串相同的資料)
   */
  public static HashMap kMap(String unStr) throws Exception {
    return kMap(unStr, "", "");
  }

  /** 插入k型式數據
   * @param src 來源字串
   * @param addStr 追加字串
   * @return 合併後字串
   * (非常適合運用在處理各式資料項目及名稱均與字串相同的資料)
   */
  public static String kInsert(String src, String addStr) throws Exception {
    if (src == null || src.length() < 1) return addStr;
    if (addStr == null || addStr.length() < 1) return src;
    String[] kstr = kArray(addStr);

    for (int i=0; i<kstr.length; i+=2) {
      src = kWrite(src, kstr[i],kstr[i+1]);
    }
    return src;
  }

  /** 刪除k型式數據
   * @param src 來源字串
   * @param delTxt 要刪除字串
   * @return 刪除後字串
   */
  public static String kDelete(String src, String delTxt) throws Exception {
    int pos = kIndex(src, delTxt);
    if (pos < 0) return src;
    int pos3 = src.indexOf(125, pos + delTxt.length() + 2);
    if (pos3 < 1) return src.substring(0, pos);
    return new StringBuffer(src.substring(0, pos)).append(src.substring(pos3 + 1)).toString();
  }

  /** 判斷字串是否為k型式字串
   * @param str 來源字串
   * @return 回傳字串值
   */
  public static boolean isKStyle(String str) throws Exception {
    if (str == null) return false;
    if (str.startsWith("") && str.endsWith("")) return true;
    return false;
  }

  /** 取得指定檔案的副檔名
   * @param fileN 檔案名稱
   * @return 副檔名
   */
  public static String getFileExtName(String fileN) throws Exception {
    return XFio.getFileExtName(fileN);
  }

  /** 取得陣列的數目
   * @param arrays 陣列
   * @return 元素數目
   */
  public static int getArrayLen(Object arrays) throws Exception {
    if (arrays == null) return 0;
    return ((Object[])arrays).length;
  }

  /** 取得陣列連接字元群
   * @param intArrays 整數陣列
   * @return 分隔符號後字串
   */
  public static String getArrayJoin(int[] intArrays) throws Exception {
    if (intArrays == null) return "";
    StringBuffer ln = new StringBuffer();
    for (int i=0; i < intArrays.length; i++) {
      if (ln.length() > 0) ln.append("");
      ln.append(intArrays[i]);
    }
    return ln.toString();
  }

  /** 取得陣列連接字元群
   * @param byteArrays 位元組陣列
   * @return 分隔符號後字串
   */
  public static String getArrayJoin(byte[] byteArrays) throws Exception {
    StringBuffer ln = new StringBuffer();
    for (int i=0; i < byteArrays.length; i++) {
      if (ln.length() > 0) ln.append("");
      ln.append(byteArrays[i]);
    }
    return ln.toString();
  }

  /** 取得陣列連接字元群
   * @param strArray 字串陣列
   * @param delimiter 字串分隔標記
   * @param prefix 字串最前前綴
   * @param endfix 字串最後後綴
   * @param isTrim 串接每筆資料時，是否移除前後空白
   * @return 串接後的字串
   */
  public static String getArrayJoin(String[] strArray, String delimiter, String prefix, String endfix, boolean isTrim) throws Exception {
    if (strArray == null) return "";
    if (delimiter == null) delimiter = "";
    StringBuffer ln = new StringBuffer(prefix);

    for (int i = 0; i < strArray.length; i++) {
      if (strArray[i] == null) continue;
      if (i > 0) ln.append(delimiter);
      ln.append(isTrim ? strArray[i].trim() : strArray[i]);
    }
    return ln.append(endfix).toString();
  }

  /** 取得陣列連接字元群
   * @param strArray 字串陣列
   * @param delimiter 字串分隔標記
   * @param prefix 字串最前前綴
   * @param endfix 字串最後後綴
   * @return 串接後的字串
   */
  public static String getArrayJoin(String[] strArray, String delimiter, String prefix, String endfix) throws Exception {
    return getArrayJoin(strArray, delimiter, prefix, endfix, true);
  }

  /** 取得陣列連接字元群（有指定字串分隔標記、無前後綴）
   * @param strArray 字串陣列
   * @param delimiter 字串分隔標記
   * @return 串接後的字串
   */
  public static String getArrayJoin(String[] strArray, String delimiter) throws Exception {
    return getArrayJoin(strArray, delimiter, "", "");
  }

  /** 取得陣列連接字元群
   * @param strArray 字串陣列
   * @param delimiter 字串分隔標記
   * @param startIndex 開始索引位置
   * @param length 陣列取用長度
   * @return 串接後的字串
   */
  public static String getArrayJoin(String[] strArray, String delimiter, int startIndex, int length) throws Exception {
    if (strArray == null || startIndex >= strArray.length || length < 1) return "";
    String[] tempStr = new String[XNum.min(length,(strArray.length - startIndex))];

    for (int i=0; i<tempStr.length; i++) {
      tempStr[i] = strArray[startIndex + i];
    }
    return getArrayJoin(tempStr, delimiter, "", "");
  }

  /** 取得陣列連接字元群
   * @param strArray 字串陣列
   * @param delimiter 字串分隔標記
   * @param startIndex 開始索引位置
   * @return 串接後的字串
   */
  public static String getArrayJoin(String[] strArray, String delimiter, int startIndex) throws Exception {
    return getArrayJoin(strArray, delimiter, startIndex, strArray.length - startIndex);
  }

  /** split message
   * @param msg 來源訊息
   * @param sepCount 最大分隔長度
   * @return 回傳新訊息內容
   */
  public static String splitMessage(String msg, int sepCount, String newLine) throws Exception {
    if (msg == null) return "";
    if (sepCount < 1 || msg.length() <= sepCount)  return msg;
    if (newLine == null) newLine = "\n";
    if (sepCount < 10) sepCount = 66;
    String sepast = XLet.strings[39];
    String[] lines = split(msg, newLine);
    for(int i = 0; i < lines.length; i++) {
      lines[i] = wrapLines(lines[i], sepast, sepCount, newLine);
    }
    return getArrayJoin(lines, newLine);
  }

  /** wrap message
   * @param src 來源訊息
   * @param sepast 單字分隔標記
   * @param width 分隔長度
   * @param newLine 新行標記
   * @return 回傳新訊息內容
   *
   */
  private static String wrapLines(String src, String sepast, int width, String newLine) throws Exception {
    StringBuffer ln = new StringBuffer();
    int sLen = 0;
    int i = 0;
    int len = src.length();

    while (true) {
      int nowLn = sLen + width;
      if (nowLn < len) for (i = nowLn; i < len; i++) {
        if (sepast.indexOf(src.charAt(i)) > -1) {nowLn = i + 1; break;}
      }

      if (ln.length() > 0) ln.append(newLine);

      if (nowLn >= len) {
        ln.append(src.substring(sLen));
        break;
      }
      else {
        ln.append(src.substring(sLen, nowLn));
        sLen = nowLn;
      }
    }
    return ln.toString();
  }

  /** 取得例外訊息
   * @param ex 例外物件
   * @param isDetail 是否顯示java stack message
   * @param maxStack java 最大stack number
   */
  public static String getExceptionMessage(Throwable ex, boolean isDetail, int maxStack) {
    try {
      Throwable err = ex;

      while (err.getCause() != null) {
        err = err.getCause();
      }

      String xErrorMsg = splitMessage(getString(err.getMessage()), 0, null);

      if (xErrorMsg.equals("")) xErrorMsg = XLet.add(XLet.strings[65], err.getClass().getName(), XLet.strings[64]);

      if (!(err instanceof XWorkException)) xErrorMsg += XLet.strings[63] + err.getClass().getName() + "";

      if (isDetail) {
        StringBuffer ln = new StringBuffer("\n");
        StackTraceElement[] stes = err.getStackTrace();
        int stemax = (maxStack < stes.length) ? maxStack : stes.length;

        for (int m=0; m < stemax; m++) {
          String wClassName = (stes[m].getClassName().startsWith(XLet.strings[62])) ? stes[m].getClassName().substring(10) : stes[m].getClassName();
          ln.append("\n").append("").append(wClassName)
            .append("").append(stes[m].getLineNumber())
            .append("");
        }
        xErrorMsg += ln;
      }
      else xErrorMsg += "\n";

      return xErrorMsg;
    }
    catch (Exception xx1) {
      return XLet.strings[66]+xx1.getMessage();
    }
  }

  /** 取得例外訊息（只取得最後一筆例外訊息）
   * @param ex 例外物件
   */
  public static String getExceptionMessage(Exception ex) {
    try {
      Throwable err = ex;

      while (err.getCause() != null) {
        err = err.getCause();
      }

      if (err == null) return XLet.strings[74];
      String err1 = err.toString().trim();
      String err2 = (err.getMessage() == null) ? "" : err.getMessage().trim();
      if (err2.length() > 0 && !err1.endsWith(err2)) err1 += "" + err2;
      return err1;
    }
    catch (Exception xx1) {
      return XLet.strings[73];
    }
  }

  /** Int divsion integer（無條件進位）
   * @param a 分子
   * @param b 分母
   * @return int結果（a/b）
   */
  public static int division(int a, int b) throws Exception {
    if (a == 0 || b == 0) return 0;
    if ((a % b) == 0) return a / b;
    return a / b + 1;
  }

  /** 合併成新的MapData資料
   * @param map1 來源資料
   * @param map2 填入資料
   */
  public static HashMap addMapData(HashMap map1, HashMap map2) throws Exception {
    if (map1 == null) {
      if (map2 == null) return null;
      else return new HashMap(map2);
    }
    else if (map2 == null) return map1;

    Object[] m2 = map2.keySet().toArray();
    for (int i=0; i < m2.length; i++) {
      map1.put(m2[i], map2.get(m2[i]));
    }
    return map1;
  }

  /** 判斷值是否存於陣列中
   * @param src 來源陣列
   * @param prop 判斷值
   * @return true-存在 false-不存在
   */
  public static boolean isInArray(int[] src, int prop) {
    if (src == null) return false;
    if (inArray(src, prop) > -1) return true;
    return false;
  }

  /** 判斷值是否存於陣列中
   * @param src 來源陣列
   * @param prop 判斷值
   * @return true-存在 false-不存在
   */
  public static boolean isInArray(char[] src, char prop) {
    if (src == null) return false;
    for (int i=0; i < src.length; i++) {
      if (src[i] == prop) return true;
    }
    return false;
  }

  /** 判斷值是否存於陣列中
   * @param src 來源陣列
   * @param prop 判斷值
   * @param startIdx 陣列起始遞迴索引
   * @return true-存在 false-不存在
   */
  public static boolean isInArray(String[] src, String prop, int startIdx) {
    if (src == null) return false;
    for (int i=startIdx; i < src.length; i++) {
      if (src[i] == null) continue;
      if (src[i].trim().equals(prop.trim())) return true;
    }
    return false;
  }

  /** 判斷值是否存於陣列中
   * @param src 來源陣列
   * @param prop 判斷值
   * @return true-存在 false-不存在
   */
  public static boolean isInArray(String[] src, String prop) {
    return isInArray(src, prop, 0);
  }

  /** 判斷值是否存於陣列中
   * @param src 來源陣列
   * @param prop 判斷值
   * @return true-存在 false-不存在
   */
  public static boolean isInArray(Object[] src, Object prop) {
    if (src == null) return false;
    for (int i=0; i < src.length; i++) {
      if (src[i] == null) continue;
      if (src[i].equals(prop)) return true;
    }
    return false;
  }

  /** 取得陣列元素中與傳入值相符索引
   * @param src 來源陣列
   * @param prop 判斷值
   * @param ifNotFound 若不存在是否要回傳此值
   * @return 相符值的索引，若不存在傳回ifNotFound
   */
  public static int inArray(int[] src, int prop, int ifNotFound) {
    for (int i=0; i < src.length; i++) {
      if (src[i] == prop) return i;
    }
    return ifNotFound;
  }

  /** 取得陣列元素中與傳入值相符索引
   * @param src 來源陣列
   * @param prop 判斷值
   * @return 相符值的索引，若不存在傳回-1
   */
  public static int inArray(int[] src, int prop) {
    return inArray(src, prop, -1);
  }

  /** 取得陣列元素中與傳入值相符索引
   * @param src 來源陣列
   * @param prop 判斷值
   * @param ifNotFound 若不存在是否要回傳此值
   * @return 相符值的索引，若不存在傳回ifNotFound
   */
  public static int inArray(char[] src, char prop, int ifNotFound) {
    for (int i=0; i < src.length; i++) {
      if (src[i] == prop) return i;
    }
    return ifNotFound;
  }

  /** 取得陣列元素中與傳入值相符索引
   * @param src 來源陣列
   * @param prop 判斷值
   * @return 相符值的索引，若不存在傳回-1
   */
  public static int inArray(char[] src, char prop) {
    return inArray(src, prop, -1);
  }

  /** 取得陣列元素中與傳入值相符索引
   * @param src 來源陣列
   * @param prop 判斷值
   * @param ifNotFound 若不存在是否要回傳此值
   * @return 相符值的索引，若不存在傳回ifNotFound
   */
  public static int inArray(String[] src, String prop, int ifNotFound) {
    for (int i=0; i < src.length; i++) {
      if (src[i] == null) continue;
      if (src[i].trim().equals(prop.trim())) return i;
    }
    return ifNotFound;
  }

  /** 取得陣列元素中與傳入值相符索引
   * @param src 來源陣列
   * @param prop 判斷值
   * @return 相符值的索引，若不存在傳回-1
   */
  public static int inArray(String[] src, String prop) {
    return inArray(src, prop, -1);
  }

  /** 取得字串陣列元素中與傳入值相符含有索引
   * @param src 來源陣列
   * @param prop 判斷值
   * @param ifNotFound 若不存在是否要回傳此值
   * @return 相符值的索引，若不存在傳回ifNotFound
   */
  public static int inArrayIndexOf(String[] src, String prop, int ifNotFound) {
    for (int i=0; i < src.length; i++) {
      if (src[i] == null) continue;
      if (src[i].trim().indexOf(prop.trim()) >= 0) return i;
    }
    return ifNotFound;
  }

  /** 取得字串陣列元素中與傳入值相符含有索引
   * @param src 來源陣列
   * @param prop 判斷值
   * @return 相符值的索引，若不存在傳回-1
   */
  public static int inArrayIndexOf(String[] src, String prop) {
    return inArrayIndexOf(src, prop, -1);
  }

  /** 取得字串陣列至整數陣列
   * @param src 來源陣列
   * @return 整數陣列
   */
  public static int[] getIntArray(String[] src) {
    int[] temp = new int[src.length];
    for (int i=0; i < src.length; i++) {
      try {
        temp[i] = (int)XNum.parseLong(src[i]);
      } catch (Exception ex) {
        temp[i] = 0;
      }
    }
    return temp;
  }

  /** 從字串左方除去指定符號
   * @param str 字串
   * @param cut 修剪字元
   * @return 字串
   */
  public static String trimL(String str, char cut) {
    if (str == null) return "";
    char[] chars = str.toCharArray();
    for (int i=0; i < chars.length; i++) {
      if (chars[i] != cut) return str.substring(i);
    }
    return "";
  }

  /** 從字串右方除去指定符號
   * @param str 字串
   * @param cut 修剪字元
   * @return 字串
   */
  public static String trimR(String str, char cut) {
    if (str == null) return "";
    char[] chars = str.toCharArray();
    for (int i=chars.length - 1; i >= 0; i--) {
      if (chars[i] != cut) return str.substring(0, i + 1);
    }
    return "";
  }

  /** 從字串左方與右方除去指定符號
   * @param str 字串
   * @param cut 修剪字元
   * @return 字串
   */
  public static String trim(String str, char cut) {
    if (str == null) return "";
    char[] chars = str.toCharArray();
    int bgNo = 0;
    int faNo = chars.length - 1;

    for (; bgNo < chars.length && chars[bgNo] == cut; bgNo++) {}
    for (; faNo >= 0 && chars[faNo] == cut; faNo--) {}

    if (faNo >= bgNo) return str.substring(bgNo, faNo + 1);
    return "";
  }

  /** 透過主機名稱取得其網路ip
   * @param hostName 主機名稱
   * @return ip字串
   */
  public static String getLocalIP(String hostName) {
    StringBuffer ln = new StringBuffer();
    try {
      if (hostName == null) hostName = XLet.getLocalName();
      InetAddress[] addresses = InetAddress.getAllByName(hostName);
      ln.append(addresses[0].getHostAddress());
      for (int i=1; i < addresses.length; i++) ln.append("").append(addresses[i].getHostAddress());
    }
    catch (Exception ex) {
      ln.append(XLet.strings[31]);
      XLet.debugEvent(ex);
    }
    return ln.toString();
  }

  /** 取得主機名稱
   * @return 主機名稱
   */
  public static String getLocalName() {
    try { return InetAddress.getLocalHost().getHostName();}
    catch (Exception ex) {
      XLet.debugEvent(ex);
    }
    return XLet.strings[31];
  }

  /** 取得台灣商品條碼編碼之結尾字碼
   * @param orderNo 商品條碼（若不滿規定長度會自動以0補足）
   * @param hasValueEAN 若已有真正商品碼則輸入true
   * @return 商品條碼
  */
  public static String getEAN(String orderNo, boolean hasValueEAN) throws Exception {

    if (!hasValueEAN) return getEAN(orderNo);
    String value = orderNo;
    char[] chs = value.toCharArray();
    StringBuffer ln = new StringBuffer();
    boolean fineValue = false;

    for (int i=0; i<chs.length; i++) {
      if (chs[i] < '0' || chs[i] > '9') {
        if (chs[i] == '.' && (i==7 || i==12)) {
          fineValue = true;
        }
        else chs[i] = '0';
      }
      ln.append(chs[i]);
    }

    if (!fineValue) return orderNo;

    value = ln.toString();
    value = getEAN(value);
    int len = value.length();
    value = orderNo.substring(0, len - 1) + value.substring(len - 1);

    return value;
  }

  /** 取得台灣商品條碼編碼之結尾字碼
   * @param orderNo 商品條碼（必須7或12碼，若非則自動判別ean8或ean13）
   * @return 商品條碼
  */
  public static String getEAN(String orderNo) throws Exception {

    String value = (orderNo == null) ? "" : orderNo.trim();
    if (value.length() < 8) return value;
    char[] chs = value.toCharArray();
    if (chs.length > 7 && chs[7] == '.') return getEAN8(value);
    if (chs.length > 12 && chs[12] == '.') return getEAN13(value);
    return value;
  }

  /** 取得台灣商品條碼EAN8編碼之總號碼字串
   * @param orderNo 商品條碼（必須7碼，若非則自動補足7碼）
   * @return EAN8（8位數總號碼字串）
  */
  public static String getEAN8(String orderNo) throws Exception {

    int chkVal = 0;

    String value = (orderNo == null) ? "" : orderNo.trim();
    if (value.length() > 7) value = value.substring(0, 7);
    else if (value.length() < 7) value = getFixLeft(value, 7, "");
    StringBuffer ln = new StringBuffer();
    char[] chs = value.toCharArray();
    byte[] digits = new byte[7];

    for (int i=0; i<7; i++) {
      if (chs.length > i && chs[i] >= '0' && chs[i] <= '9') digits[i] = (byte)(chs[i] - 48);
      else digits[i] = 0;
      ln.append(digits[i]);
    }

    chkVal = ((digits[0] + digits[2] + digits[4] + digits[6]) * 3 + digits[1] + digits[3] + digits[5]) % 10;
    chkVal = 10 - chkVal;
    if (chkVal >= 10) chkVal = 0;
    ln.append(chkVal);
    return ln.toString();
  }

  /** 取得台灣商品條碼EAN8編碼之總號碼字串
   * @param orderNo 商品條碼（必須7碼，若非則自動補足7碼）
   * @return EAN8（8位數總號碼字串）
  */
  public static String getEAN8(long orderNo) throws Exception {
    return getEAN8(String.valueOf(orderNo));
  }

  /** 取得台灣商品條碼EAN13編碼之總號碼字串
   * @param orderNo 商品條碼（必須12碼，若非則自動補足12碼）
   * @return EAN13（13位數總號碼字串）
  */
  public static String getEAN13(String orderNo) throws Exception {

    int chkVal = 0;

    String value = (orderNo == null) ? "" : orderNo.trim();
    if (value.length() > 12) value = value.substring(0, 12);
    else if (value.length() < 12) value = getFixLeft(value, 12, "");
    StringBuffer ln = new StringBuffer();

    char[] chs = value.toCharArray();
    byte[] digits = new byte[12];

    for (int i=0; i<12; i++) {
      if (chs.length > i && chs[i] >= '0' && chs[i] <= '9') digits[i] = (byte)(chs[i] - 48);
      else digits[i] = 0;
      ln.append(digits[i]);
    }

    chkVal = 10 - ((digits[0] + digits[2] + digits[4] + digits[6] + digits[8] + digits[10]) +
                   (digits[1] + digits[3] + digits[5] + digits[7] + digits[9] + digits[11]) * 3) % 10;

    if (chkVal >= 10) chkVal = 0;
    ln.append(chkVal);
    return ln.toString();
  }

  /** 取得台灣商品條碼EAN13編碼之總號碼字串
   * @param orderNo 商品條碼（必須12碼，若非則自動補足12碼）
   * @return EAN13（13位數總號碼字串）
  */
  public static String getEAN13(long orderNo) throws Exception {
    return getEAN13(String.valueOf(orderNo));
  }

  /** 連續插入字元群
   * @param str 來源字串
   * @param insStr 新字串
   * @return 連續插入字元群後字串
  */
  public static String insertWordGap(String str, String insStr) {
    if (str == null || insStr == null || insStr.equals("")) return str;
    StringBuffer ln = new StringBuffer();
    int len = str.length();

    for (int i = 0; i < len; i++) {
      if (ln.length() > 0) ln.append(insStr);
      ln.append(str.substring(i, i + 1));
    }
    return ln.toString();
  }

  /** 連續插入空白字
   * @param str 來源字串
   * @return 連續插入空白字後字串
  */
  public static String insSpace(String str) {
    return insertWordGap(str, " ");
  }

  /** 連續插入空白字
   * @param str 來源字串
   * @param gap 插入長度
   * @return 連續插入空白字後字串
  */
  public static String insSpace(String str, int gap) {
    return insertWordGap(str, (gap < 2) ? " " : string(" ", gap));
  }

  /** 取得字串元素
   * @param str 來源字串
   * @param splitString 分隔字串區別符
   * @param index 元素索引
   * @return 字串元素
   */
  public static String getAttr(String str, String splitString, int index) throws Exception {
    String[] attr = split(str, splitString);
    if (index < 0 || index >= attr.length) return null;
    if (attr[index] == null) return null;
    return attr[index].trim();
  }

  /** 取得字串元素
   * @param str 來源字串
   * @param index 元素索引
   * @return 字串元素
   */
  public static String getAttr(String str, int index) throws Exception {
    return getAttr(str, "", index);
  }

  /** 取得專案子類別名稱（若未指定專案，會回傳全名）
   * @param o 子類別
   * @param prjName 專案名稱
   * @return 子類別名稱
   */
  public static String getPrjClassName(Object o, String prjName) throws Exception {
    String fun = o.getClass().getName();
    if (fun.startsWith(prjName))
      fun = fun.substring(prjName.length());
    return fun;
  }

  /** 判斷字串是否為類別名稱
   * @param className 類別名稱字串
   * @return boolean
   */
  public static boolean isClassName(String className) {
    try {
      Class.forName(mapClassName(className));
    } catch (ClassNotFoundException ex) {
      return false;
    } catch (Exception ex) {
      XLet.debugEvent(ex);
    }
    return true;
  }

  /** 判斷是否為客戶端模式
   * @return boolean
   */
  public static boolean isClientMode() {
    if (XLet.clientMode == -1) XLet.clientMode = isClassName(XLet.strings[71]) ? (byte)1 : (byte)0;
    if (XLet.clientMode == 1) return true;
    return false;
  }

  /** 解析IP字串中之參數及IP（若無指定port則依預設值）
   * @param parseIPs 來源字串
   * @param defaultPort 預設port
   * @return String[0]: ip; String[1]: port
   */
  public static String[] getParseIP(String parseIPs, int defaultPort) {
    if (parseIPs == null || parseIPs.trim().length() < 1) return null;

    String[] temp = null;

    try {
      String[] p = parseIPs.split(XLet.strings[37]);
      for (int i=0; i<p.length; i++) {
        String[] ips = p[i].split(XLet.strings[38]);
        String[] ib = ips[0].split(XLet.strings[33]);
        int port = (ips.length > 1) ? Integer.parseInt(ips[1]) : defaultPort;
        String ip = null;

        if (!XNum.isNumberValue(ib[ib.length - 1]))
          ip = ips[0];
        else
          ip = Integer.parseInt(ib[0]) + "" + Integer.parseInt(ib[1]) + "" + Integer.parseInt(ib[2]) + "" + Integer.parseInt(ib[3]);

        temp = addArray(temp, new String[] {ip, String.valueOf(port)});
      }
    }
    catch (Exception ex) {
      return null;
    }

    return temp;
  }

  /** 產生亂數密碼
   * @param pLen 密碼長度
   * @param charType 0-一般字串混合模式  1-傳回大寫  2-傳回小寫  4-使用另一組字元表
   * @return 密碼字串
   */
  public static String getPassword(int pLen, int charType) throws Exception {
    if (pLen < 3 || pLen > 20) pLen = 3;
    Thread.sleep(9);
    Random rand = new SecureRandom();
    StringBuffer ln = new StringBuffer();
    pLen += 1;

    do {
      ln.append(rand.nextLong());
    } while (ln.length() <= pLen * 2);

    String value = ln.toString().replace('-', '1').replace('.', '9');
    ln = new StringBuffer();
    char[] strTmp = (charType == 4) ? XLet.strings[41].toCharArray() : XLet.strings[40].toCharArray();

    for (int i=0; i < pLen * 2; i+=2) {
      int temp = Integer.parseInt(value.substring(i, i + 2));
      ln.append(strTmp[temp % strTmp.length]);
    }

    if (charType == 1) return ln.substring(1).toUpperCase();
    else if (charType == 2) return ln.substring(1).toLowerCase();
    else return ln.substring(1);
  }

  /** 取得系統目前使用記憶體大小
   * @return 記憶體容量
   */
  public static long getMemoryUse() {
    Runtime rt;
    return (rt = Runtime.getRuntime()).totalMemory() - rt.freeMemory();
  }

  /** 取得系統可剩餘使用記憶體
   * @return 記憶體容量
   */
  public static long getMemoryFree() {
    Runtime rt;
    long tMem;
    if ((tMem = (rt = Runtime.getRuntime()).totalMemory() - rt.freeMemory()) > XLet.maxUseMemory) {
      XLet.maxUseMemory = tMem;
    }
    return rt.maxMemory() - tMem;
  }

  /** 取得系統最大使用記憶體大小
   * @return 記憶體容量
   */
  public static long getMemoryTotal() {
    return Runtime.getRuntime().maxMemory();
  }

  /** 取得系統記憶體是否不足
   * 以固定5M為記憶體低落之臨界值
   * @param addNeedSize 需要的新增量
   * @return true-記憶體以達到警戒模式
   */
  public static boolean isMemoryLow(long addNeedSize) {
    if (getMemoryFree() - addNeedSize < 1000 * 1000 * 5) return true;
    return false;
  }

  /** 判斷沒有足夠記憶體動作並丟出例外
   * 以固定5M為記憶體低落之臨界值
   * @param pAddNeedSize 需要的新增量
   * @param className 訊息中顯示的名稱字串
   */
  public static void checkMemoryLow(long pAddNeedSize, String className) throws Exception {

    if (isMemoryLow(pAddNeedSize)) {
      String zMessage = add(XLang.cls(XLet.strings[0]), XLet.strings[3], className, XLet.strings[2], XNum.formatNum(XLet.getMemoryFree()/1000), XLet.strings[1]);
      throw new XWorkException(zMessage);
    }
  }

  /** 判斷字串是否為合法台灣身分證字號
   * @param str 身分證字號
   * @param defaultValue 回傳預設值
   * @return true-有錯誤 false-無錯誤
   */
  public static boolean isCheckTWRCErr(String str, boolean defaultValue) {
    if (str.length() != 10) return defaultValue;
    str = str.toUpperCase();
    byte[] c = str.getBytes();
    if (c[0] < 'A' || c[0] > 'Z') return defaultValue;
    if (c[1] < 'A' || c[1] > 'Z') return defaultValue;
    c[1] -= 55;
    c[1] = (byte)(48 + (c[1]%10));
    str = new String(c);
    return isCheckTWIDErr(str, defaultValue);
  }

  /** 判斷字串是否為合法台灣身分證字號
   * @param str 身分證字號
   * @param defaultValue 回傳預設值
   * @return true-有錯誤 false-無錯誤
   */
  public static boolean isCheckTWIDErr(String str, boolean defaultValue) {
    if (str.length() != 10) return defaultValue;
    str = str.toUpperCase();
    byte[] c = str.getBytes();
    if (c[0] < 'A' || c[0] > 'Z') return defaultValue;
    int[] ch = new int[11];
    int[] ch2 = new int[] {};
    ch[0] = ch2[c[0]-'A']/10;
    ch[1] = ch2[c[0]-'A']%10;
    for(int i=1; i<=9; i++) ch[i+1] = c[i] - '0';
    int check = ch[0] + ch[1]*9 + ch[10];
    for(int i=2; i<=9; i++) check += ch[i]*(10-i);
    if(check%10 != 0) return true;
    return false;
  }

  /** 判斷字串是否為合法台灣統一編號
   * @param str 統一編號
   * @param defaultValue 回傳預設值
   * @return true-有錯誤 false-無錯誤
   */
  public static boolean isCheckTWUCErr(String str, boolean defaultValue) {
    if (str.length() != 8) return defaultValue;
    int[] con = new int[] {};
    char[] cArr = str.toCharArray();
    int check = 0;
    for(int i=0; i < con.length; i++) {
      if (cArr[i] < '0' || cArr[i] > '9') return defaultValue;
      int eachCheck = (cArr[i] - '0') * con[i];
      check += eachCheck/10 + eachCheck%10;
    }
    if ((check%10 == 0) || (cArr[6] == '7' && (check%10) == 9))
      return false;
    else
      return true;
  }

  /** 隱藏指定長度字元長度
   * @param str 來源字串
   * @param hideChar 隱藏的字元
   * @param beginPos 隱藏起始位置（從1開始）
   * @param length 隱藏長度
   * @return 轉換後字串
   */
  public static String hideId(String str, char hideChar, int beginPos, int length) {
    if (str == null || beginPos < 1 || length < 1 || beginPos > str.length()) return str;
    StringBuffer ln = new StringBuffer(str.substring(0, beginPos - 1));
    if (str.length() < beginPos + length) {
      ln.append(string(hideChar, str.length() - beginPos + 1));
    }
    else {
      ln.append(string(hideChar, length));
      ln.append(str.substring(beginPos + length - 1));
    }
    return ln.toString();
  }

  /** 隱藏台灣身分證字號
   * @param str 台灣身分證字號
   * @return 轉換後字串
   */
  public static String hideIdTW(String str) {
    return hideId(str, '*', 7, 4);
  }

  /** 傳換 Map 為區分字串陣列
   * @param map 來源 HashMap 資料
   * @param mapSplit key = value 字串連接區分值（諸如: "," "\n"...）
   * @return key = value 字串（若有多筆資料，會正規化key值排序，並以指定區分值隔開每筆資料）
   */
  public static String mapToString(Map map, String mapSplit) throws Exception {
    if (map == null) return XLet.strings[60];
    if (mapSplit == null) mapSplit = "\n";
    StringBuffer ln = new StringBuffer();
    Object wKeys[] = map.keySet().toArray();
    Arrays.sort(wKeys);

    for (int i = 0; i < wKeys.length; i++) {
      if (ln.length() > 1) ln.append(mapSplit); //set value split mark
      ln.append(wKeys[i]).append("").append(map.get(wKeys[i]));
    }
    return ln.toString();
  }

  /** 執行指定命令字串，若傳回null表示錯誤
   * @param command 執行命令字串
   * @return 執行結果
   */
  public static Process exeCommand(String command) throws Exception {

    if (command == null) return null;
    Process p = null;
    command = command.trim();

    if (isClassName(XLet.strings[36])) {
      Constructor ctor = Class.forName(XLet.strings[36]).getConstructor(XLet.stringArrayClass == null ? (XLet.stringArrayClass = classFor(XLet.strings[34])) : XLet.stringArrayClass);
      String[] args = splitArgs(command);
      Object pro = ctor.newInstance(new Object[] {args});
      p = (Process)XLet.doClassMethod(pro, XLet.strings[35], null);
    }
    else {
      p = Runtime.getRuntime().exec(command);
    }
    return p;
  }

  /** split args
   * @param command 欲切割指令字串
   * @return 處理後字串
   */
  private static String[] splitArgs(String command) throws Exception {

    String[] tempStr = null;
    int pos = -1;
    command = command.trim();
    char split = 32;

    do {
      split = (command.startsWith("")) ? (char)34 : (char)32;
      pos = command.indexOf(split, (split == 32) ? 0 : 1);
      if (pos < 1) break;
      tempStr = addArray(tempStr, command.substring(((split == 32) ? 0 : 1), pos));
      command = command.substring(pos + 1).trim();
      if (command.length() < 1) return tempStr;
    } while (true);

    tempStr = addArray(tempStr, command);
    return tempStr;
  }

  /** 將字串依固定長度切割成字串陣列
   * @param src 來源字串
   * @param length 每筆切割長度
   * @return 字串陣列
   */
  public static String[] getStringArray(String src, int length) throws Exception {
    if (length < 1 || src == null) return null;

    String[] tempStr = null;

    String[] splitStr = src.split(XLet.strings[55]);
    for (int i = 0; i < splitStr.length; i++) {
      String tmpStr = splitStr[i].trim();
      if (tmpStr.length() < 1) {
        tempStr = addArray(tempStr, "");
        continue;
      }
      do {
        String st = leftC(tmpStr, length).trim();
        tempStr = addArray(tempStr, st);
        tmpStr = tmpStr.substring(st.length()).trim();
        if (tmpStr.length() < 1) break;
      } while (true);
    }
    return tempStr;
  }

  /** 轉換字串為double位元組，比對字串長度
   * @param str 來源字串值
   * @param charsetName 字串編碼
   * @return true-正常 false-異常
   */
  public static boolean isConvertCharset(String str, String charsetName) throws Exception {
    if (str == null || str.length() < 1) return true;
    int strLen = XLet.getCharLen(str);
    byte[] tnBytes = str.getBytes(charsetName);
    if (strLen == tnBytes.length) return true; //chinese check length
    return false;
  }

  /** 判斷指定字串在某字串範圍內（字串須相互比較ASCII位數）
   * @param from 起始字串
   * @param to 結束字串
   * @param target 目標字串
   * @return true: in range; false: not in range
   */
  public static boolean isRange(String from, String to, String target) {
    if (from == null || to == null || target == null) return false;
    if (target.compareTo(from) >= 0 && target.compareTo(to) <=0) return true;
    return false;
  }

  /** 判斷指定整數數字在某範圍內
   * @param from 起始數值
   * @param to 結束數值
   * @param target 目標值
   * @return true: in range; false: not in range
   */
  public static boolean isRange(int from, int to, int target) {

    if (target >= from && target <= to) return true;
    return false;
  }

  /** 判斷指定數字在某範圍內
   * @param from 起始數值
   * @param to 結束數值
   * @param target 目標值
   * @return true: in range; false: not in range
   */
  public static boolean isRange(double from, double to, double target) {

    if (target >= from && target <= to) return true;
    return false;
  }

  /** 判斷指定整數數字在某範圍內
   * @param from 起始數值
   * @param to 結束數值
   * @param target 目標值
   * @return true: in range; false: not in range
   */
  public static boolean isRange(long from, long to, long target) {

    if (target >= from && target <= to) return true;
    return false;
  }

  /** 判斷指定物件在某範圍內
   * @param from 起始數值
   * @param to 結束數值
   * @param target 目標物件
   * @return true: in range; false: not in range
   */
  public static boolean isRange(Object from, Object to, Object target) {
    if (from == null || to == null || target == null) return false;
    if (!(from instanceof Comparable) || !(to instanceof Comparable) || !(target instanceof Comparable)) return false;
    if (((Comparable)target).compareTo(from) >= 0 && ((Comparable)target).compareTo(to) <=0) return true;
    return false;
  }

  /** 取得斷行字串（自動以作業型態決定斷行字串）
   * @param repeatTimes 斷行次數
   * @return 字串連接區分值
   */
  public static String getNewLine(int repeatTimes) {
    if (repeatTimes < 1) return "";
    String ln = (isWINDOWS) ? strings[56] : "\n";
    return string(ln, repeatTimes);
  }

  /** 判斷字串是否為E-Mail型式字串
   * @param mailAddress 來源字串
   * @return true-正常 false-異常
   */
  public static boolean isEMailStyle(String mailAddress) {
    try {
      if (mailAddress == null || mailAddress.trim().length() < 5) return false;
      if (mailAddress.indexOf('@') < 1) return false;
      if (mailAddress.split(strings[32])[1].split(strings[33]).length >= 2) return true;
      return false;
    }
    catch (Exception ex) {
      return false;
    }
  }

  /** 以String.split(String)取得字串位置
   * @param src 來源字串
   * @param str 欲尋找的正規式字串
   * @return 字串索引位置值
   */
  public static int indexOf(String src, String str) {
    if (src == null || src.length() < 1) return -1;
    String[] temp = src.split(str);
    if (temp.length > 1) return temp[0].length(); //left string length
    return -1;
  }

  /** 系統單據號碼格式化檢核
   * @param trdCod 來源號碼
   * @param hdCod 來源號碼中的標題
   * @return true: 檢核通過; false: 檢核不通過
   */
  public static boolean isSysListNo(String trdCod, String hdCod) {
    if (trdCod == null || hdCod == null || trdCod.length() != (hdCod.length()+14) || !trdCod.startsWith(hdCod)) return false;
    String[] temp = trdCod.substring(hdCod.length()).split(strings[61]);
    if (temp.length != 2) return false;
    if (temp[0].length() != 8 || temp[1].length() != 5) return false;
    return true;
  }

  /** 取得(String)0~255的ASCII碼內容 UNICODE
   * @param as 0~255值
   * @return 字元
   */
  public static char ASCII(int as) {
    return ((char)as);
  }

  /** 取得(String)0~255的ASCII碼內容 UNICODE
   * @param min 起始值
   * @param max 結束值
   * @return 字元陣列
   */
  public static char[] ASCII(int min, int max) {
    char[] ch = new char[2];
    ch[0] = ASCII(min);
    ch[1] = ASCII(max);
    return ch;
  }

  /** 取得(String)0~255的ASCII碼內容 UNICODE
   * @param ses 來源字串
   * @return 字元陣列
   */
  public static char[] ASCII(String ses) {
    String[] s1 = null;

    if (ses.indexOf(',') > 0)
      s1 =  ses.split(strings[72]);
    else
      s1 =  ses.split(strings[37]);

    char[] c1 = new char[s1.length];
    for (int i=0; i<c1.length; i++) c1[i] = ASCII(XLet.getInt(s1[i]));
    return c1;
  }

  /** 以XLet類別取得資源連接物件
   * @param resourceName 資源連接字串
   * @param containNullArgs true-取不到資源時拋出例外訊息
   * @return 系統資源連接物件
   */
  public static URL getResource(String resourceName, boolean containNullArgs) throws Exception {

    if (resourceName == null) {
      if (containNullArgs) throw new Exception(XLet.strings[16]);
      return null;
    }

    resourceName = resourceName.replaceAll(XLet.strings[18], "").trim();

    URL url = null;

    try {
      url = XLet.class.getResource(resourceName);
    }
    catch (Exception ex) {}

    if (url == null && containNullArgs) throw new Exception(XLet.strings[17] + resourceName);
    return url;
  }

  /** 以XLet類別取得資源連接物件
   * @param resourceName resource路徑
   * @return 系統資源連接物件
   */
  public static URL getResource(String resourceName) throws Exception {
    return getResource(resourceName, true);
  }

  /** 依正規式規則取得字串中應得 id stirng
   * @param source 來源 string
   * @param startIndex 起始索引位置
   * @param idTitle 字串中的依正規式表示方式給予一定意義的公式
   * @param endCode 取得每個id的最後結束正規式（若未給值至字串最尾端結束）
   * @return 正規化找到的字串
   */
  public static String getIdString(String source, int startIndex, String idTitle, String endCode) {
    if (source == null || startIndex < 0 || idTitle == null) return "";

    Matcher m = Pattern.compile(idTitle).matcher(source);

    if (!m.find(startIndex)) return "";

    if (endCode == null || endCode.trim().length() < 1) return source.substring(m.end());

    Matcher me = Pattern.compile(endCode).matcher(source);

    if (!me.find(m.end())) return source.substring(m.end());
    return source.substring(m.end(), me.start());
  }

  /** 依正規式規則取得字串中應得 id stirng
   * @param source 來源 string
   * @param startIndex 起始索引位置
   * @param idTitle 識別名稱（正規式特殊字元會自動加上\\）
   * @param titleKey 標題關鍵字（不分大小寫）
   * @param splitMark 分隔符號
   * @param endCode 取得每個id的最後結束正規式（若未給值至字串最尾端結束）
   * @return 正規化找到的字串
   */
  public static String getIdString(String source, int startIndex, String idTitle, String titleKey, String splitMark, String endCode) {
    return getIdString(source, startIndex, getIdRegex(idTitle, titleKey, splitMark), endCode);
  }

  /** 依正規式規則產生應取得 id stirng 搜尋正規式
   * @param idTitle 識別名稱（正規式特殊字元會自動加上\\）
   * @param titleKey 標題關鍵字（不分大小寫）
   * @param splitMark 分隔符號
   * @return 搜尋正規式字串
   */
  public static String getIdRegex(String idTitle, String titleKey, String splitMark) {
    StringBuffer ln = new StringBuffer("");
    char[] wRegx = new char[] {};

    if (idTitle != null && idTitle.trim().length() > 0) {
      char[] str = idTitle.trim().toCharArray();

      for (int i = 0; i < str.length; i++) {
        if (isInArray(wRegx, str[i])) ln.append('\\');
        ln.append(str[i]).append(XLet.strings[42]);
      }
    }

    if (titleKey != null && titleKey.trim().length() > 0) {
      char[] str = titleKey.trim().toUpperCase().toCharArray();

      for (int i = 0; i < str.length; i++) {
        ln.append("");
        if (str[i] == '[' || str[i] == ']') ln.append('\\');
        ln.append(str[i]);
        if (str[i] >= 'A' && str[i] <= 'Z')  ln.append((char)(str[i] + 32));
        ln.append("");
      }
    }

    if (splitMark != null && splitMark.trim().length() > 0) {
      char[] sp = splitMark.trim().toCharArray();

      for (int i = 0; i < sp.length; i++) {
        ln.append(strings[42]);
        if (isInArray(wRegx, sp[i])) ln.append('\\');
        ln.append(sp[i]);
      }
    }

    return ln.toString();
  }

  /** 以Class.forName()取得類別，找不到時丟出NoClassDefFoundError
   * @param className Class name字串
   * @return 類別物件
   */
  public static final Class classFor(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  /** 取得系統屬性（鍵值為空字串時傳回預設值，System.getProperty 不接受空鍵值）
   * @param key 屬性鍵值
   * @param def 預設值
   * @return 屬性值
   */
  private static String getSysProperty(String key, String def) {
    return (key.length() < 1) ? def : System.getProperty(key, def);
  }

  /** 字串反相（單一字元時與0x5e互斥或）
   * @param seqStr 未反相字串
   * @return 字元陣列
   */
  private static char[] unmask(String seqStr) {
    char[] buf = seqStr.toCharArray();
    if (buf.length == 1) buf[0] ^= 0x5e;
    return buf;
  }

  /** 字串反相（依位置循環互斥或）
   * @param buf 未反相字元陣列
   * @return 已反相字串
   */
  private static String unmask(char[] buf) {
    int len = buf.length;
    if (len < 1) return "";
    int i = 0;
    do {
      int seed;
      switch (i % 5) {
        case 0: seed = 96; break;
        case 1: seed = '!'; break;
        case 2: seed = 'i'; break;
        case 3: seed = 4; break;
        default: seed = '^'; break;
      }
      buf[i] = (char)(buf[i] ^ seed);
      i++;
    } while (i < len);
    return new String(buf).intern();
  }

}
