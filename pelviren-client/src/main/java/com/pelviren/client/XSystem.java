/*
 * Holds client-wide state as public static fields that other client code reads and writes
 * directly: screen titles and settings, the logged-in user's identity, menu and permission data,
 * and remote-call counters. Config getters read from the shared XConfig and trim the result, and
 * the int overload parses that trimmed text. Param maps a java.util.prefs user-node path to get
 * and set calls, so sysParam and userParam keep values on the machine between runs. Login data
 * such as userId and cusSys must be filled in before getCusId or isCusSys is called, because both
 * work on those strings.
 */
package com.pelviren.client;

import com.pelviren.java.XMainJFrame;
import com.pelviren.work.XConfig;
import com.pelviren.work.XLet;
import com.pelviren.work.XRowSet;

import java.net.URL;
import java.util.HashMap;
import java.util.prefs.Preferences;

/** <u>Class XSystem</u> - 客戶端系統共用狀態
 */
public class XSystem {

  //------------------------------------+
  // 客戶端畫面與設定                   |
  //------------------------------------+

  /** 流程旗標（0 為一般流程） */
  public static int flowFlag = 0;

  /** 程式主框架（登入畫面、主畫面） */
  public static XMainJFrame mainFrame = null;

  /** 選定的伺服器站台代號（兩字元，未選為""） */
  public static String serverSiteId = "";

  /** 主框架標題與訊息視窗標題 */
  public static String projectFrameTitle = "";
  public static String projectMessageTitle = "";

  /** 客戶端設定變數（客戶端啟動時讀入設定檔） */
  public static XConfig config = new XConfig();

  /** 本機保存的系統參數與使用者參數 */
  public static final Param sysParam = new Param("com/pelviren/client/sys");
  public static final Param userParam = new Param("com/pelviren/client/user");

  /** 專案代號與版本 */
  public static String projectId = "";
  public static String projectVersion = "";

  /** 是否為 X edition、研發模式 */
  public static boolean xEdition = false;
  public static boolean rd = false;

  //------------------------------------+
  // 登入使用者                         |
  //------------------------------------+

  /** 登入時伺服器傳回的使用者資訊（未登入為null） */
  public static HashMap userInfo = null;

  /** 使用者可用的選單資料、權限（類別id -> 控制字串） */
  public static XRowSet rsMenu = null;
  public static HashMap passMap = null;

  /** 使用者資料 */
  public static String userId = "";
  public static String userName = "";
  public static byte userAdmin = 0;
  public static String cusTitle = "";
  public static String cusSys = "";
  public static String serialNo = "";

  /** 實務者堆疊（目前值、全部清單）與是否可修改 */
  public static String workStk = "";
  public static String workStkList = "";
  public static boolean workStkEdit = false;

  /** 最後操作時間（毫秒） */
  public static long lastIdleTime = System.currentTimeMillis();

  /** 流程旗標（XServerRMI_Stub 於每次遠端呼叫前讀取，呼叫計數不為0時反相） */
  public static boolean remoteFlowFlag;

  /** 遠端呼叫計數（XServerRMI_Stub.doServer 於旗標 remoteFlowFlag 成立時累加） */
  public static int remoteCallCount;

  /** 專案類別所在套件名稱（客戶端載入專案時設定） */
  public static String projectPackageName;

  /** 取得專案類別的完整類別名稱
   * @param id 專案套件內的類別名稱
   * @return 完整類別名稱（未設定專案套件時傳回原名稱）
   */
  public static String getClass(String id) {
    // A null or empty package returns the name unchanged; otherwise package "a.b" and id "Main"
    // give "a.b.Main".
    if (projectPackageName == null || projectPackageName.length() < 1) return id;
    return projectPackageName + '.' + id;
  }

  //------------------------------------+
  // 設定變數                           |
  //------------------------------------+

  /** 設定變數值（前後空白去除）
   * @param name 變數名稱
   * @param def 無此變數時的值
   */
  public static String getConfig(String name, String def) {
    String val = config.getString(name, def);
    // A null default comes back as null rather than failing on trim.
    return (val == null) ? null : val.trim();
  }

  /** 設定變數值（無此變數為""） */
  public static String getConfig(String name) {
    return getConfig(name, "");
  }

  /** 設定變數的數值 */
  public static int getConfig(String name, int def) {
    // The default goes through the same string path as real values, so a stored value that is not
    // an integer after trimming, an empty one included, makes parseInt throw
    // NumberFormatException.
    return Integer.parseInt(getConfig(name, String.valueOf(def)));
  }

  //------------------------------------+
  // 專案與使用者                       |
  //------------------------------------+

  public static String getProjectId() {
    return projectId;
  }

  public static String getProjectVersion() {
    return projectVersion;
  }

  public static boolean isXEdition() {
    return xEdition;
  }

  public static boolean isRD() {
    return rd;
  }

  /** 設定登入時伺服器傳回的使用者資訊 */
  public static void setUserInfo(HashMap info) {
    userInfo = info;
  }

  public static String getUserId() {
    return userId;
  }

  public static String getUserName() {
    return userName;
  }

  public static boolean isUserAdmin() {
    // Any positive byte counts as admin, while zero and negative values do not.
    return userAdmin > 0;
  }

  /** 使用者所屬客戶代號（使用者id的前段，與伺服端 ProjectSession.getCusId 相同） */
  public static String getCusId() {
    // userId needs at least 8 characters in X edition and 7 otherwise, or substring throws; for
    // example, "ABCDEFGHIJ" gives "ABCDEFGH" or "ABCDEFG".
    return isXEdition() ? userId.substring(0, 8) : userId.substring(0, 7);
  }

  public static String getCusTitle() {
    return cusTitle;
  }

  /** 安裝的系統代碼（每個字元一個系統） */
  public static String getCusSys() {
    return cusSys;
  }

  /** 是否安裝了 subId 中任一個系統代碼 */
  public static boolean isCusSys(String subId) {
    if (subId == null || subId.length() < 1) return false;
    for (int i = 0; i < subId.length(); i++) {
      // This is true as soon as any one character of subId appears anywhere in cusSys, so cusSys
      // "ABD" with subId "XD" matches on 'D'.
      if (cusSys.indexOf(subId.charAt(i)) > -1) return true;
    }
    return false;
  }

  public static String getSerialNo() {
    return serialNo;
  }

  /** 使用者可否執行該作業（研發模式皆可） */
  public static boolean isPassCtrl(String classId) {
    // RD mode allows everything. Otherwise only the presence of the key matters, not its control
    // string, and a null map denies every class.
    return isRD() || (passMap != null && passMap.containsKey(classId));
  }

  /** 權限控制字串是否允許該工作 */
  public static boolean isPassCtrlWork(String ctrl, String work) throws Exception {
    return XLet.isFindId(ctrl, work);
  }

  public static boolean isWorkStkEdit() {
    return workStkEdit;
  }

  /** @param isList true-實務者堆疊清單 false-目前值 */
  public static String getWorkStk(boolean isList) {
    return isList ? workStkList : workStk;
  }

  public static void setWorkStk(String stk) {
    // Only the current value changes; workStkList keeps its old contents.
    workStk = stk;
  }

  /** 記錄最後操作時間 */
  public static void setLastIdleTime() {
    lastIdleTime = System.currentTimeMillis();
  }

  //------------------------------------+
  // 報表                               |
  //------------------------------------+

  /** 報表引擎是否可用 */
  public static boolean isReportEngine() {
    try {
      // Loading the class by name tests for the report library at run time without a compile-time
      // dependency. LinkageError is caught as well, so a class that is present but fails to link
      // also gives false.
      Class.forName("net.sf.jasperreports.engine.JasperFillManager");
      return true;
    } catch (ClassNotFoundException | LinkageError ex) {
      return false;
    }
  }

  /** 報表格式資源 */
  public static URL getReportFormatUrl(String name) throws Exception {
    return XLet.getResource(name);
  }

  //------------------------------------+
  // 參數                               |
  //------------------------------------+

  /** <u>Class Param</u> - 本機保存的參數（使用者的 java.util.prefs 節點，第一次使用時開啟） */
  public static final class Param {

    private final String path;

    public Param(String path) {
      this.path = path;
    }

    private Preferences node() {
      // The node is looked up again on every call rather than cached, and Preferences.node creates
      // it if it does not exist yet.
      return Preferences.userRoot().node(path);
    }

    public String getString(String key, String def) {
      return node().get(key, def);
    }

    /** value 為 null 時刪除該參數 */
    public void setString(String key, String value) {
      // Null is routed to remove because Preferences.put rejects a null value with
      // NullPointerException.
      if (value == null) node().remove(key);
      else node().put(key, value);
    }

    public int getInt(String key, int def) {
      // Preferences.getInt returns def when the key is missing or its stored text is not an int.
      return node().getInt(key, def);
    }

    public void setInt(String key, int value) {
      node().putInt(key, value);
    }
  }
}
