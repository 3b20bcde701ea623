/*
 * Builds and runs a fixed-size login window. The constructor sets the icon and window listeners,
 * may show a startup report, and wraps a background panel in a scroll pane; it then calls init,
 * which rebuilds the whole form each time it runs. The form has an optional site combo,
 * edition/id/password rows, login and cancel buttons, and right-aligned links for proxy, UI style
 * and language. doLogin checks the input, sends a request map through XClient, applies the reply,
 * then hides the frame and hands control to parentFrame. The static self and parentFrame hold the
 * shared instance for the static doWork methods. Every literal comes from STRINGS, which the XOR
 * helpers at the end fill in when the class loads.
 */
package com.pelviren.client.system;

import com.pelviren.client.XEvent;
import com.pelviren.client.XLayout;
import com.pelviren.client.XLookFeel;
import com.pelviren.client.XMessage;
import com.pelviren.client.XMessagePane;
import com.pelviren.client.XSystem;
import com.pelviren.client.XTool;
import com.pelviren.client.link.XClient;
import com.pelviren.java.XLabel;
import com.pelviren.java.XMainJFrame;
import com.pelviren.java.XPanel;
import com.pelviren.java.XPasswordFieldSQL;
import com.pelviren.java.XScrollPane;
import com.pelviren.java.XTextFieldSQL;
import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import com.pelviren.rp.view.PelvirenViewer;
import com.pelviren.work.XDate;
import com.pelviren.work.XLang;
import com.pelviren.work.XLet;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

/**
 * This is the login screen abstract base class.
 *
 */
public abstract class LoginFrameBase extends XMainJFrame
{

  //------------------------------------+
  // Static Fields                      |
  //------------------------------------+

  /* 编码的字符串表。 */
  private static String[] STRINGS = {decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")),
          decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")),
          decode(toChars("")),
          decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")),
          decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")),
          decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars(""))};

  /* 标签语言。 */
  public static final XLang lang = new XLang((byte) 0x07, STRINGS[107]);

  /* * */

  /** 唯一的实例对象。 */
  public static LoginFrameBase self = null;

  /** 父级框架。 */
  public static JFrame parentFrame = null;

  /** 代理主机。 */
  public String proxyHost = null;

  /** 可以设置语言吗？ */
  public boolean languageEnabled = true;

  /** 是否可以设置UI样式？ */
  public boolean styleEnabled = true;

  /* * */

  public JTextField editionField = null;

  /**
   * Holds the user id. Enter here moves focus to passwordField when its listener key matches the
   * second key tested in keyPressed, and doLogin requires between 1 and 20 characters.
   */
  public JPasswordField idField = null;

  /**
   * Holds the password, read with getText in doLogin and bound by the same 1 to 20 character rule
   * as the id and edition.
   */
  public JPasswordField passwordField = null;

  /** 站点选择组合框。 */
  public JComboBox siteCombo = null;

  /**
   * Created again on every init run, sized to six character widths and right-aligned, with a click
   * listener keyed by STRINGS[27].
   */
  public JLabel editionLabel = null;

  /**
   * Gets an extra click listener (with argument 5) only when the class named by STRINGS[0] can be
   * found.
   */
  public JLabel idLabel = null;

  public JLabel passwordLabel = null;

  /**
   * Built by XTool.getButton with this frame and key STRINGS[6]. It also carries a key listener,
   * so Enter or Escape pressed on it goes through keyPressed.
   */
  public JButton loginButton = null;

  /**
   * Uses the same key as the window-closing listener (STRINGS[18]), so the button and the window
   * close box are routed alike.
   */
  public JButton cancelButton = null;

  /**
   * Stays null when the proxy link is turned off by configuration. On a later init run it is
   * replaced, not reused.
   */
  public XLabel proxyLabel = null;

  /**
   * Shown greyed out and without the hand cursor while styleEnabled is false; the click still
   * arrives, but setUiStyle returns at once.
   */
  public XLabel styleLabel = null;

  /**
   * Greyed out and inert in the same way while languageEnabled is false.
   */
  public XLabel languageLabel = null;

  /**
   * Fetched in init through XMessage.getSelf with this frame as owner; used for every error,
   * notice and confirmation dialog.
   */
  public XMessage message = null;

  /**
   * The panel's own layout. init clears it first, so each rebuild starts from an empty form.
   */
  public XLayout layout = null;

  /** 程序面板和滚动面板。 */
  public XPanel panel = null;
  /**
   * Created once in the constructor and added to the content pane only there, so re-running init
   * does not add a second scroll pane.
   */
  private XScrollPane scrollPane = null;

  /**
   * Static and recomputed on each init run as the look-and-feel font at two points above
   * UI_FONT_SIZE, so a style or language change picks up new metrics.
   */
  public static Font uiFont = null;

  /* 系统参数键。 */
  public static final String serverSiteKey = XSystem.getProjectId() + decode(toChars("")),
                             localeKey = XSystem.getProjectId() + decode(toChars(""));

  /** 登录界面中的配置信息。 */
  private String siteConfig = null;

  /**
   * 登录界面右下角标签的坐标。
   */
  public int linkX = 0,
             linkY = 0;
  /**
   * 登录界面右下角标签的颜色。
   */
  public static final Color linkColor = new Color(0, 0, 255);

  /** 普通标签字体。 */
  public static Font labelFont = null;

  /**
   * Read only through isFreeVersion; nothing in this class sets it to true.
   */
  public static boolean freeVersion = false;

  //------------------------------------+
  // Construction Method                |
  //------------------------------------+

  /**
   * Constructor uses default values.
   *
   */
  public LoginFrameBase() throws Exception
  {
    // Delegates to the two-argument constructor with the title-icon and background image names
    // held in the string table.
    this(STRINGS[49], STRINGS[50]);
  }

  /**
   * Construction method.
   *
   */
  public LoginFrameBase(String titleImageFile, String frameImageFile) throws Exception
  {
    // Parent frame construction runs before anything here touches window state.
    super();

    // Registered as the main frame here and again in init, because init also runs later from
    // doWork(), applyStyle and setLanguage.
    XSystem.mainFrame = this;
    // The frame icon is loaded from titleImageFile through XTool.
    this.setIconImage(XTool.getFrameIconImage(titleImageFile));

    // The window cannot be resized, so the panel's computed layout fixes its size.
    this.setResizable(false);

    // Add window listener.
    this.addWindowListener(XEvent.getWindowClosing(this, STRINGS[18], null));
    // The opened listener gets two keys from the table along with this frame.
    this.addWindowListener(XEvent.getWindowOpened(STRINGS[106], STRINGS[103], this));

    // Runs before the panel exists and before the window is visible. It does nothing when
    // disabled, pauses 500 ms when no report engine is present, and otherwise opens a viewer.
    this.showStartupReport();

    // 图像面板基本属性。
    this.panel = new XPanel();
    // The scroll pane wraps the panel, so a form taller than the window can still be scrolled.
    this.scrollPane = new XScrollPane(this.panel);
    // The layout field must be taken from the panel before init, which clears and fills it.
    this.layout = this.panel.xlay;
    // Solid fill colour behind the background image.
    this.panel.setBackground(new Color(200, 200, 199));
    // The image path is a fixed prefix from the table plus frameImageFile; the second argument is
    // passed through to XPanel unchanged.
    this.panel.setBackGroundImage(STRINGS[101] + frameImageFile, 1);

    // A class and method named in the table are called by reflection with this frame, the panel
    // and a further key, before any component is laid out.
    XLet.doClassMethod(STRINGS[104], STRINGS[100], new Object[] { this, this.panel, STRINGS[102] });

    // The lowered bevel frames the panel area.
    this.scrollPane.setBorder(new BevelBorder(BevelBorder.LOWERED));
    // The scroll pane is placed in the content pane under the constraint held in STRINGS[105].
    this.getContentPane().add(this.scrollPane, STRINGS[105]);

    // Runs last, so panel, scrollPane and layout are all set when init starts placing components.
    this.init();
  }

  //------------------------------------+
  // Generic Method                     |
  //------------------------------------+

  /**
   * Preparation, and start login.
   *
   */
  public void init() throws Exception
  {
    // Reset here because applyStyle, setLanguage and doWork() call init without going through the
    // constructor.
    XSystem.mainFrame = this;

    // 设置UI样式。
    if (this.styleEnabled) XLookFeel.doSystemUIStyle();

    // 设置窗口名称。
    String projectRelease = "";
    // The release text comes from a reflective call. Any failure, including a null result, leaves
    // it empty and the title is still built.
    try { projectRelease = XLet.doClassMethod(STRINGS[17], STRINGS[33], null).toString(); }
    catch (Exception ex) {}
    // The title joins the frame title, a translated word, the project version and the release
    // text, with separators from the table.
    this.setTitle(XLet.add(XSystem.projectFrameTitle,
                   STRINGS[35],
                   lang.wk(STRINGS[31]),
                   STRINGS[36],
                   XSystem.getProjectVersion(),
                   projectRelease));

    // Get UI font.
    uiFont = new Font(XLookFeel.UI_FONT_NAME, Font.PLAIN, XLookFeel.UI_FONT_SIZE + 2);
    // The link labels use this smaller font: the family is taken from the table and the size is
    // the plain UI size, without the +2.
    labelFont = new Font(STRINGS[13], Font.PLAIN, XLookFeel.UI_FONT_SIZE);

    // Get locale.
    XLang.setLocale(XSystem.sysParam.getInt(this.localeKey, XLang.getLocale()));

    // Get message.
    this.message = XMessage.getSelf(this, XSystem.projectMessageTitle);

    // 清除布局。
    this.layout.clear();
    // A static key listener is set while components are being added and reset to null just before
    // pack.
    XLayout.keyListener = XEvent.getKeyPressed(this, STRINGS[23], null);

    this.layout.setInit(35, 55, 110, 120, true);

    // Prepare layout.
    this.prepareLayout();

    // ----------
    // Fill.
    // ----------

    this.siteConfig = XSystem.getConfig(STRINGS[21], null); // If null, don't add combo.
    // The site id is loaded only when a site configuration exists; otherwise XSystem.serverSiteId
    // keeps whatever it already holds.
    if (this.siteConfig != null)
    {
      // An empty default means no combo entry will match, and addSiteSelector then leaves the
      // combo on its first item.
      XSystem.serverSiteId = XSystem.sysParam.getString(this.serverSiteKey, "");
    }

    // Must run after serverSiteId is loaded, because addSiteSelector preselects the entry whose
    // first two characters match it. The site row is placed first, at the top of the form.
    if (this.siteConfig != null) this.addSiteSelector();

    // Add edition label and combo.
    this.editionLabel = new JLabel(lang.wk(STRINGS[14]));
    // All three row labels share uiFont; they are rebuilt on each init so the translated text
    // follows the current locale.
    this.editionLabel.setFont(uiFont);
    this.idLabel = new JLabel(lang.wk(STRINGS[34]));
    this.idLabel.setFont(uiFont);
    this.passwordLabel = new JLabel(lang.wk(STRINGS[15]));
    this.passwordLabel.setFont(uiFont);
    this.editionLabel.addMouseListener(XEvent.getMouseClicked(this, STRINGS[27], null));

    // The fixed width of six character widths with right alignment makes the three labels end at
    // the same x, so the fields beside them line up.
    XLayout.setSize(this.editionLabel, XLayout.CHAR_WIDTH * 6, this.editionLabel.getPreferredSize().height);
    this.editionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    XLayout.setSize(this.idLabel, XLayout.CHAR_WIDTH * 6, this.idLabel.getPreferredSize().height);
    this.idLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    XLayout.setSize(this.passwordLabel, XLayout.CHAR_WIDTH * 6, this.passwordLabel.getPreferredSize().height);
    this.passwordLabel.setHorizontalAlignment(SwingConstants.RIGHT);

    // The idLabel listener is added only when this class exists; exeOpenXWork2 calls a method on
    // the same class.
    if (XLet.isClassName(STRINGS[0]))
    {
      // Passes 5 as an extra argument to the mouse listener factory.
      this.idLabel.addMouseListener(XEvent.getMouseClicked(this, STRINGS[9], null, 5));
    }

    // Add JTextField and JTextPassword.
    this.editionField = new XTextFieldSQL(10);
    this.editionField.setFont(uiFont);
    this.idField = new XPasswordFieldSQL(10, 20);
    this.idField.setFont(uiFont);
    this.passwordField = new XPasswordFieldSQL(10, 20);
    this.passwordField.setFont(uiFont);

    // Add components.
    if (XSystem.isXEdition())
    {
      // The edition row exists only in the X edition, and editionLabel is its anchor.
      this.layout.addCom(this.editionLabel, 0, 0);
      // Places the field to the right of its label with a gap of 5.
      this.layout.addComH(this.editionLabel, this.editionField, 5, 0);
    }

    // Without the edition row, the id and password rows get an extra offset of 10, and the inner
    // height grows by 15 a few lines below.
    this.layout.addCom(this.idLabel, 0, 0, 0, XSystem.isXEdition() ? 0 : 10);
    this.layout.addComH(this.idLabel, this.idField, 5, 0);
    this.layout.addCom(this.passwordLabel, 0, 0, 0, XSystem.isXEdition() ? 0 : 10);
    this.layout.addComH(this.passwordLabel, this.passwordField, 5, 0);

    // Add login items.
    if (!XSystem.isXEdition()) this.layout.innerHeight += 15;

    // Add buttons.
    this.loginButton = XTool.getButton("", " " + lang.wk(STRINGS[11]) + " ", lang.wk(STRINGS[37]), this, STRINGS[6], null);
    this.cancelButton = XTool.getButton("", " " + lang.wk(STRINGS[22]) + " ", lang.wk(STRINGS[30]), this, STRINGS[18], null);
    // The two buttons sit in one row with a 10-pixel gap between them.
    this.layout.addComponents(new Object[] { this.loginButton, XLayout.getXGap(10), this.cancelButton }, 0, 23, 0);

    // Add key listener.
    this.editionField.addKeyListener(XEvent.getKeyPressed(this, STRINGS[8], STRINGS[19]));
    // The field key here matches the Enter branch in keyPressed that moves focus to passwordField;
    // the edition field's key matches the branch that moves focus to idField.
    this.idField.addKeyListener(XEvent.getKeyPressed(this, STRINGS[8], STRINGS[10]));
    // The remaining components pass an empty key, so Enter on them falls through to doLogin in
    // keyPressed, and Escape calls doCancel.
    this.passwordField.addKeyListener(XEvent.getKeyPressed(this, STRINGS[8], ""));
    this.loginButton.addKeyListener(XEvent.getKeyPressed(this, STRINGS[8], ""));
    this.cancelButton.addKeyListener(XEvent.getKeyPressed(this, STRINGS[8], ""));

    // ----------
    // Add links.
    // ----------
    this.linkX = this.layout.getWidth() - 15;
    // Links are placed from right to left. For example, width 400 gives linkX 385; a proxy label
    // 60 wide is placed at 325 and linkX becomes 315; a style label 50 wide is then placed at 265.
    this.linkY = this.layout.getHeight() - 30;

    // Add proxy host setting label.
    if (XSystem.getConfig(STRINGS[12], 0) == 0)
    {
      this.proxyLabel = new XLabel(" " + lang.wk(STRINGS[7]) + " ");
      // Shown as a hand-cursor, underlined link in linkColor.
      this.proxyLabel.setMouseOverCursor(Cursor.HAND_CURSOR);
      this.proxyLabel.setUnderline(true);
      XLookFeel.setFontAndColor(this.proxyLabel, linkColor, labelFont);
      this.proxyLabel.addMouseListener(XEvent.getMouseClicked(this, STRINGS[26], null));

      // The label's left edge is moved so that its right edge ends at the current linkX.
      this.linkX = this.linkX - this.proxyLabel.getPreferredSize().width;
      // Placed at an absolute position; false is passed through to addComLocation.
      this.layout.addComLocation(this.proxyLabel, this.linkX, this.linkY, false);
      // Leaves a 10-pixel gap before the next link to the left.
      this.linkX = this.linkX - 10;
    }

    // Add UI style switching label.
    if (XSystem.getConfig(STRINGS[20], 0) == 0)
    {
      // Built the same way as the proxy link but only shown as active when styleEnabled is true.
      // After a successful login, doLogin clears that flag.
      this.styleLabel = new XLabel(" " + lang.wk(STRINGS[29]) + " " );
      this.styleLabel.setUnderline(true);
      XLookFeel.setFontAndColor(this.styleLabel, linkColor, labelFont);
      // setForeground runs after setFontAndColor, so the enabled or disabled link colour replaces
      // linkColor.
      this.styleLabel.setForeground(this.styleEnabled ? XLabel.LINK_ENABLE : XLabel.LINK_DISABLE);
      if (this.styleEnabled)  this.styleLabel.setMouseOverCursor(Cursor.HAND_CURSOR);
      // The listener is added even when disabled; setUiStyle itself checks styleEnabled.
      this.styleLabel.addMouseListener(XEvent.getMouseClicked(this, STRINGS[5], null));
      this.linkX = this.linkX - this.styleLabel.getPreferredSize().width;
      this.layout.addComLocation(this.styleLabel, this.linkX, this.linkY, false);
      this.linkX = this.linkX - 10;
    }

    // 添加语言切换标签。
    if (XSystem.getConfig(STRINGS[28], 0) == 0)
    {
      // The language link follows the same pattern, gated by languageEnabled, and takes the
      // leftmost remaining position.
      this.languageLabel = new XLabel(" " + lang.wk(STRINGS[25]) + " " );
      this.languageLabel.setUnderline(true);
      XLookFeel.setFontAndColor(this.languageLabel, linkColor, labelFont);
      this.languageLabel.setForeground(this.languageEnabled ? XLabel.LINK_ENABLE : XLabel.LINK_DISABLE);
      if (this.languageEnabled) this.languageLabel.setMouseOverCursor(Cursor.HAND_CURSOR);
      this.languageLabel.addMouseListener(XEvent.getMouseClicked(this, STRINGS[16], null));
      this.linkX = this.linkX - this.languageLabel.getPreferredSize().width;
      this.layout.addComLocation(this.languageLabel, this.linkX, this.linkY, false);
      // linkX is left 10 pixels left of the last link, which is where finishLayout in a subclass
      // would continue.
      this.linkX = this.linkX - 10;
    }

    // ----------
    // End of components layout.
    // ----------

    // 完成布局。
    this.finishLayout();

    // Finish setting values and pack.
    XLayout.keyListener = null;
    // Pack runs after finishLayout so subclass additions count toward the window size.
    super.pack();

    // Center the window.
    this.setLocation(XTool.getScreenCenterPoint(this.getSize()));

    XLet.doClassMethod(this.editionField, STRINGS[24], null, 400);

    // Shown and raised after centering. The logo window, if visible, is sent behind it.
    this.setVisible(true);
    this.toFront();
    if (DasamxLogo.getSelf() != null && DasamxLogo.getSelf().isVisible()) DasamxLogo.getSelf().toBack();

    // A deferred reflective call on this frame, made after the window is shown.
    XLet.doClassMethod(this, STRINGS[32], null, 500);
  }

  /**
   * Operate in the end of layout.
   */
  public void finishLayout() throws Exception {}

  /**
   * Auto login.
   */
  public void autoLoginAction() throws Exception {}

  /**
   * Do work in process of layout.
   */
  public void prepareLayout() throws Exception {}

  //------------------------------------+
  // Operator Method                    |
  //------------------------------------+

  /**
   * 显示启动报告。
   */
  private void showStartupReport()
  {
    String msg = "";
    try
    {
      // A missing config value defaults to 1, so the report runs unless the value is set to 0.
      if (XSystem.getConfig(STRINGS[54], 1) == 0) return;

      if (!XSystem.isReportEngine())
      {
        // Without the report engine, a half-second pause stands in for the report before
        // returning.
        Thread.sleep(500);
        return;
      }

      // try-with-resources closes the report stream even if filling fails.
      try (InputStream in = XSystem.getReportFormatUrl(STRINGS[57]).openStream())
      {
        // The report is filled with no parameters and an empty data source of 10 records, so only
        // its static content appears.
        JasperPrint jasperPrint = JasperFillManager.fillReport(in, null, new JREmptyDataSource(10));
        // The viewer is created with its second argument false, and no reference to it is kept.
        new PelvirenViewer(jasperPrint, false, null, null);
      }
    }
    catch (Exception ex)
    {
      // Any failure, including a missing URL, is logged to the console, shown as an error if
      // XMessage is available, and passed to debugEvent. The constructor then carries on.
      msg = STRINGS[55];
      System.out.println(STRINGS[56] + msg);
      try { XMessage.getSelf().err(msg, ""); }
      catch (Exception mex) {}
      XLet.debugEvent(ex);
    }
  }

  /**
   * Add site selector at the top of the login interface.
   */
  private void addSiteSelector() throws Exception
  {
    // Parse site list.
    String[] siteList = this.siteConfig.split(STRINGS[52]);
    // Entries are split by the separator in STRINGS[52] and trimmed.
    for (int i = 0; i < siteList.length; i++)
    {
      String site = siteList[i].trim();
      // Entries of three or more characters keep their first three characters and translate the
      // rest. For example, "01 Main" becomes "01 " plus the trimmed XLang.str("Main"); shorter
      // entries stay as they are.
      siteList[i] = site.length() < 3 ? site : site.substring(0, 3) + XLang.str(site.substring(3)).trim();
    }

    // Add site selector.
    this.siteCombo = new JComboBox();
    this.siteCombo.setFont(uiFont);
    String site;
    for (int i = 0; i < siteList.length; i++)
    {
      // A blank or one-character entry throws, since the first two characters are used as the site
      // id.
      site = siteList[i].trim();
      if (site.length() < 2) throw new Exception(STRINGS[51] + site);
      // Each item is padded with spaces. doLogin trims it and takes its first two characters to
      // get back the id.
      this.siteCombo.addItem(new StringBuffer(" ").append(site).append(" "));
      // Several entries with the same two-character prefix leave the last one selected.
      if (site.substring(0, 2).equals(XSystem.serverSiteId)) this.siteCombo.setSelectedIndex(i);
    }
    // The combo keeps its preferred width but is made 4 pixels shorter.
    XLayout.setSize(this.siteCombo, this.siteCombo.getPreferredSize().width, this.siteCombo.getPreferredSize().height - 4);
    // With only one site the combo is disabled but still shows that site.
    this.siteCombo.setEnabled(siteList.length > 1);

    // Add label.
    JLabel siteLabel = new JLabel(lang.wk(STRINGS[53]));
    siteLabel.setFont(uiFont);
    // This label is a fixed 80 pixels wide, unlike the six-character width of the other row
    // labels.
    XLayout.setSize(siteLabel, 80, siteLabel.getPreferredSize().height);
    siteLabel.setHorizontalAlignment(SwingConstants.RIGHT);

    this.layout.addCom(siteLabel, 0, 0);
    this.layout.addComH(siteLabel, this.siteCombo, 5, 0);
    // Adds 7 pixels of vertical space below the site row.
    this.layout.innerHeight += 7;
  }

  /**
   * Login.
   */
  public void doLogin() throws Exception
  {
    // getText on the password fields returns their plain contents for the checks and the request
    // map.
    String id = this.idField.getText();
    String password = this.passwordField.getText();
    // Outside the X edition a fixed edition value from the table is used, so the edition length
    // check always passes there.
    String edition = XSystem.isXEdition() ? this.editionField.getText() : STRINGS[96];

    // A particular id with an empty password resets a stored integer to 0 and rebuilds the UI
    // without the style dialog; no login is attempted.
    if (id.equals(STRINGS[73]) && password.equals(""))
    {
      XSystem.sysParam.setInt(XSystem.getProjectId() + STRINGS[80], 0);
      this.applyStyle(false);
      return;
    }

    // Save the selected site.
    if (this.siteCombo != null)
    {
      // Takes the first two characters of the trimmed item, matching what addSiteSelector checked
      // against.
      XSystem.serverSiteId = this.siteCombo.getSelectedItem().toString().trim().substring(0, 2);
    }
    // Saved even without a combo, so the stored key reflects whatever serverSiteId currently
    // holds.
    XSystem.sysParam.setString(serverSiteKey, XSystem.serverSiteId);

    // ----------
    // 检查登录信息是否合法。
    // ----------

    if (id.length() < 1
      || password.length() < 1
      || edition.length() < 1)
    {
      // Checks run in this order: empty fields are reported before overlong ones, and each check
      // returns without contacting the server.
      this.message.err(lang.wk(STRINGS[67]), STRINGS[72]);
      return;
    }

    if (id.length() > 20
      || password.length() > 20
      || edition.length() > 20)
    {
      // Each value is limited to 20 characters.
      this.message.err(lang.wk(STRINGS[84]), STRINGS[72]);
      return;
    }

    // ----------
    // Add other user actions.
    // ----------
    if (!this.isGetWorkHost()) return;
    // The request map carries two null entries, the credentials, a config value, the locale as a
    // Byte, the client date, the site id and the local host name and address.
    HashMap ht = new HashMap();
    ht.put(STRINGS[91], null);
    ht.put(STRINGS[97], null);
    ht.put(STRINGS[19], id);
    ht.put(STRINGS[10], password);
    ht.put(STRINGS[81], edition);
    ht.put(STRINGS[89], XSystem.getConfig(STRINGS[88]));
    ht.put(STRINGS[70], new Byte(XLang.getLocale()));
    ht.put(STRINGS[78], XDate.getDate());
    // The site id is sent only when it is exactly two characters long.
    if (XSystem.serverSiteId.length() == 2) ht.put(STRINGS[83], XSystem.serverSiteId);
    ht.put(STRINGS[99], XLet.LOCAL_NAME);
    ht.put(STRINGS[66], XLet.LOCAL_IP);
    HashMap hm = null;

    try
    {
      // 运行作业。
      hm = XClient.getSelf().doWork(STRINGS[86], ht);
    }
    catch (Exception ex)
    {
      // Error 51 whose extended message starts with a given prefix is shown to the user, and the
      // login stops.
      if (XClient.getSelf().getErr() == 51 && XClient.getSelf().getExtMsg().startsWith(STRINGS[98]))
      {
        this.message.err(ex.getMessage(), "");
        return;
      }
      else if (XClient.getSelf().getErr() == 51 && XClient.getSelf().getExtMsg().equals(STRINGS[95]))
      {
        // Error 51 with one particular extended message asks yes or no. On yes, a second work call
        // is sent with the same map and a notice is shown, but the user is still not logged in.
        if (!this.message.msgYesNo(XLet.add(ex.getMessage(), "\n", lang.wk(STRINGS[65]), STRINGS[85]), ""))
          return;
        XClient.getSelf().doWork(STRINGS[76], ht);
        this.message.msg(lang.wk(STRINGS[68]) + STRINGS[75], "", true);
        return;
      }
      else
      {
        // All other failures go up to the caller.
        throw ex;
      }
    }

    // 显示服务器返回的公告。
    if (XLet.getString(hm.get(STRINGS[74])).length() > 5) this.message.msg(XLet.add(STRINGS[69], lang.wk(STRINGS[92]), STRINGS[71], hm.get(STRINGS[74]).toString(), STRINGS[79]), "");
    // Server texts are shown only when longer than 5 characters: one key as a notice (the line
    // above), the other as an error.
    if (XLet.getString(hm.get(STRINGS[77])).length() > 5) this.message.err(XLet.add(STRINGS[69], lang.wk(STRINGS[82]), hm.get(STRINGS[77]).toString(), STRINGS[79]), "");

    // 到期日在七天之内时发出警告。
    if (hm.containsKey(STRINGS[64]))
    {
      // d100 is the XDate.getDateDiff result between the server-supplied date and endDate. A value
      // from 0 to 6 gives a warning that shows d100 + 1, so 6 shows 7 and 0 shows 1.
      String endDate = hm.get(STRINGS[64]).toString();
      int d100 = 0;
      if ((d100 = XDate.getDateDiff(hm.get(STRINGS[94]).toString(), endDate)) >= 0 && d100 <= 6)
        this.message.war(lang.wk(STRINGS[90]).replaceFirst(STRINGS[87], String.valueOf(d100 + 1)) + endDate, "");
    }

    // 设置用户信息。
    XSystem.setUserInfo(hm);

    // Once user info is set, the style and language links stay disabled on any later rebuild of
    // this frame.
    this.languageEnabled = false;
    this.styleEnabled = false;
    this.setVisible(false);
    // Control passes to the parent frame by a reflective call after this frame is hidden.
    XLet.doClassMethod(this.parentFrame, STRINGS[93], null, 200);
  }

  /**
   * Whether to get the host computer information, prepare the method.
   */
  public boolean isGetWorkHost() throws Exception { return false; }

  /**
   * 取消并退出系统。
   */
  public void doCancel() throws Exception
  {
    // Ends the whole JVM, not just this window.
    System.exit(0);
  }

  /**
   * Key pressed event work.
   *
   */
  public void keyPressed(KeyEvent e, String focusField) throws Exception
  {
    // Enter moves to the next field or logs in, Escape cancels.
    if (e.getKeyCode() == KeyEvent.VK_ENTER)
    {
      // Only Enter and Escape are handled; other keys are ignored.
      if (focusField.equals(STRINGS[19])) this.idField.requestFocus();
      else if (focusField.equals(STRINGS[10])) this.passwordField.requestFocus();
      else this.doLogin();
    }
    else if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
    {
      this.doCancel();
    }
  }

  /**
   * Runs the configuration work after at least five clicks.
   */
  public void configWork(MouseEvent e) throws Exception
  {
    // The fifth and later clicks of one click sequence pass; for example, the fourth click returns
    // here.
    if (e.getClickCount() < 5) return;

    String clsName = STRINGS[62];
    // Nothing happens if the class named in the table cannot be found.
    if (XLet.isClassName(clsName)) XLet.doClassMethod(clsName, STRINGS[63], "");
  }

  /**
   * Set up a proxy host.
   */
  public void setProxyHost() throws Exception
  {
    // Construct a message.
    String msgStr = lang.wk(STRINGS[43]) + "\n";

    // A stored host that is empty after trimming is shown as a translated placeholder.
    String defaultHost = XSystem.sysParam.getString(STRINGS[38], "").trim();
    if (defaultHost.length() < 1) defaultHost = lang.wk(STRINGS[3]);
    // The stored port, or a default from the table, is appended to the host text.
    defaultHost = defaultHost + "" + XSystem.sysParam.getString(STRINGS[41], STRINGS[45]);
    JTextField proxyField = new JTextField(defaultHost);

    // Construct buttons and options.
    JButton okButton = new JButton(new StringBuffer(STRINGS[46]).append(XLang.cls(STRINGS[48])).append(STRINGS[46]).toString());
    // Both button labels are class texts padded with the same string on each side.
    JButton cancelButton = new JButton(new StringBuffer(STRINGS[46]).append(XLang.cls(STRINGS[44])).append(STRINGS[46]).toString());
    // A blank label separates OK from Cancel in the options row.
    Object[] options = new Object[] { okButton, new JLabel(" "), cancelButton };

    Object[] objs = new Object[] { XMessage.getMessageObject(msgStr), " ", proxyField, " " };
    XMessagePane exeWork = XMessage.getSelf().paneOptions(objs,
                                                          options,
                                                          0,
                                                          true,
                                                          lang.wk(STRINGS[7]),
                                                          STRINGS[42]);

    // Add OK button listener.
    okButton.addActionListener(XEvent.getAction(this, STRINGS[47], new Object[] { exeWork, proxyField }));
    // The OK listener is attached before display, and the cancel button is passed to display.
    exeWork.display(cancelButton);
  }

  /**
   * Set agent host items.
   */
  public void exeSetProxyHost(XMessagePane exeWork, JTextField proxyField) throws Exception
  {
    // The entered text is trimmed before any prefix check.
    String proxyHost = proxyField.getText().trim();

    if (proxyHost.startsWith(STRINGS[2]))
    {
      // With the special prefix, the text after the first two characters becomes a proxyHost for
      // this session only. Results shorter than 5 characters clear it to null, and nothing is
      // saved to sysParam.
      this.proxyHost = proxyHost.substring(2);
      if (this.proxyHost.length() < 5) this.proxyHost = null;

      this.message.msg(STRINGS[4] + this.proxyHost, "");
      exeWork.setVisible(false);
      return;
    }

    // Text still starting with the placeholder closes the dialog without changing anything.
    if (proxyHost.startsWith(lang.wk(STRINGS[3])))
    {
      exeWork.setVisible(false);
      return;
    }

    // Save proxy host.
    if(this.saveProxy(proxyHost)) exeWork.setVisible(false);

  }

  /**
   * Save proxy host to the system parameters.
   */
  private boolean saveProxy(String proxyHost) throws Exception
  {
    // Verify legitimacy. If proxyHost="", the proxy is cleared.
    if (proxyHost.length() < 1)
    {
      // An empty entry clears the stored host but leaves the stored port as it is.
      XSystem.sysParam.setString(STRINGS[38], "");
      return true;
    }

    // Add agent server name and port.
    try
    {
      // A single part, or an empty host or port, makes the check fail. The port must parse as an
      // int; for example, "host" plus separator plus "abc" fails. On failure, the error is shown
      // and false keeps the dialog open.
      String[] items = proxyHost.split(STRINGS[40]);
      if (items[0].equals("") || items[1].equals("")) throw new Exception();
      Integer.parseInt(items[1]);
      XSystem.sysParam.setString(STRINGS[38], items[0].trim());
      XSystem.sysParam.setString(STRINGS[41], items[1].trim());
    }
    catch (Exception ex)
    {
      // The error message is titled with the proxy setting text.
      this.message.err(lang.wk(STRINGS[39]), lang.wk(STRINGS[7]));
      return false;
    }

    return true;
  }

  /**
   * Static method to display login box.
   *
   */
  public static void doWork(JFrame parentFrame, LoginFrameBase selfLogin) throws Exception
  {
    // Must run before doWork(), which calls init on self.
    LoginFrameBase.parentFrame = parentFrame;
    self = selfLogin;
    self.setVisible(true);
  }

  /**
   * Static method for re-appearing login box.
   *
   */
  public static void doWork() throws Exception
  {
    // Rebuilds and shows the stored instance.
    self.init();
  }

  /**
   * Set UI style, then re-set up the user interface.
   */
  private void applyStyle(boolean openDialog) throws Exception
  {
    // Set UI style.
    boolean isStyleChanged = true;
    // With openDialog false the rebuild always happens; with true it happens only when XLookFeel
    // reports that the style changed.
    if (openDialog) isStyleChanged = XLookFeel.setUIStyle(false);

    // Prepare user interface.
    if (isStyleChanged)
    {
      // Hidden first so the rebuild is not seen while in progress.
      this.setVisible(false);
      this.init();
    }
  }

  /**
   * Dialog box will pop up after the user click on the Settings options,
   * Set UI style, then re-set up the user interface.
   */
  public void setUiStyle() throws Exception
  {
    if (!this.styleEnabled) return;
    // Opens the style dialog and rebuilds the UI only if the style changed.
    this.applyStyle(true);
  }

  /**
   * Dialog box will appear when the user click on the Settings options,
   * Set the language, then apply the settings.
   */
  public void setLanguage() throws Exception
  {
    if (!this.languageEnabled) return;

    // Get the available language.
    String[] localeArray = lang.wk(STRINGS[60]).split(STRINGS[52]);

    // Get configuration.
    int[] localeConfig = XLet.getIntArray(XSystem.getConfig(STRINGS[61], STRINGS[59]).split(STRINGS[52]));

    // Start constructing the combo selector.
    JComboBox langCombo = new JComboBox();
    // The combo uses uiFont like the rest of the form.
    langCombo.setFont(uiFont);

    for (int i = 0; i < localeConfig.length; i++)
    {
      // Configured locale codes index the translated name list. For example, a configuration of
      // "0,2" lists localeArray[0] and localeArray[2].
      langCombo.addItem(localeArray[localeConfig[i]]);
    }

    int lIdx = XLet.inArray(localeConfig, XLang.getLocale());
    // The current locale is preselected; if it is not configured, the first entry is selected.
    langCombo.setSelectedIndex(lIdx > -1 ? lIdx : 0);

    // Construct buttons.
    Object[] options = new Object[] { XLang.cls(STRINGS[48]), new JLabel(" "), XLang.cls(STRINGS[44]) };

    // Select language message.
    Object[] objs = new Object[] { new JLabel(new StringBuffer(lang.wk(STRINGS[58]))
                                                      .append(XLet.string(" ", 40))
                                                      .toString()),
                                   langCombo,
                                   " " };

    // Show the message box.
    if (XMessage.getSelf().msgOptions(objs,
                                      options,
                                      0,                    // Default 0=OK.
                                      lang.wk(STRINGS[58]))    // Title.
        == 0)
    {
      // If different from the current language, set up the user interface.
      if (XLang.getLocale() != localeConfig[langCombo.getSelectedIndex()])
      {
        // The new locale code is saved before rebuilding, and init reads it back through
        // localeKey.
        XSystem.sysParam.setInt(this.localeKey, localeConfig[langCombo.getSelectedIndex()]);

        this.setVisible(false);
        // Fonts and look-and-feel are reset before init so labels use the new locale's settings.
        XLookFeel.doInitUIStyle(); // New interface, re-set the font and other properties.
        this.init();
      }
    }
  }

  /**
   * Execute the work settings.
   */
  public void exeOpenXWork2() throws Exception
  {
    if (!this.isGetWorkHost()) return;

    // Runs only when isGetWorkHost allows it, which the base implementation does not.
    XLet.doClassMethod(STRINGS[0], STRINGS[1], null);
  }

  /**
   * Listen for specific keys.
   */
  public static void doKeyCtrl(KeyEvent keyEvent) throws Exception
  {
    // ctrl + delete
    if (keyEvent.getModifiers() == KeyEvent.CTRL_MASK && keyEvent.getKeyCode() == KeyEvent.VK_DELETE)
    {
      // Ctrl+Delete with no other modifier hides the logo window.
      if (DasamxLogo.getSelf() != null) DasamxLogo.getSelf().setVisible(false);
    }
  }

  /**
   * Whether to be a trial version.
   *
   */
  public static boolean isFreeVersion()
  {
      // Returns the static flag, which this class never changes.
      return LoginFrameBase.freeVersion;
  }

  /**
   * First step of string decoding: single characters get a fixed XOR.
   */
  private static char[] toChars(String s)
  {
    char[] chars = s.toCharArray();
    // Only one-character strings get this extra XOR with 0x4c; longer ones are passed on
    // unchanged.
    if (chars.length == 1) chars[0] ^= 0x4c;
    return chars;
  }

  /**
   * Second step of string decoding: XOR with a five-value rotating key.
   */
  private static String decode(char[] chars)
  {
    // The key cycles through five values by index. For example, index 7 gives 7 % 5 = 2, which
    // uses key 24.
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 105;
          break;
        case 1:
          key = 87;
          break;
        case 2:
          key = 24;
          break;
        case 3:
          key = 109;
          break;
        default:
          key = 76;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    // The decoded text is interned, so equal strings from the table share one instance.
    return new String(chars).intern();
  }

}
