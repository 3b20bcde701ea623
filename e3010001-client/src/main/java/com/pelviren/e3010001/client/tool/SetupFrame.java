/*
 * Collects database connection details, a work path and an optional server XML file path, then
 * runs one setup routine that connects to the database, checks prerequisites and, when run for
 * real, prepares the database, runs SQL files, may change the user's password and rewrites two
 * configuration files. Input comes from either a Swing frame (doFrameMode) or a console menu
 * (doTextMode). Both paths hand doSetupConfig a HashMap keyed by STRINGS entries. In frame mode,
 * doSetup starts doSetupConfig with a delay and a repeating timer drives scanSetupConfig, and the
 * two meet only through the static setupState and the redirected output file. Every label, key,
 * path fragment and SQL text is taken by index from the static STRINGS table.
 */
package com.pelviren.e3010001.client.tool;

import com.pelviren.client.XEvent;
import com.pelviren.client.XLayout;
import com.pelviren.client.XLookFeel;
import com.pelviren.client.XMessage;
import com.pelviren.client.XSql;
import com.pelviren.client.XSystem;
import com.pelviren.client.XTool;
import com.pelviren.client.edit.XETextArea;
import com.pelviren.client.gui.XDlgTextArea;
import com.pelviren.e3010001.client.DbTypeListener;
import com.pelviren.java.XButton2;
import com.pelviren.java.XComboBox;
import com.pelviren.java.XJFrame;
import com.pelviren.java.XLabel;
import com.pelviren.java.XPanel;
import com.pelviren.java.XScrollPane;
import com.pelviren.java.XTextField;
import com.pelviren.server.XDb;
import com.pelviren.work.XDate;
import com.pelviren.work.XFio;
import com.pelviren.work.XLang;
import com.pelviren.work.XLet;
import com.pelviren.work.XNum;
import com.pelviren.work.err.XWorkException;
import com.pelviren.work.tool.XSystemOut;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.util.HashMap;
import java.util.Timer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

/**
 * The widgets are public fields, so DbTypeListener, which is handed the frame, and the
 * named-method callbacks wired in the constructor can reach them. Much of the state is static
 * (languages, fonts, xmsg, timer, state), so building a new frame replaces what the static setup
 * routines see.
 */
public class SetupFrame extends XJFrame{
  //***************************************************************************************************
    private static XLang lang  = null;
    /**
     * Language table used for field captions and setup messages, while lang serves the bottom link
     * labels and the language dialog. Both are static and rebuilt by every constructor call.
     */
    private static XLang fieldLang  = null;    
    public  XComboBox xcDbType   = null;
    public  JTextField txDbHost   = null;
    public  XTextField txUser   = null;
    public  JPasswordField txPasswd = null;
    public  XTextField txDbName = null;
    public  JPasswordField txNewPasswd = null;
    public  JPasswordField txNewPasswd2 = null;
    public  JTextField     txWorkPath   = null;
    public  JTextField     txServerXml  = null;
    /**
     * Set only by the constructor, so it stays null in console mode; doSetupConfig and
     * checkDbVersion test it for null to choose between a dialog and a console prompt.
     */
    public  static XMessage xmsg = null;
    public  XLayout xlay           = null;
    private XPanel  panel          = null;
    private XScrollPane scrollPane = null;
    private JButton okButton   = null;
    private JButton cancelButton = null;
    /**
     * Shared font for captions and inputs, sized from XLookFeel.UI_FONT_SIZE and rebuilt with each
     * frame.
     */
    private static Font uiFont  = null;
    /**
     * Key under which the chosen locale is stored in XSystem.sysParam; the constructor reads it
     * and setLanguage writes it.
     */
    private static String localeKey  = null;
    /**
     * Running position for the right-aligned link labels at the bottom of the panel; the
     * constructor moves label_x leftward after each label it places.
     */
    public int label_x = 0;
    public int label_y = 0;
    /**
     * Colour and font given to the clickable link labels through XLookFeel.setFontAndColor.
     */
    public static Color label_color = null;
    public static Font  label_font  = null;
    //***************************************************************************************************
    //문자열 테이블: 아래 정적 필드들보다 먼저 초기화되어야 한다.
    private static String[] STRINGS = {
    unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")),
    unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")),
    unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")),
    unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")),
    unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")),
    unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")),
    unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")),
    unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")),
    unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")),
    unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")),
    unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")),
    unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")),
    unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")),
    unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")),
    unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")),
    unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")),
    unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")),
    unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")),
    unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")),
    unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")),
    unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")),
    unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")),
    unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")),
    unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")),
    unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")),
    unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")),
    unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")),
    unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")),
    unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")),
    unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")),
    unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")),
    unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")),
    unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")),
    unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")),
    unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")),
    unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")),
    unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")),
    unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")),
    unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")),
    unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")),
    unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")),
    unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")),
    unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")),
    unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")),
    unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")),
    unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")),
    unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")), unscramble(decodeChars("")),
    unscramble(decodeChars("")), unscramble(decodeChars(""))};
    //***************************************************************************************************
    private static final String projectDir = findProjectName();
    /**
     * When the install is configured a fixed entry is used; otherwise entry 183 is followed by
     * projectDir, so an empty projectDir leaves just entry 183. Entry 183 is also the reference
     * name that doSetup, applyServerXml and findSectionEnd's caller compare against.
     */
    private static final String dbNameDefault  = 
        isConfigured() ? unscramble(decodeChars("")) : (STRINGS[183] + projectDir);
    /**
     * Chooses one of two prefix/suffix pairs by XLet.isWINDOWS and places projectDir between them,
     * so the suggested work path follows the folder name found by findProjectName.
     */
    private static final String workPathDefault = 
        XLet.isWINDOWS ? 
        (unscramble(decodeChars(""))+ projectDir
            + unscramble(decodeChars(""))) : 
        (unscramble(decodeChars(""))+ projectDir 
            + unscramble(decodeChars("")));
    /**
     * Work path suggested once isConfigured() is true, fixed per operating system and independent
     * of projectDir.
     */
    private static final String workPathConfigured = (XLet.isWINDOWS) ? 
        (unscramble(decodeChars(""))) : 
        (unscramble(decodeChars("")) );
    /**
     * Server XML path suggested unless the constructor or askSetupValues decide to leave the field
     * blank.
     */
    private static final String serverXmlDefault =
        XLet.isWINDOWS ? (unscramble(decodeChars(""))) : 
        (unscramble(decodeChars("")))
    ;
    /**
     * Handle returned by XLet.doClassMethod in doSetup; scanSetupConfig cancels it as soon as
     * setupState leaves 1.
     */
    private static Timer setupTimer  = null;
    /**
     * Static so the background setup run and the timer ticks see the same value; doSetup sets 1,
     * doSetupConfig sets 0 on success and 2 on exception.
     */
    private static int   setupState = 0; //0=stop, 1=running, 2=error
    //***************************************************************************************************
    private static String findProjectName(){
      // Both separators become '*' so one indexOf finds the marker entry on any OS; a missing
      // marker or any exception yields an empty project name.
      try{
        String path = XFio.getRealWorkPath();
        path = path.replace('/','*');
        path = path.replace('\\','*');
        int index = path.indexOf(STRINGS[230]);
        if(index < 0) return "";
        int end = path.indexOf("",index+3);
        // A negative end, that is no terminator after the marker, falls back to the end of the
        // path.
        if(end < index) end = path.length();
        // The name starts six characters past where the marker begins; a bad range throws and is
        // caught below, which returns "".
        return path.substring(index+6,end);
      }catch(Exception ex){
        return "";
      }
    }
    
    /**
     * A positive integer under this config key means a previous setup exists; the default 0 and
     * any exception both count as not configured.
     */
    private static boolean isConfigured(){
      try{
        if(XSystem.getConfig(STRINGS[187],0) > 0) return true;
        else return false;
      }catch(Exception ex2){ return false;
      }
    }
    
    /**
     * True when the config value is empty; unlike isConfigured, exceptions propagate to the
     * caller.
     */
    private static boolean serverXmlEmpty() throws Exception{
      return XSystem.getConfig(STRINGS[160]).equals("");
    }
    
    /**
     * Returns false as soon as the file under the work path is confirmed missing; if the existence
     * check itself throws, it is ignored and the answer comes only from comparing the config value
     * with entry 227.
     */
    private static boolean serverXmlUnused() throws Exception{
      try{
        if(!XFio.isFile(XFio.getRealWorkPath(STRINGS[228])))
          return false;
      }catch(Exception ex2){
        //경로 확인 실패는 무시하고 설정값으로 판단한다.
      }
      return XSystem.getConfig(STRINGS[226],"").equals(STRINGS[227]);
    }
  //***************************************************************************************************
	public SetupFrame()throws Exception{
    //***********************************************************************************************
    //기본값을 설정한다.
    //***********************************************************************************************
		xcDbType    = null;
		txDbHost   = null;
		txUser      = null;
		txPasswd   = null;
		txDbName     = null;
		txNewPasswd = null;
		txNewPasswd2 = null;
		txWorkPath   = null;
		txServerXml  = null;
		xlay           = null;
		// The panel must exist before the scroll pane because the scroll pane wraps it, and xlay
		// is later taken from this panel.
		panel          = new XPanel();
		scrollPane = new XScrollPane(panel);
		// Both language tables are static and recreated here, so rebuilding the frame after a
		// locale change picks up the new language.
		lang  = new XLang((byte)7,STRINGS[80]);
		fieldLang  = new XLang((byte)7,STRINGS[93]);
		uiFont  = new Font(STRINGS[85],Font.PLAIN,XLookFeel.UI_FONT_SIZE);
        label_font  = new Font(STRINGS[106],Font.PLAIN,XLookFeel.UI_FONT_SIZE);
        label_color = Color.BLUE;
		// The saved locale is applied before any caption is built, falling back to the current
		// locale when nothing was stored.
		localeKey  = XSystem.getProjectId() + STRINGS[111];
		XLang.setLocale(XSystem.sysParam.getInt(localeKey, XLang.getLocale()));
    //***********************************************************************************************
    //프레임에 타이틀을 셋트 & Closing Action을 설정한다.
    //***********************************************************************************************
		setTitle(STRINGS[83]);
		setResizable(false); //크기변경 안됨
		// Closing the window dispatches the same action entry (118) as the cancel button, so both
		// end the same way.
		addWindowListener(XEvent.getWindowClosing(this, STRINGS[118], null));
    //***********************************************************************************************
    //컨텐트 판넬의 리스트를 만든다.
    //***********************************************************************************************
		xlay = panel.xlay;
		panel.setBackground(new Color(200, 200, 199));
		panel.setBackGroundImage(STRINGS[107], 1);
		// Sets the layout's margins before any component is added, so all later positions are
		// offsets from them.
		xlay.setInit(35, 35, 35, 50, true);
    // Assigning xmsg here is what switches doSetupConfig and checkDbVersion to dialogs instead of
    // console prompts.
    xmsg = XMessage.getSelf(this,XSystem.projectMessageTitle);
    //-------------------------------------------------------------------------------------------
		//스크롤 패널을 만든다.
    //-------------------------------------------------------------------------------------------
		scrollPane.setBorder(new BevelBorder(BevelBorder.LOWERED));
    //-------------------------------------------------------------------------------------------
		getContentPane().add(scrollPane, STRINGS[88].length() > 0 ? STRINGS[88] : null);
    //***********************************************************************************************
    //이하부터 컨텐트 판넬의 아이템을 추가한다.
    //***********************************************************************************************
    //-------------------------------------------------------------------------------------------
		//Lable 만든다.
    //-------------------------------------------------------------------------------------------
		JLabel dbType    = new JLabel(fieldLang.wk(STRINGS[116]));
		dbType.setFont(uiFont);
		JLabel dbHost   = new JLabel(fieldLang.wk(STRINGS[115]));
		dbHost.setFont(uiFont);
		JLabel user       = new JLabel(fieldLang.wk(STRINGS[97]));
		user.setFont(uiFont);
		JLabel passwd   = new JLabel(fieldLang.wk(STRINGS[90]));
		passwd.setFont(uiFont);
		JLabel dbName     = new JLabel(fieldLang.wk(STRINGS[94]));
		dbName.setFont(uiFont);
		JLabel newPasswd = new JLabel(fieldLang.wk(STRINGS[117]));
		newPasswd.setFont(uiFont);
		JLabel newPasswd2 = new JLabel(fieldLang.wk(STRINGS[99]));
		newPasswd2.setFont(uiFont);
		JLabel workPath   = new JLabel(fieldLang.wk(STRINGS[112]));
		workPath.setFont(uiFont);
		JLabel serverXml  = new JLabel(fieldLang.wk(STRINGS[109]));
		serverXml.setFont(uiFont);
		// All left-column captions share the width of the longest-looking caption plus 30 pixels,
		// so their right-aligned text lines up; the dbName and newPasswd2 captions sit to the
		// right of fields and keep their natural size.
		int compHeight = newPasswd.getPreferredSize().height;
		int compWidth  = newPasswd.getPreferredSize().width + 30;
		XLayout.setSize(dbType,  compWidth, compHeight);
		dbType.setHorizontalAlignment(SwingConstants.RIGHT);
		XLayout.setSize(dbHost,  compWidth, compHeight);
		dbHost.setHorizontalAlignment(SwingConstants.RIGHT);
		XLayout.setSize(user,      compWidth, compHeight);
		user.setHorizontalAlignment(SwingConstants.RIGHT);
		XLayout.setSize(passwd,  compWidth, compHeight);
		passwd.setHorizontalAlignment(SwingConstants.RIGHT);
		XLayout.setSize(newPasswd,compWidth, compHeight);
		newPasswd.setHorizontalAlignment(SwingConstants.RIGHT);
		XLayout.setSize(workPath,  compWidth, compHeight);
		workPath.setHorizontalAlignment(SwingConstants.RIGHT);
		XLayout.setSize(serverXml, compWidth, compHeight);
		serverXml.setHorizontalAlignment(SwingConstants.RIGHT);
    //-------------------------------------------------------------------------------------------
    //사용할 DB를 선택하게 한다.
    //-------------------------------------------------------------------------------------------
		xcDbType = new XComboBox(1, 30);
    xcDbType.addItem(STRINGS[91], STRINGS[12]);
    xcDbType.addItem(STRINGS[86], STRINGS[49]);
    xcDbType.addItem(STRINGS[81], STRINGS[13]);
		// The listener receives the frame so it can call refreshDbUser when the selection changes.
		xcDbType.addActionListener(new DbTypeListener(this));
    //-------------------------------------------------------------------------------------------
    //필드들을 만든다.
    //-------------------------------------------------------------------------------------------
		txDbHost   = new JTextField(STRINGS[120], XLayout.convertWidth(10));
		txDbHost.setFont(uiFont);
		// The initial user is the default for entry 12, matching the first combo item so the field
		// agrees with the initial selection.
		txUser      = new XTextField(STRINGS[98],
                                XLayout.convertWidth(10) ,30);
		txUser.setFont(uiFont);
		txPasswd   = new JPasswordField(XLayout.convertWidth(10));
		txPasswd.setFont(uiFont);
		txDbName     = new XTextField(dbNameDefault, XLayout.convertWidth(10), 30);
		txDbName.setFont(uiFont);
		txNewPasswd = new JPasswordField(XLayout.convertWidth(10));
		txNewPasswd.setFont(uiFont);
		txNewPasswd2 = new JPasswordField(XLayout.convertWidth(10));
		txNewPasswd2.setFont(uiFont);
		// Same work-path choice as askSetupValues: the fixed configured path or the one built from
		// projectDir.
		txWorkPath   = new JTextField((isConfigured() ?
                                   workPathConfigured : workPathDefault),
                                  XLayout.convertWidth(30));
		txWorkPath.setFont(uiFont);
		// Blank when the stored server XML value is empty and serverXmlUnused() is false; the same
		// test later disables the field and its chooser.
		txServerXml  = new JTextField((serverXmlEmpty() &&
                                   (!serverXmlUnused()) ? "" :
                                   serverXmlDefault),
                                  XLayout.convertWidth(30));
		txServerXml.setFont(uiFont);
    //-------------------------------------------------------------------------------------------
    //컴포넌들을 추가한다.
    //-------------------------------------------------------------------------------------------
		xlay.addCom(dbType, 0, 0);
		xlay.addComH(dbType,xcDbType,5,0);
		xlay.addCom(dbHost, 0,0,0,5);
		xlay.addComH(dbHost,txDbHost,5,0);
		xlay.addComH(txDbHost, dbName, 20, 0);
		xlay.addComH(dbName, txDbName, 5, 0);
		// Only on a fresh install does leaving the database name field run the handler named by
		// entry 79 with (txDbName, txWorkPath), the argument list that exeChangeDbName takes, so
		// the work path tracks the name.
		if(!isConfigured()){
      txDbName.addFocusListener(XEvent.getFocusLost(this, STRINGS[79],
        new Object[]{txDbName, txWorkPath}));
    }
		xlay.addCom(user, 0, 0);
		xlay.addComH(user, txUser, 5, 0);
		xlay.addCom(passwd, 0, 0);
		xlay.addComH(passwd, txPasswd, 5, 0);
		xlay.addCom(newPasswd, 0, 0, 0, 5);
		xlay.addComH(newPasswd, txNewPasswd, 5, 0);
		xlay.addComH(txNewPasswd, newPasswd2, 20, 0);
		xlay.addComH(newPasswd2, txNewPasswd2, 5, 0);
		xlay.addCom(workPath, 0, 0, 0, 10);
		xlay.addComH(workPath, txWorkPath, 5, 0);
		xlay.addCom(serverXml, 0, 0, 0, 5);
		xlay.addComH(serverXml, txServerXml, 5, 0);
		dbHost.addMouseListener(XEvent.getMouseClicked(txDbName, STRINGS[121],
			XLet.Boolean(true), 7));
		// The chooser button dispatches action entry 103 on this frame; its last argument joins
		// entry 84 with the work path field height minus one.
		XButton2 workPathButton  = XTool.getButton2(STRINGS[89], null, this, STRINGS[103], null,
			STRINGS[84] +(txWorkPath.getHeight() - 1)+"");
		xlay.addComH(txWorkPath, workPathButton, 0, -1);
		XButton2 serverXmlButton = XTool.getButton2(STRINGS[89], null, this, STRINGS[92], null,
			STRINGS[84] +(txServerXml.getHeight() - 1)+"");
		xlay.addComH(txServerXml, serverXmlButton, 0, -1);
		// This button's target is the server XML text field itself rather than the frame.
		XButton2 serverXmlButton2 = XTool.getButton2(STRINGS[119], STRINGS[82], txServerXml, STRINGS[113], "",
			STRINGS[84] +(txWorkPath.getHeight() - 1)+"");
		xlay.addComH(serverXmlButton, serverXmlButton2, 0, -1);
		okButton = XTool.getButton("", " "+fieldLang.wk(STRINGS[96])+" ", null, this,
			STRINGS[104], null);
		cancelButton = XTool.getButton("", " "+XLang.cls(STRINGS[114])+" ", null, this,
			STRINGS[118], null);
		// Places OK and Cancel on one row with entry 105 between them, pushed down by one and a
		// half character heights, for example 24 pixels when CHAR_HEIGHT is 16.
		xlay.addComponents(new Object[]{
				okButton, STRINGS[105], cancelButton}, 0, (XLayout.CHAR_HEIGHT * 3) / 2);
		// Adds half a character height below the buttons so the bottom link labels have room.
		xlay.innerHeight = xlay.innerHeight + XLayout.CHAR_HEIGHT / 2;
		// Disabling happens after the button exists; with the field blank and disabled, doSetup
		// sends an empty serverXml and doSetupConfig skips the server XML steps.
		if(serverXmlEmpty() &&
        (!serverXmlUnused())){
      txServerXml.setText("");
      txServerXml.setEnabled(false);
      serverXmlButton.setEnabled(false);
    }
    // Link labels are laid out right to left from 35 pixels inside the right edge and 30 above the
    // bottom; for a 500-wide layout and an 80-wide label, label_x goes 465, then 385 where the
    // label sits, then 370 for the next one after the 15-pixel gap.
    label_x = xlay.getWidth()
        - 35;
    label_y = xlay.getHeight()
        - 30;
    //---------------------------------------------------------
		XLabel l0 = new XLabel(
        " " + lang.wk(STRINGS[108]) + " ");
    l0.setMouseOverCursor(Cursor.HAND_CURSOR);
    l0.setUnderline(true);
		XLookFeel.setFontAndColor(l0, label_color, label_font);
		// Clicking this label dispatches action entry 87 on the frame; the second label below uses
		// entry 100.
		l0.addMouseListener(XEvent.getMouseClicked(
            this,STRINGS[87],null));
    //
    label_x = label_x
        - l0.getPreferredSize().width;
    xlay.addComLocation(
        l0,label_x,label_y,false);
    //
    label_x = label_x
        - 15;
    //-----------------------------------------------------
    XLabel l1 = new XLabel(
        " " + lang.wk(STRINGS[101]) + " ");
    l1.setMouseOverCursor(Cursor.HAND_CURSOR);
    l1.setUnderline(true);
		XLookFeel.setFontAndColor(l1, label_color, label_font);
		l1.addMouseListener(XEvent.getMouseClicked(
            this,STRINGS[100],null));
    //
    label_x = label_x
        - l1.getPreferredSize().width;
    xlay.addComLocation(
      l1,label_x,label_y,false);
    //
    label_x = label_x
        - 15;
	// pack() must come first, because getScreenCenterPoint needs the final frame size to center
	// it.
	super.pack();
		setLocation(XTool.getScreenCenterPoint(getSize()));
		addWindowListener(XEvent.getWindowOpened(STRINGS[102],STRINGS[110],this));
    // Runs the method named by entry 95 on the password field 600 ms later, after the frame has
    // had time to appear.
    XLet.doClassMethod(txPasswd, STRINGS[95], null, 600);
	}
  //************************************************************************************************
	public void exeChangeDbName(XTextField dbName, JTextField workPath)throws Exception{
    if(!dbName.isChange()) return;
    workPath.setText(mergeWorkPath(dbName.getText(), workPath.getText()));
	}
	//************************************************************************************************
	private static String mergeWorkPath(String dbName, String workPath)throws Exception{
    // Path segments starting with entry 232 are rewritten: with at least two name parts from
    // splitting on entry 229, a segment becomes entry 230 plus the second part, otherwise just
    // entry 232. An empty work path is returned unchanged, and backslashes become '/' before
    // splitting on entry 231.
    String[] nameParts = dbName.trim().split(STRINGS[229]);
    workPath  = workPath.trim();
    if(workPath.length() < 1) return workPath;
    String[] pathParts = workPath.replace('\\','/').split(STRINGS[231]);
    for(int i=0;i<pathParts.length;i++){
      if(pathParts[i].startsWith(STRINGS[232]))
        pathParts[i] = (nameParts.length < 2 ? STRINGS[232] : 
          STRINGS[230] + nameParts[1]);
    }
    return XLet.getArrayJoin(pathParts,
        (XLet.isWINDOWS ? "" : ""));
	}
	//************************************************************************************************
	public void setUiStyle()throws Exception{
		// Only when the style actually changes is this frame hidden and a new one built through
		// doFrameMode, since existing components would keep the old look.
		if(XLookFeel.setUIStyle(false)){
			this.setVisible(false);
			doFrameMode();
		}
	}
  //***************************************************************************************************
   private void updateDbUser() {
    // Maps the selected data value to its default user, clears the user for entries 127, 128 and
    // 125, and leaves the field untouched for any other value; exceptions are swallowed. The
    // mapping mirrors defaultUser, so the two must be changed together.
    try{
      if(xcDbType.getData().equals(STRINGS[12])){
        txUser.setText(STRINGS[98]);
        return;
      }
      if(xcDbType.getData().equals(STRINGS[49])){
        txUser.setText(STRINGS[124]);
        return;
      }
      if(xcDbType.getData().equals(STRINGS[13])){
        txUser.setText(STRINGS[126]);
        return;
      }
      if(xcDbType.getData().equals(STRINGS[127])){
        txUser.setText("");
        return;
      }
      if(xcDbType.getData().equals(STRINGS[128])){
        txUser.setText("");
        return;
      }
      if(xcDbType.getData().equals(STRINGS[125])){
        txUser.setText("");
        return;
      }
    }catch(Exception ex){
      return;
    }
   }
  //***************************************************************************************************
  private static String defaultUser(String dbtype) {
    // Console-mode counterpart of updateDbUser; any unknown type gives "", and a null argument
    // throws.
    if(dbtype.equals(STRINGS[12])){
      return STRINGS[98];
    }
    if(dbtype.equals(STRINGS[49])){
      return STRINGS[124];
    }
    if(dbtype.equals(STRINGS[13])){
      return STRINGS[126];
    }
    if(dbtype.equals(STRINGS[127])){
      return "";
    }
    if(dbtype.equals(STRINGS[128])){
      return "";
    }
    if(dbtype.equals(STRINGS[125])){
      return "";
    }
    return "";
  }
  //***************************************************************************************************
	public void setLanguage()throws Exception{
		// Language names come from one lang entry split on entry 76, and the configured codes
		// index into that list, so each code must be below the list's length. For codes [0, 2]
		// with current locale 2, inArray gives 1 and the second item is preselected; an absent
		// locale selects item 0.
		String[] langList = lang.wk(STRINGS[78]).split(STRINGS[76]);
    int[] codes = XLet.getIntArray(XSystem.getConfig(STRINGS[74], STRINGS[77]).
                                     split(STRINGS[76]));
    JComboBox locales = new JComboBox();
    locales.setFont(uiFont);
    for(int i=0; i < codes.length; i++){
        locales.addItem(langList[codes[i]]);
    }
    int index = XLet.inArray(codes, XLang.getLocale());
		locales.setSelectedIndex((index > -1) ? index : 0);
		Object[] buttons = new Object[]{
			XLang.cls(STRINGS[72]),
				XLang.cls(STRINGS[75])};
		Object[] message = new Object[]{
			lang.wk(STRINGS[73]) +
      XLet.string(" ", 60),
			locales, 
      " "};
    
		// msgOptions returns 0 for the first button; only then, and only for a different locale,
		// is the choice saved under localeKey and the UI reinitialised before the frame is
		// rebuilt.
		if(XMessage.getSelf().msgOptions(message, buttons, 0,
			lang.wk(STRINGS[73])) ==  0){ //버튼0
			if(XLang.getLocale() != codes[locales.getSelectedIndex()]){
          XSystem.sysParam.setInt(localeKey, codes[locales.getSelectedIndex()]);
          this.setVisible(false);
          XLookFeel.doInitUIStyle();
          doFrameMode();
      }
		}
  }
  //***************************************************************************************************
  public void doSetup() throws Exception{
		// Every value is trimmed, passwords included, so leading or trailing spaces in a password
		// are dropped before use.
		String dbType       = ((String)xcDbType.getData()).trim();
		String dbTypeName         = xcDbType.getItemAt(xcDbType.getSelectedIndex()).toString().trim();
		String dbHost     = txDbHost.getText().trim();
		String user         = txUser.getText().trim();
		String passwd     = new String(txPasswd.getPassword()).trim();
		String dbName       = txDbName.getText().trim();
		String newPasswd  = new String(txNewPasswd.getPassword()).trim();
		String newPasswd2  = new String(txNewPasswd2.getPassword()).trim();
		String workPath     = txWorkPath.getText().trim();
		String serverXml    = txServerXml.getText().trim();
    //***************************************************************************************************
    //Check Value
    //***************************************************************************************************
    if(!newPasswd.equals(newPasswd2)){
      // Mismatched new passwords stop here, before anything is scheduled.
      xmsg.err(fieldLang.wk(STRINGS[233]), this.getTitle());
      return;
    }
    // Any name other than the reference entry 183 needs an explicit yes before setup continues.
    if(!dbName.equals(STRINGS[183])){
      if(!xmsg.msgYesNo(fieldLang.wk(STRINGS[236]),""))
        return;
    }
    //***************************************************************************************************
    //지정한 값들을 세팅한다.
    //***************************************************************************************************
    HashMap lp = new HashMap();
    // Key 48 holds the combo's data value and key 41 its display text; askSetupValues and
    // doSetupConfig read them the same way.
    lp.put(STRINGS[48], dbType);
    lp.put(STRINGS[41], dbTypeName);
    lp.put(STRINGS[18], dbHost);
    lp.put(STRINGS[14], dbName);
    lp.put(STRINGS[47], user);
    lp.put(STRINGS[30], passwd);
    lp.put(STRINGS[36], newPasswd);
    lp.put(STRINGS[17], workPath);
    lp.put(STRINGS[42] , serverXml);
    // Only the presence of this key matters: doSetupConfig tests containsKey, so the null value
    // still enables the update SQL step.
    lp.put(STRINGS[20], null);
		//-------------------------------------------------------------------------------------------
    //설정시 커서를 대기 상태로 바꾸고 설정을 실행하고 설정 타이머를 설정한다.
    //-------------------------------------------------------------------------------------------
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    XDlgTextArea.doWork("");
    XDlgTextArea.self.setViewerMode(true);
    // The state must be 1 before the timer starts; left at 0, the first tick of scanSetupConfig
    // would treat setup as finished and exit the process.
    setupState = 1;
    okButton.setEnabled(false);
    cancelButton.setEnabled(false);
    // Starts the method named by entry 235 with (lp, true) after 100 ms, the argument list of
    // doSetupConfig(HashMap, boolean), so setup runs away from this call.
    XLet.doClassMethod(this, STRINGS[235], new Object[]{lp, XLet.Boolean(true)}, 100);
    // Repeats the method named by entry 234 every 1000 ms starting after 100 ms; the returned
    // timer is kept so scanSetupConfig can cancel it.
    setupTimer = XLet.doClassMethod(this, STRINGS[234], null, 100, 1000);
  }
  //***************************************************************************************************
  public void scanSetupConfig() throws Exception{
    // State 0 means doSetupConfig finished normally: the timer stops, a completion message is
    // shown and doCancel ends the process.
    if(setupState == 0){ //***끝남***
      setupTimer.cancel();
      this.setCursor(Cursor.getDefaultCursor());
      xmsg.msg(fieldLang.wk(STRINGS[122]) + STRINGS[123], this.getTitle());
      doCancel();
      return;
    }
    // While running, each tick rereads the whole redirected output file using charset entry 71,
    // replaces the dialog text and scrolls to the bottom.
    if(setupState == 1){ //***동작중***
      String outFile;
      if(((outFile=XSystemOut.getOutFile()) != null) && 
          XFio.isFile(outFile)){
        if(!XDlgTextArea.self.isVisible()) XDlgTextArea.self.setVisible(true);
        XETextArea textarea = XDlgTextArea.self.getTextArea();
        String str  = new String(XFio.readFile(XSystemOut.getOutFile()), STRINGS[71]);
        XDlgTextArea.self.getTextArea().setText(str);
        textarea.getVerticalScrollBar().setValue(textarea.getVerticalScrollBar().getMaximum());
      }
      return;
    }
    //***에러***
    setupTimer.cancel();
    okButton.setEnabled(true);
    cancelButton.setEnabled(true);
    this.setCursor(Cursor.getDefaultCursor());
  }
  //***************************************************************************************************
	public void doCancel() throws Exception{
		// Exits the JVM; scanSetupConfig also calls it after a successful setup.
		System.exit(0);
	}
  //***************************************************************************************************
	public void exeWorkPathChooser() throws Exception{
		String path;
		// A null result from the chooser means it was cancelled and the field is left as it was.
		if((path=XTool.getOpenDirChooser(this, txWorkPath.getText())) == null) return;
		// The chosen path is kept even when the checks below fail; the messages only warn about a
		// missing file.
		txWorkPath.setText(path);
		String name  = STRINGS[46];
		if(XLet.isWINDOWS) name = name.replace('/', '\\');
		// The first file checked is entry 46, the same config file doSetupConfig requires; on
		// Windows its '/' separators become '\\' first.
		if(!XFio.isFile(path+name)){
			xmsg.msg(fieldLang.wk(STRINGS[159])+path+name, this.getTitle());
			return;
		}
		name  = STRINGS[158];
		if(XLet.isWINDOWS) name = name.replace('/', '\\');
		if(!XFio.isFile(path+name)){
			xmsg.msg(fieldLang.wk(STRINGS[159])+path+name, this.getTitle());
			return;
		}
	}
  //***************************************************************************************************
	public void exeServerXmlChooser() throws Exception{
    String file;
		if((file=XTool.getOpenFileChooser(this, txServerXml.getText())) == null) return;
		txServerXml.setText(file);
		// The extension check is case-insensitive on the chosen file name and, like the work path
		// check, only warns.
		if(!file.toLowerCase().endsWith(STRINGS[51])){
			xmsg.msg(fieldLang.wk(STRINGS[52]), this.getTitle());
			return;
		}
	}
  //***************************************************************************************************
  //프레임 모드를 실행한다.
  //***************************************************************************************************
	public static void doFrameMode()throws Exception{
		// Applies the system UI style before building, and is also how setLanguage and setUiStyle
		// rebuild the frame.
		XLookFeel.doSystemUIStyle();
		SetupFrame frame = new SetupFrame();
		frame.setVisible(true);
	}
  //***************************************************************************************************
  //TEXT 모드를 실행한다.
  //***************************************************************************************************
  public static void doTextMode() throws Exception {
    // Each round first does a dry run (real = false) that checks the connection, version, name
    // length and files without writing; on failure the message is printed, Enter is awaited and
    // the menu reopens with the previous answers.
    HashMap lp = null;
    while(true){
      lp = askSetupValues(lp);
      try{
        doSetupConfig(lp, false);
      }catch(Exception ex){
        System.out.println(ex.getMessage());
        XFio.acceptString(STRINGS[162]);
        continue;
      }
      break;
    }
    // Only after a clean dry run is the real setup run, and its exceptions propagate instead of
    // looping.
    doSetupConfig(lp, true);
		System.out.println(STRINGS[161]);
    System.exit(0);
	}
  //***************************************************************************************************
  //필요한 값들을 사용자에게 입력받는다.
  //***************************************************************************************************
  private static HashMap askSetupValues(HashMap lp) throws Exception{
		// The starting values repeat the frame's defaults so both modes begin from the same
		// suggestions.
		String dbType     = STRINGS[91];
		String dbVer      = STRINGS[12];
		String dbHost     = STRINGS[120];
		String user       = defaultUser(STRINGS[12]);
		String passwd     = "";
		String dbName     = dbNameDefault;
		String newPasswd  = "";
		String newPasswd2 = "";
		String workPath   = (isConfigured() ?
                                   workPathConfigured : workPathDefault);
		String serverXml  = (serverXmlEmpty() &&
                                   ((!serverXmlUnused()) )? "" :
                                   serverXmlDefault);
		String menu       = "";
		//-------------------------------------------------------------------------------------------
		if(lp != null){
			// Reloads the previous answers; newPasswd2 is copied from newPasswd so the
			// confirmation matches when the menu reopens.
			dbVer       = XLet.getString(lp.get(STRINGS[48]));
			dbType       = XLet.getString(lp.get(STRINGS[41]));
			dbHost      = XLet.getString(lp.get(STRINGS[18]));
			dbName        = XLet.getString(lp.get(STRINGS[14]));
			user          = XLet.getString(lp.get(STRINGS[47]));
			passwd       = XLet.getString(lp.get(STRINGS[30]));
			newPasswd    = XLet.getString(lp.get(STRINGS[36]));
			newPasswd2 = newPasswd;
			workPath       = XLet.getString(lp.get(STRINGS[17]));
			serverXml      = XLet.getString(lp.get(STRINGS[42]));
      if(lp.containsKey(STRINGS[20])){
			}
		}
    // menu holds the choice from the last summary prompt and picks which single value to edit; the
    // labelled block lets the type submenu jump straight to the summary.
    while(true){
      menuSelect:
      {
        // Each type choice sets the data value, display text and default user together, so the
        // user always matches the chosen type; leaving the loop selects the third type.
        if(menu.equals("")){
          String choice;
          do{
            System.out.println(STRINGS[136] + XLet.string("", 40));
            System.out.println(
              STRINGS[139]+ 
              dbType + 
              STRINGS[134] + 
              dbVer + 
              STRINGS[129]);
            System.out.println(STRINGS[157]);
            System.out.println(STRINGS[131]);
            System.out.println(STRINGS[147]);
            System.out.println(STRINGS[150]);
            System.out.println(XLet.string("", 40));
            choice       = XFio.acceptString(STRINGS[154], "");
            if(choice.equals("")){
              break menuSelect;
            }
            if(choice.equals("")){
              dbVer        = STRINGS[12];
              user           = defaultUser(STRINGS[12]);
              dbType        = STRINGS[91];
              break menuSelect;
            }
            if(choice.equals("")){
              dbVer        = STRINGS[49];
              user           = defaultUser(STRINGS[49]);
              dbType        = STRINGS[86];
              break menuSelect;
            }
          }while(!choice.equals(""));
          dbVer        = STRINGS[13];
          user           = defaultUser(STRINGS[13]);
          dbType        = STRINGS[81];
        }else
        if(menu.equals("")){
          // Password prompts pass true as the last argument of acceptString and plain fields pass
          // false.
          dbHost     = XFio.acceptString(STRINGS[148], dbHost, false);
        }else
        if(menu.equals("")){
          // The new name is stored in dbName and at once fed to mergeWorkPath, the console
          // counterpart of exeChangeDbName.
          workPath = mergeWorkPath(
                         dbName = XFio.acceptString(STRINGS[143], dbName), workPath);
        }else
        if(menu.equals("")){
          user         = XFio.acceptString(STRINGS[145],user,false);
        }else
        if(menu.equals("")){
          passwd     = XFio.acceptString(STRINGS[146],
                                          passwd, true);
        }else
        if(menu.equals("")){
          // Repeats both prompts until the two entries match, so a returned map never holds
          // unequal new passwords.
          while(true){
            newPasswd = XFio.acceptString(STRINGS[142],
                                          newPasswd, true);
            newPasswd2 = XFio.acceptString(STRINGS[144],
                                           newPasswd2, true);
            if(!newPasswd.equals(newPasswd2)){
              System.out.println(STRINGS[138]);
              continue;
            }
            break;
          }
        }else
        if(menu.equals("")){
          workPath   = XFio.acceptString(STRINGS[140], workPath);
        }else
        if(menu.equals("") &&
            (!serverXmlEmpty() || serverXmlUnused())){
          serverXml = XFio.acceptString(STRINGS[137],
                                        serverXml);
        }
      }
 
      System.out.println(STRINGS[136] + XLet.string("", 40));
      System.out.println(STRINGS[156] + dbType);
      System.out.println(STRINGS[152] + dbHost);
      System.out.println(STRINGS[135] + dbName);
      System.out.println(STRINGS[133] + user);
      // Passwords are printed as an XLet.string sized by their length instead of their text.
      System.out.println(STRINGS[141] + XLet.string("", passwd.length()));
			System.out.println(STRINGS[151] + XLet.string("", newPasswd.length()));
			System.out.println(STRINGS[149] + workPath);
			System.out.println(STRINGS[130] + serverXml);
			System.out.println("");
      System.out.println(STRINGS[132]);
      System.out.println(STRINGS[153]);
      System.out.println(XLet.string("", 40));
      menu = XFio.acceptString(STRINGS[155],"");
			if(menu.equals("")) System.exit(0);
      //Return Option
      if(menu.equalsIgnoreCase("")){
				// Mirrors the map doSetup builds, including key 20, so the real run also applies
				// the update SQL.
				HashMap op    = new HashMap();
				op.put(STRINGS[48], dbVer);
				op.put(STRINGS[41], dbType);
				op.put(STRINGS[18], dbHost);
				op.put(STRINGS[47], user);
				op.put(STRINGS[30], passwd);
				op.put(STRINGS[14], dbName);
				op.put(STRINGS[36], newPasswd);
				op.put(STRINGS[17], workPath);
				op.put(STRINGS[42], serverXml);
				op.put(STRINGS[20], null);
        return op;
      }
		}
	}
  //***************************************************************************************************
	//setup를 실행한다.
  //***************************************************************************************************
	public static void doSetupConfig(HashMap lp, boolean real) throws Exception{
    try{
      //-------------------------------------------------------------------------------------------
      //기본값을 세팅한다.
      //-------------------------------------------------------------------------------------------
			String dbVer       = XLet.getString(lp.get(SetupFrame.STRINGS[48])).trim();
			String dbType       = XLet.getString(lp.get(SetupFrame.STRINGS[41])).trim();
			String dbHost     = XLet.getString(lp.get(SetupFrame.STRINGS[18])).trim();
			String dbName     = XLet.getString(lp.get(SetupFrame.STRINGS[14])).trim();
			String user       = XLet.getString(lp.get(SetupFrame.STRINGS[47])).trim();
			String passwd     = XLet.getString(lp.get(SetupFrame.STRINGS[30])).trim();
			String newPasswd  = XLet.getString(lp.get(SetupFrame.STRINGS[36])).trim();
			String workPath   = XLet.getString(lp.get(SetupFrame.STRINGS[17])).replace('\\', '/');
			String serverXml  = XLet.getString(lp.get(SetupFrame.STRINGS[42])).replace('\\', '/').trim();
      boolean runUpdateSql = lp.containsKey(SetupFrame.STRINGS[20]);
      //-------------------------------------------------------------------------------------------
      //사용할 파일들을 세팅한다.
      //-------------------------------------------------------------------------------------------
			String configFile  = workPath +SetupFrame.STRINGS[46];
			String createSql   = workPath +SetupFrame.STRINGS[44]+ dbVer +SetupFrame.STRINGS[31];
			String initSql     = workPath +SetupFrame.STRINGS[2]+ dbVer +SetupFrame.STRINGS[31];
			String updateSql   = workPath +SetupFrame.STRINGS[45]+ dbVer +SetupFrame.STRINGS[31];
			String exeSql      = workPath +SetupFrame.STRINGS[6]+ dbVer +SetupFrame.STRINGS[31];
			//-------------------------------------------------------------------------------------------
      //System.out을 파일 출력으로 바꾸어 준다. 그런 후 db를 연다.
      //-------------------------------------------------------------------------------------------
      if(real){
        // In a real run stdout and stderr go to a file under the work path, the file
        // scanSetupConfig reads; the instanceof check keeps a repeated run from wrapping the
        // streams twice.
        XSystemOut.isFile = true;
        XSystemOut.setOutFile((workPath +SetupFrame.STRINGS[10]));
        if(!(System.out instanceof XSystemOut)){
          System.setOut(new XSystemOut(System.out));
          System.setErr(new XSystemOut(System.err));
        }
      }
			// A null database name makes buildConnectString use a per-type default, since the
			// target database may not exist yet.
			String conString = buildConnectString(dbVer, dbHost, null,
				user, passwd);
			XDb db           = new XDb(conString, true);
			try{
			System.out.println(SetupFrame.STRINGS[29] + dbType + SetupFrame.STRINGS[43]+ dbHost + SetupFrame.STRINGS[35]);
			// Minimum versions are 4.0, 8.0 and 10.0 for the three known types and 0.0 otherwise,
			// so other types never prompt. With type 49, version 9.6 passes and 7.4 asks whether
			// to continue.
			if(XNum.parseDouble(db.getVersion()) <
           (dbVer.equals(SetupFrame.STRINGS[12]) ? 4.0 : 
			    dbVer.equals(SetupFrame.STRINGS[49]) ? 8.0 :
			    dbVer.equals(SetupFrame.STRINGS[13]) ? 10.0 : 
			    0.0)) checkDbVersion(db, dbType);
      //-------------------------------------------------------------------------------------------
      //Check DbName
      //-------------------------------------------------------------------------------------------
			if(dbName.length() < 3) throw new XWorkException(SetupFrame.STRINGS[28]);
      //-------------------------------------------------------------------------------------------
      //Check Setup Files
      //-------------------------------------------------------------------------------------------
			if(serverXml.length() > 0){
				if(!XFio.isFile(serverXml))  throw new XWorkException(SetupFrame.STRINGS[27]);
				if(!serverXml.toLowerCase().endsWith(SetupFrame.STRINGS[8]))
          throw new XWorkException(SetupFrame.STRINGS[7]);
			}
			// The checks run in this order and the first missing item throws with its path
			// appended, so only one problem is reported per run.
			if(!XFio.isPath(workPath))
         throw new XWorkException(SetupFrame.STRINGS[19] +workPath);
			if(!XFio.isFile(configFile))
         throw new XWorkException(SetupFrame.STRINGS[9] +configFile);
			if(!XFio.isFile(createSql)) 
         throw new XWorkException(SetupFrame.STRINGS[21]+ createSql);
			if(!XFio.isFile(initSql)) 
         throw new XWorkException(SetupFrame.STRINGS[1] + initSql);
			if(!XFio.isFile(updateSql)) 
         throw new XWorkException(SetupFrame.STRINGS[5] + updateSql);
      //-------------------------------------------------------------------------------------------
			if(real){
        //-----------------------------------------------------------------------------------------
        //Db를 생성하고 SQL을 실행한다.
        db.addSqlReplace(new String[] {
          SetupFrame.STRINGS[26],
          dbName});
				// prepareDb returns true when its statement succeeded, and only a false result
				// runs the init script; the create script always runs after that.
				boolean isCreated= prepareDb(db, dbVer, dbName);
				db.exeSql(SetupFrame.STRINGS[40]);
				System.out.println(SetupFrame.STRINGS[24]+ dbName +"");
				if(!isCreated) runSqlFile(db, initSql, SetupFrame.STRINGS[15]);
				runSqlFile(db, createSql, SetupFrame.STRINGS[33]);
				if(runUpdateSql){
					runSqlFile(db, updateSql, SetupFrame.STRINGS[11]);
					////////////////////////////////////////////////////
					if(db.exeSql(SetupFrame.STRINGS[0]).getInt(1) < 1){
						db.exeSql(SetupFrame.STRINGS[37]);
						System.out.println(SetupFrame.STRINGS[16] + db.rows());
						int dbId   = db.exeSql(SetupFrame.STRINGS[22]).getInt(1);
						db.addSql(SetupFrame.STRINGS[50]).
							addSql(dbId)
							.addSql(SetupFrame.STRINGS[23]).exeSql();
					}
					////////////////////////////////////////////////////
				}
        //-----------------------------------------------------------------------------------------
        //기타 보정할 sql들을 처리한다.
				if(XFio.isFile(exeSql))
           runSqlFile(db, exeSql, SetupFrame.STRINGS[34]);
        //-----------------------------------------------------------------------------------------
        //새 비밀번호를 적용한다.
				passwd = changeDbUser(db, user, passwd, newPasswd, dbName);
			}
      //-------------------------------------------------------------------------------------------
      //들어온 값들을 이용해 설정 파일들을 재 설정한다.
      //-------------------------------------------------------------------------------------------
			if(real &&
           (serverXml.length() > 0)) applyServerXml(serverXml, workPath, dbName);
			// The rewritten config gets a connection string that now includes the database name
			// and the final password.
			if(real)applyConfigFile(configFile, workPath, 
            buildConnectString(dbVer, dbHost, dbName, user, passwd));
			if(real) System.out.println(SetupFrame.STRINGS[38]
                    + XDate.getNow() + SetupFrame.STRINGS[25]);
      //-------------------------------------------------------------------------------------------
      //db에 테이블이 10개 미만이면 설정 전체가 무효이다.
      //-------------------------------------------------------------------------------------------
			if(real &&
          (db.getTables().getRowCount() < 10)){
        if(xmsg != null) xmsg.err(
          SetupFrame.STRINGS[39], "");
        else XFio.acceptString(SetupFrame.STRINGS[32]);
        System.out.println(SetupFrame.STRINGS[4]);
        System.out.println(SetupFrame.STRINGS[3]);
        System.out.println(SetupFrame.STRINGS[4]);
        System.exit(0);
			}
			} finally{
			// The connection closes even when a check throws, before the outer catch records the
			// error state.
			db.close();
			}
      //-------------------------------------------------------------------------------------------
      setupState = 0;
    }catch(Exception ex){
      // State 2 lets scanSetupConfig restore the buttons, and rethrowing lets doTextMode print the
      // message and reopen the menu.
      setupState = 2;
      throw ex;
    }
	}
  private static String changeDbUser(
      XDb db, String user, String passwd, String newPasswd,
        String dbName) throws Exception{
    // An empty new password, or one equal to the current password, changes nothing and returns the
    // current password.
    if((newPasswd.length() < 1) ||
        passwd.equals(newPasswd)) return passwd;
    // The MySQL branch runs some statements only when the server version does not start with entry
    // 164, the same prefix test used in prepareDb; user name and password are joined directly into
    // the SQL text.
    if(db.isMYSQL()){
      db.exeSql(SetupFrame.STRINGS[190]);
      if(!db.getVersion().startsWith(SetupFrame.STRINGS[164])){
          db.exeSql(SetupFrame.STRINGS[194]);
      }
      db.exeSql(SetupFrame.STRINGS[199] + 
        newPasswd + SetupFrame.STRINGS[192] +
          user + SetupFrame.STRINGS[200]);
      db.exeSql(SetupFrame.STRINGS[197]);
      db.exeSql(SetupFrame.STRINGS[196] + dbName + 
        "");
      if(!db.getVersion().startsWith(SetupFrame.STRINGS[164])){
        db.exeSql(SetupFrame.STRINGS[189]);
      }
    }else if(db.isPGSQL()){
      db.exeSql(SetupFrame.STRINGS[193] + user + 
          SetupFrame.STRINGS[198] + newPasswd + SetupFrame.STRINGS[200]);
    }else if(db.isMSSQL()){
      db.exeSql(SetupFrame.STRINGS[191] + newPasswd + 
              SetupFrame.STRINGS[200]);
    }else if(db.isORACLE()){
    }else if(db.isB2SQL()){
    }
    // The Oracle and B2SQL branches, and types matching none of the checks, run no statement yet
    // still print this line and return newPasswd.
    System.out.println(SetupFrame.STRINGS[188] + 
      user + SetupFrame.STRINGS[195]);
    return newPasswd;
  }
  //***************************************************************************************************
  //접속 문자열을 만든다.
  //***************************************************************************************************
	private static String buildConnectString(String dbType, String dbHost, String dbName,
			String user, String passwd) throws Exception{
    // Six templates; the last three use the same entry 207, and any type outside the five listed
    // gets url6.
    String url1  = SetupFrame.STRINGS[202];
    String url2  = SetupFrame.STRINGS[205];
    String url3  = SetupFrame.STRINGS[204];
    String url4  = SetupFrame.STRINGS[207];
    String url5  = SetupFrame.STRINGS[207];
    String url6  = SetupFrame.STRINGS[207];
		String rtn             = "";
		String cs       = (dbType.equals(SetupFrame.STRINGS[12]) ?
                      url1 :
										dbType.equals(SetupFrame.STRINGS[49]) ? url2 :
										dbType.equals(SetupFrame.STRINGS[13]) ? url3 : 
										dbType.equals(SetupFrame.STRINGS[127]) ? url4 :
										dbType.equals(SetupFrame.STRINGS[128]) ? url5 :
										url6);
		// Without a database name a per-type default is used: entry 203 for type 12, entry 124
		// (also that type's default user) for type 49, and "" otherwise.
		if(dbName == null){
      dbName = (dbType.equals(SetupFrame.STRINGS[12]) ? 
                                  SetupFrame.STRINGS[203] :
                          dbType.equals(SetupFrame.STRINGS[49]) ? SetupFrame.STRINGS[124] :
                          dbType.equals(SetupFrame.STRINGS[13]) ? "" :
                          dbType.equals(SetupFrame.STRINGS[127]) ? "" :
                          dbType.equals(SetupFrame.STRINGS[128]) ? "" :
                          "");
		}
		// Each placeholder is replaced once, in the order host, name, user, password.
		rtn  = XLet.replace(cs, SetupFrame.STRINGS[201], dbHost, 1);
		rtn  = XLet.replace(rtn, SetupFrame.STRINGS[206], dbName, 1);
		rtn  = XLet.replace(rtn, SetupFrame.STRINGS[209], user, 1);
		rtn  = XLet.replace(rtn, SetupFrame.STRINGS[208], passwd, 1);
		return rtn;
	}
	private static boolean prepareDb(XDb db, String dbType,
      String dbName) throws Exception{
		// Type 12 chooses between two statements by version prefix; types 49 and 13 share
		// statement 165; types 127 and 128 run nothing and so always return true.
		boolean rtn= false;
		try{
			if(dbType.equals(SetupFrame.STRINGS[12])){
				if(db.getVersion().startsWith(SetupFrame.STRINGS[164])){
					db.exeSql(SetupFrame.STRINGS[165]);
				}else{
					db.exeSql(SetupFrame.STRINGS[167]);
				}
			}else if(dbType.equals(SetupFrame.STRINGS[49])){
            db.exeSql(SetupFrame.STRINGS[165]);
			}else if(dbType.equals(SetupFrame.STRINGS[13])){
				db.exeSql(SetupFrame.STRINGS[165]);
			}else if(dbType.equals(SetupFrame.STRINGS[127])){
			}else if(dbType.equals(SetupFrame.STRINGS[128])){
			}
			System.out.println(SetupFrame.STRINGS[166] + dbName + "");
			rtn    = true;
		}catch(Exception ex){
			// Any failure is reported and turned into false instead of an exception, which makes
			// doSetupConfig run the init script.
			System.out.println(SetupFrame.STRINGS[163] + dbName + SetupFrame.STRINGS[168]);
		}
		return rtn;
	}
	private static void runSqlFile(XDb db, String sqlFile,
      String mode) throws Exception{
		System.out.println("");
		// File lines are read with charset entry 71; mode 34 passes them through
		// XSql.getConvertSQLFile first.
		String[] s_lines = XFio.readFileToStringArray(
        sqlFile, SetupFrame.STRINGS[71]);
		if(mode.equals(SetupFrame.STRINGS[34])){
            s_lines = XSql.getConvertSQLFile(s_lines, false, null);
		}
		StringBuffer sql = new StringBuffer();
		String line         = null;
		for(int i=0;i<s_lines.length;i++){
      line = s_lines[i].trim();
			// Lines starting with entry 224 are echoed from their eighth character; lines starting
			// with entries 218, 223 or 225, and lines shorter than two characters, are skipped.
			if(line.startsWith(SetupFrame.STRINGS[224])){
        System.out.println(line.substring(7));
			}else
				if(line.startsWith(SetupFrame.STRINGS[218]) ||
					  line.startsWith(SetupFrame.STRINGS[223]) ||
            line.startsWith(SetupFrame.STRINGS[225])){
      }else
        if(line.length() < 2){
			}else{
				// Lines are appended with no separator between them, so a statement spread over
				// several lines is joined end to end before it runs.
				sql.append(line);
        if(line.endsWith("")){
          try{
						// A failing statement is printed with its error and not rethrown, so the
						// rest of the file still runs; the buffer is reset either way.
						db.exeSql(sql.toString());
            System.out.println(
              mode +
                XLet.left(sql.toString(),60)+ 
                SetupFrame.STRINGS[221] +
                db.getSqlTimerState() + "" + 
                db.rows() + "");
          }catch(Exception ex){
            System.out.println(SetupFrame.STRINGS[220] + 
                db.getSqlTimerState() + "" +
                    mode + sql.toString() + "\n"+
                      ex.getMessage());
          }
          sql  = new StringBuffer();
          continue;
				}
			}
		}
		System.out.println(SetupFrame.STRINGS[219] + mode + SetupFrame.STRINGS[222]);
	}
	private static void checkDbVersion(XDb db, String dbType)throws Exception{
		boolean y  = false;
    // Asks with a dialog when the frame exists and at the console otherwise; an answer of yes
    // returns and lets setup go on with the older server.
    if(xmsg != null){
      y = xmsg.msgYesNo(SetupFrame.STRINGS[216] + dbType + 
              SetupFrame.STRINGS[217] + db.getVersion() + 
              SetupFrame.STRINGS[214], "");
		}else{
			y = XFio.acceptString(SetupFrame.STRINGS[211] + dbType + 
              SetupFrame.STRINGS[215] + db.getVersion() + 
          SetupFrame.STRINGS[210], "").equalsIgnoreCase("");
		}
		if(y) return;
		// Declining prints a framed notice and ends the JVM instead of throwing, so neither the
		// text-mode loop nor the frame's error state sees it.
		System.out.println(SetupFrame.STRINGS[4]);
		System.out.println(SetupFrame.STRINGS[213] + dbType + 
					SetupFrame.STRINGS[212] + db.getVersion());
		System.out.println(SetupFrame.STRINGS[4]);
    System.exit(0);
	}
  //------------------------------------------------------------------------------------------------
  private static void applyServerXml(String fileName, String workPath,
      String dbName) throws Exception{
    // A backup copy with suffix entry 61 is written before the original is overwritten line by
    // line: the first line truncates (append is i != 0) and later lines append.
    String retval = XFio.readFileToString(
        fileName, SetupFrame.STRINGS[71]);
    XFio.writeNewFile(retval.getBytes(SetupFrame.STRINGS[71]), 
           fileName + SetupFrame.STRINGS[61]); //원본을 백업한다.
    String[] s_lines = XLet.split(retval, "\n");
    // Names shorter than two characters fall back to the reference entry 183.
    String name = (dbName != null) && (dbName.length() >= 2) ? 
        dbName : SetupFrame.STRINGS[183];
    String data = null;
    boolean isMarked = false;
    boolean isUserX  = true;
    boolean isDone   = false;
    for(int i=0;i<s_lines.length;i++){
      // Lines are lowercased before matching, so the marker entries take effect only in lowercase;
      // findSectionEnd lowercases its own marker explicitly.
      data = s_lines[i].trim().toLowerCase();
      // Everything from a line starting with entry 174 through the next line starting with entry
      // 179 is dropped, both marker lines included.
      if(data.startsWith(SetupFrame.STRINGS[174])){
        isDone = true;
        continue;
      }
      //
      if(isDone){
        if(data.startsWith(SetupFrame.STRINGS[179]))
          isDone = false;
        continue;
      }
      //  
      if(data.startsWith(SetupFrame.STRINGS[171] +
          name + "")){
        // An existing line for this name ending in entry 53 is dropped, and for the reference name
        // a following section-end line goes with it; an entry for this name ending in neither 53
        // nor 176 clears isUserX.
        if(data.endsWith(SetupFrame.STRINGS[53])){
          if(name.equals(SetupFrame.STRINGS[183]))
            i = findSectionEnd(s_lines, i);
          continue;
        }else
          if(!data.endsWith(SetupFrame.STRINGS[176]))
            isUserX = false;
      }
      //
      if(isUserX && data.equals(SetupFrame.STRINGS[186])){
        String wsm = SetupFrame.STRINGS[181] + name + 
            SetupFrame.STRINGS[175] + workPath +
              SetupFrame.STRINGS[170];
        if(name.equals(SetupFrame.STRINGS[183])) wsm = wsm +
            SetupFrame.STRINGS[169] + workPath + 
            SetupFrame.STRINGS[182];
        XFio.writeFile(wsm.getBytes(SetupFrame.STRINGS[71]), 
            fileName, true);
        isMarked = true;
      }
      //
      s_lines[i] = XLet.getMidst(s_lines[i],null,"\r");
      // Each kept line goes through XLet.getMidst with "\r" as its bound and is then written with
      // entry 65 appended.
      XFio.writeFile((s_lines[i] + SetupFrame.STRINGS[65]).getBytes(SetupFrame.STRINGS[71]), 
            fileName, (i != 0));
    }
    // Warnings beep twice; a conflicting entry takes precedence over a missing insertion point,
    // and only a clean insertion prints the success line.
    if(!isUserX){
      XMessage.beep();
      XMessage.beep();
      System.out.println(SetupFrame.STRINGS[184]);
      System.out.println(SetupFrame.STRINGS[180] + name + 
          SetupFrame.STRINGS[172]);
      System.out.println(SetupFrame.STRINGS[178]);
    }else
    if(!isMarked){
        XMessage.beep();
        XMessage.beep();
        System.out.println(SetupFrame.STRINGS[184]);
        System.out.println(SetupFrame.STRINGS[177]);
        System.out.println(SetupFrame.STRINGS[178]);
    }else
      System.out.println(SetupFrame.STRINGS[173] + name + 
            SetupFrame.STRINGS[185]);
	}
  private static int findSectionEnd(String[] s_lines, int start)
      throws Exception{
    // Looks only at the line after start, so a following line must exist; returning start + 1
    // makes the caller's continue skip that line as well.
    String data = s_lines[start + 1].trim().toLowerCase();
    if(data.startsWith(SetupFrame.STRINGS[54].toLowerCase()) && 
        data.endsWith(SetupFrame.STRINGS[53])) return start + 1;
    return start;
  }
  private static void applyConfigFile(String fileName,
      String workPath, String conStr) throws Exception{
    String retval = XFio.readFileToString(
        fileName, SetupFrame.STRINGS[71]);
    // Same backup-then-rewrite pattern as applyServerXml, with the same suffix and line handling.
    XFio.writeNewFile(retval.getBytes(SetupFrame.STRINGS[71]), 
           fileName + SetupFrame.STRINGS[61]);
    String[] s_lines = XLet.split(retval, "\n");
    String data = null;
    for(int i=0;i<s_lines.length;i++){
      data = s_lines[i].trim().toLowerCase();
      // Only the first matching key in this chain applies to a line: the whole line is replaced by
      // the key entry plus the new value, and lines matching none are written unchanged.
      if(data.startsWith(SetupFrame.STRINGS[68])){
        s_lines[i] = SetupFrame.STRINGS[68] + conStr;

      }else
        if(data.startsWith(SetupFrame.STRINGS[60])){
          // Each path key below gets the work path followed by its own suffix entry.
          s_lines[i] = SetupFrame.STRINGS[60]+ workPath +
        SetupFrame.STRINGS[58];
       
      }else
       
        if(data.startsWith(SetupFrame.STRINGS[70])){
          s_lines[i] = SetupFrame.STRINGS[70]+ workPath +
              SetupFrame.STRINGS[56];
       
      }else
        if(data.startsWith(SetupFrame.STRINGS[57])){
          s_lines[i] = SetupFrame.STRINGS[57] + workPath + 
            SetupFrame.STRINGS[69];
    
      }else
        if(data.startsWith(SetupFrame.STRINGS[64])){
          s_lines[i] = SetupFrame.STRINGS[64] + workPath + 
              SetupFrame.STRINGS[59];
     
      }else
          if(data.startsWith(SetupFrame.STRINGS[63])){
            s_lines[i] = SetupFrame.STRINGS[63] + workPath + 
                SetupFrame.STRINGS[55];
       
      }
      else
        if(data.startsWith(SetupFrame.STRINGS[66])){
          s_lines[i] = SetupFrame.STRINGS[66] + workPath + 
            SetupFrame.STRINGS[67];
           
      }
      //----------------------------------
      s_lines[i] = XLet.getMidst(s_lines[i],null,"\r");
      XFio.writeFile((s_lines[i] + SetupFrame.STRINGS[65]).getBytes(SetupFrame.STRINGS[71]), 
            fileName, (i != 0));
    }
    System.out.println(SetupFrame.STRINGS[62]);
	}
  //***************************************************************************************************
  //DB 종류가 바뀌면 기본 사용자를 갱신한다.
  //***************************************************************************************************
  public final static void refreshDbUser(SetupFrame frame) {
		// Public static entry point, so DbTypeListener can trigger the private updateDbUser.
		frame.updateDbUser();
  }
  //***************************************************************************************************
  /*
     문자열 테이블을 복원한다.
   */
  private static char[] decodeChars(String s) { 
    // Only one-character strings get an extra mask of 0x47 on their single character, applied
    // before unscramble's own mask; longer strings pass through unchanged.
    char[] c = s.toCharArray();
    //한 글자 문자열은 첫 글자만 추가로 마스킹되어 있다.
    if (c.length == 1) {
      c[0] = (char) (c[0] ^ 0x47);
    }
    return c;
  }
  private static String unscramble(char[] c) {
		// Each character is XORed with one of five values chosen by position mod 5, so position 7
		// uses 93; the array is changed in place and the result interned.
		for(int i=0;i<c.length;i++){
      int m = 0;
      switch(i % 5){
        case 0: m = 73; break;
        case 1: m = 28; break;
        case 2: m = 93; break;
        case 3: m = 25; break;
        default: m = 71; break;
      }
      c[i] = (char) (c[i] ^ m);
    }
    return new String(c).intern();
  }
}
