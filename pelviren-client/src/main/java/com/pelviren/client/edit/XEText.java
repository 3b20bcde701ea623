package com.pelviren.client.edit;

import com.pelviren.client.XEvent;
import com.pelviren.client.XLayout;
import com.pelviren.client.XLookFeel;
import com.pelviren.client.XSystem;
import com.pelviren.client.XTool;
import com.pelviren.client.gui.XDlgDict;
import com.pelviren.client.gui.XDlgDictAddr;
import com.pelviren.client.system.LoginFramePos;
import com.pelviren.java.XLabel;
import com.pelviren.work.XDate;
import com.pelviren.work.XField;
import com.pelviren.work.XLang;
import com.pelviren.work.XLet;
import com.pelviren.work.XMethod;
import com.pelviren.work.XNum;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.Types;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * 항목수정객체-텍스트
 * 
 */
public class XEText extends JTextField implements XEdit {
	// view resize adjust
	public static int ui_adjust_width = 0;
	public static int ui_adjust_height = 0;
	public static boolean isPOS = false; // POS모드

	//======================================================================
	// instance field
	//======================================================================

	private XLabel tipLabel = null; // 항목 표제 tip
	private XField field = null; // 질의 field (XField)

	public String initValue = ""; // 초기값
	private String textValue = ""; // 보호수정시에 값
	private int mode = 0; // 모드
	private int editMode = 0; // 수정모드(2:형식리스트모드)
	private boolean staticFlag = false; // 고정값
	private boolean referenceFlag = false; // 조회값여부
	private String referenceParam = null; // 참조초기 param 변수
	private Object xPage = null; // 소속 page

	private String formula = null; // 수식
	private String formulaId = null; // 수식id
	private boolean formulaFlag = true; // 수식적용가능
	private boolean formulaInit = false; // 수식이 초기화때 사용계산되는가?

	private boolean extendFlag = false; // 기타값존재
	private Object extendObject = null; // 기타객체
	
	private String realText = null; // 실제 입력값(formatValue()로 계산되기 전상태)
	private int limitCharLen = 0; //문자열제한 최대길이(0은 제한없음)
	private int type = 1; // 자료형
	
	private JButton toolButton = null;
	private boolean toolButtonFollowEnable = false;
	private JButton clearButton = null; //지우기단추
	private JButton copyButton = null; //복사하기단추

	// number of float point 값
	private int decimal = 0;
	private String format = null; // 숫자표시형식

	// 수정이나 단추를 눌렀을때의 동작지정
	private XMethod[] setValueActions = null; // setValue의 event 발생처리
	private XMethod[] changeValueActions = null; // stateChange event 처리
	public String changeValueTemp = null;

	// 입력값의 제한 (최소값과 최대값의 제한)
	private Object minEditValue = null;
	private Object maxEditValue = null;

	// 대치되는 값목록 (getText에서 대치)
	private String[] valueReplace = null;

	// 수정/금지 상태가 바뀌면 수행을 실행
	private XMethod[] changeEditActions = null;
	// 수정에서 focusLost 행위시 수행
	private XMethod[] focusLostActions = null;

	// 문자열의 수정에서는 보호수정영역만을 지정
	public boolean isPassCtrl = true;

	// 보호수정일때 화면에 표시되는 문자열
	private static String passCtrlChar = decodeString(decodeChars(""));

	// 수정기형식
	private byte editorStyle = 0;

	private String linkEditClassId = null; // 연동 edit처리
	private boolean focusLostPending = false; // 다음 focusLost를 건너뛸것인가?
	private boolean changeAction = false; // 변수값이 변경되는 변경상태인가?
	public boolean isTipLabelLine = false; // tip label에 밑줄을 그릴것인가?
	private boolean convertLang = false; // 값 설정시 언어변환여부
	
	private boolean useDictionary; // 단어장사용여부
	private boolean addrField = false; //주소필드 여부 (false:일반필드, true:주소필드) 
	private MouseListener findMouseListener = null; // handler for mouseClicked
	private MouseListener tipActionListener = null; // setTipLabelAction handler
	private boolean changeFocusEnabled = true; // 순환초점체계에 들어갈 대상인가?
	private XMethod openViewExtParamMethod = null; //자료검색창 확장 param 함수

	private XMethod referenceExtParamMethod = null; //자료참조 확장 param 함수

	public XEText(String tip, int startColumn, XEditCollection collection, String id,
								int addWidth, int addHeight) throws Exception {
		this(tip, startColumn, null, addWidth, addHeight);
		if (collection != null) {
			collection.addXEdit(this, id);
			isTipLabelLine = true;
		}
	}

	public XEText(String tip, int startColumn, XEditCollection collection, String id) throws Exception {
		this(tip, startColumn, collection, id, 0, 0);
	}

	public XEText(String tip, int startColumn) throws Exception {
		this(tip, startColumn, null, 0, 0);
	}

	public XEText(int startColumn) throws Exception {
		this(null, startColumn, null, 0, 0);
	}

	public XEText(XField field) throws Exception {
		this(null, field.getLen(), field, 0, 0);
	}
	
	/**
	 * 일반적인 TextField
	 * @param tip : tool tip
	 * @param startColumn : start column
	 * @param field : XField by database
	 * @param addWidth : width adjustment
	 * @param addHeight : height adjustment
	 * @throws Exception
	 */
	public XEText(String tip, int startColumn, 
								XField field, int addWidth, int addHeight) throws Exception {
		super();
		boolean xpos = XLookFeel.IS_XPOS;
		if (LoginFramePos.flowFlag == 0) xpos = !xpos;
		this.useDictionary = xpos;

		//edit instance field initialize
		if (LoginFramePos.flowFlag == 0) {
			setForeground(XLookFeel.EDIT_FONT_COLOR);
			if (XLookFeel.isChangeEnableBorder) setBorder(XLookFeel.ENABLE_BORDER);
		}
		else setBorder(XLookFeel.ENABLE_BORDER);
		
		//표제 Tip
		if (tip != null && tip.length() > 0) 
			setTipLabel(XTool.getTipLabel(tip));
		
		// set field at last
		if (field != null) setField(field);
		
		//edit instance object initialize
		XLayout.setSize(this, startColumn, 1, addWidth + ui_adjust_width, addHeight + ui_adjust_height);
		
		addChangeValueAction(this, strs[6], null);
		
		//변경되는 경우에 처리수행
		addFocusListener(
			XEvent.getFocusGained(this, strs[10], strs[7])
		);
		addFocusListener(
			XEvent.getFocusLost(this, strs[10], strs[8])
		);
		addMouseListener(
			XEvent.getMouseClicked(this, strs[11], null)
		);
		addKeyListener(
			XEvent.getKeyPressed(this, strs[9], null, new int[] { }, KeyEvent.CTRL_MASK)
		);
	}	
	
	/**
	 * 수정형식
	 * @return
	 * @throws Exception
	 */
	public int getType() throws Exception { return type; }
	/**
	 * 수정형식 지정
	 * @param type : 수정형식
	 * @throws Exception
	 */
	public void setType(int type) throws Exception {
		this.type = type;

		switch (this.type) {
			case 2:
				setHorizontalAlignment(RIGHT); // 자리맞추기 오른쪽
				editorStyle = 1;
				return;
			case 3:
			case 4:
			case 5:
				return; // 정렬을 바꾸지 않는다
			default:
				setHorizontalAlignment(LEFT); // 자리맞추기 왼쪽
		}
	}

	public XLabel getTipLabel() throws Exception { return tipLabel; }
	public void setTipLabel(XLabel tipLabel) throws Exception {
		this.tipLabel = tipLabel;
	}
	public JComponent getEditComponent() throws Exception {
		return this;
	}

	public XField getField() throws Exception { return field; }
	/**
	 *  field 설정 
	 * @param field : 질의대상 field
	 * @throws Exception
	 */
	public void setField(XField field) throws Exception {
		this.field = field;
		editMode = getEditMode(field);
		limitCharLen = field.getLen(); // 최대길이 제한
		
		//field자료형에 따라 type을 설정
		switch (field.getType()) {
			case Types.DATE:
				setType(3);
				break;
			case Types.TIME:
				setType(4);
				break;
			case Types.TIMESTAMP:
				setType(5);
				break;
			case 94:
				setType(14);
				break;
			case 95:
				setType(15);
				break;
			case 96:
				setType(16);
				break;
			default:
				if (field.isNumberType()) setType(2); 
		}
	}

	/**
	 * 수정여부를 검사 - 초기값과 현재 텍스트값을 비교한다. 
	 * @return
	 */
	public boolean isChange() throws Exception {
		if (!initValue.equals(getText())) return true;
		return false;
	}

	/**
	 * 현재값을 돌려준다.
	 */
	public Object getValue() throws Exception {
		return getText();
	}

	/**
	 * 값을 설정하고 초기값으로 기억한다.
	 * @param value
	 * @throws Exception
	 */
	public void setAllValue(Object value) throws Exception {
		setValue(value);
		initValue = getText();
		changeValueTemp = initValue;
	}

	public void setValue(Object value) throws Exception {
		boolean isChanged = false;
		String text = XLet.getString(value);

		// 언어변환
		if (convertLang) text = XLang.str(text);

		String processed = formatValue(text);
		if (!processed.equals(getText())) isChanged = true;
		setText(processed);
		
		// fire change
		if (isChanged) doChangeSetValueAction();
	}

	/**
	 * 지정값에 따라 처리한다
	 *   2: 현재값을 초기값으로 설정
	 *   1: 값을 비운다
	 *   3: 초기값을 다시 설정
	 * @param value
	 * @throws Exception
	 */
	public void setValue(int value) throws Exception {
		if (value == 2) initValue = getText();
		else if (value == 1) { setValue(""); changeValueTemp = null; }
		else if (value == 3) setText(initValue);
	}
	public Object getInitValue() throws Exception { return initValue; }

	public void setMode(int mode) throws Exception { this.mode = mode; }
	public int getMode() throws Exception { return mode; }
	public void setEditMode(int editMode) throws Exception { this.editMode = editMode; }
	public int getEditMode() throws Exception { return editMode; }
	
	/**
	 * 수정가능 여부 지정
	 * @param enabled : true-수정가능, false-수정금지 
	 * @throws Exception
	 */
	public void setEnable(boolean enabled) throws Exception {
		if (!isPassCtrl && !super.isEditable()) return;
		// 활성화 여부가 같으면 작업하지 않는다.
		if (super.isEditable() == enabled) return;

		super.setEditable(enabled);

		if (enabled) this.referenceFlag = true;
		else {
			// 커서를 없앤다.
			getCaret().setVisible(false); // hide the CaretCursor

			// 표제의 밑줄을 없앤다.
			if (tipLabel != null) {
				tipLabel.setUnderline(false);
				tipLabel.repaint();
			}
		}
		setBackground(enabled ? 
				XLookFeel.ENABLE_BACKGROUND : XLookFeel.DISABLE_BACKGROUND);
		if (XLookFeel.isChangeEnableBorder)
			setBorder(enabled ? 
					XLookFeel.ENABLE_BORDER : XLookFeel.DISABLE_BORDER);
		
		if (toolButtonFollowEnable && toolButton != null) {
			toolButton.setEnabled(enabled);
		}

		// call setEnable event for registered edit
		for (int i = 0; changeEditActions != null && i < changeEditActions.length; i++) {
			changeEditActions[i].exec(new Boolean(enabled));
		}
	}
	public boolean isEnable() { return super.isEditable(); }

	public void setStatic(boolean task) throws Exception { this.staticFlag = task; }
	public boolean isStatic() throws Exception { return this.staticFlag; }

	/**
	 * 조회가항목설정
	 * @param task
	 * @throws Exception
	 */
	public void setReference(boolean task) throws Exception { this.referenceFlag = task; }
	public boolean isReference() throws Exception { return this.referenceFlag; }

	public void setReferenceParam(String referenceParam) {
		this.referenceParam = referenceParam;
	}
	/**
	 * 참조되는경우 초기값설정을 위해 param 값을 이용
	 * @param pre : param key
	 * @param initialValue : 기본초기값
	 * @return 적당한 param값(or 기본초기값)이 돌아감
	 * @throws Exception
	 */
	public String getReferenceParam(String pre, String initialValue) throws Exception {
		// no k style or no reference param or no initial value
		if (initialValue == null || referenceParam == null 
			|| XLet.isKStyle(initialValue)) return initialValue;

		String referenceValue = XLet.kRead(referenceParam, pre, null);
		if (referenceValue == null) return initialValue;

		if (pre.equals(strs[0]) && referenceValue.startsWith(""))
			return new StringBuffer(
					initialValue == null ? "" : new StringBuffer().append(initialValue).append("").toString())
				.append(referenceValue.substring(1)).toString();
		if (pre.equals(strs[1]) && referenceValue.startsWith(""))
			return new StringBuffer(
					initialValue == null ? "" : new StringBuffer().append(initialValue).append("").toString())
				.append(referenceValue.substring(1)).toString();

		return referenceValue;
	}
	public boolean isChangeAction() throws Exception {
		return changeAction;
	}
	/**
	 * 소속 xpage(parent)설정 
	 * @param xPage
	 * @throws Exception
	 */
	public void setXPage(Object xPage) throws Exception { this.xPage = xPage; }
	/**
	 * get parent object of XPage
	 * @return
	 * @throws Exception
	 */
	public Object getXPage() throws Exception { return this.xPage; }

	/** 
	 * 초점이 바뀔때 값이 변경되였는지 검사하고 등록된 행위를 수행한다.
	 * @param action
	 * @throws Exception
	 */
	public void doCheckChangeValue(String action) throws Exception {
		//edit객체에서 초점이 이동되면 Idle count 를 되돌려준다.
		XSystem.setLastIdleTime();
		
		if (isTipLabelLine && isEnable() && tipLabel != null) {
			tipLabel.setUnderline(action.equals(strs[7]));
			tipLabel.repaint();
		}
		
		if (!isEnable()) return; // 수정상태가 아닌경우에는 pass
		if (changeValueActions == null || changeValueActions.length < 1) return;

		if (action.equals(strs[7])) {
			if (changeValueTemp == null) changeValueTemp = getText();

			// 수정상자 입장시 글씨선택
			if (isEnable() && (editorStyle == 1 || editorStyle == 2)) {
				setSelectionStart(0);
				setSelectionEnd(getText().length());
				return;
			}
		}
		else {
			if (focusLostPending && action.equals(strs[8])) {
				focusLostPending = false;
				return;
			}
			if (!action.equals(strs[8]))
				focusLostPending = true;

			if (changeValueTemp == null) return;

			// 값이 변경된 경우에 등록된 행위를 수행
			if (!getText().equals(changeValueTemp)) {
				referenceFlag = false;
				changeAction = true;
				doChangeValueAction(); // 시나리오수행 1
				changeAction = false;
			}

			// 현재값이 변경되였는가 확인하기 위해 유지
			changeValueTemp = (action.equals(strs[8]) ? null : this.getText());
			
			// 시나리오 수행 2
			if (focusLostActions != null) {
				for (int i = 0; i < focusLostActions.length; i ++)
					XLet.doClassMethod(focusLostActions[i]);
			}
		}
	}

	public void addEnterKeyCheckChange() {
		addKeyListener(
			XEvent.getKeyPressed(this, strs[10], strs[12], KeyEvent.VK_ENTER)
		);
	 }

	public void doActionFocusLost() throws Exception {
		doCheckChangeValue(strs[16]);
	}

	/** 
	 * 값 변경시의 행위를 기록한다.(list 를 기록한다.)
	 * @param instance
	 * @param methodName
	 * @param param
	 * @throws Exception
	 */
	public void addChangeValueAction(Object instance, String methodName, Object param) throws Exception {
		if (instance == null && methodName == null && param == null) {
			changeValueActions = null;
			return;
		}
		
		changeValueActions = XLet.addXMethodArray(
			changeValueActions, instance, methodName, param);
	}
	
	/** 
	 * Editor객체가 '수정가능'/'수정금지'로 변할때의 행위를 지정한다.(수정가능일때 true가 parameter)
	 * @param instance
	 * @param methodName
	 * @param param
	 * @throws Exception
	 */
	public void addChangeEditAction(Object instance, String methodName, Object param) throws Exception {
		if (instance == null && methodName == null && param == null) {
			changeEditActions = null;
			return;
		}
		changeEditActions = XLet.addXMethodArray(
			changeEditActions, instance, methodName, param);
	}

	/**
	 * focus lost 검사후에 수행할 행위를 지정
	 * @param instance
	 * @param methodName
	 * @param param
	 * @throws Exception
	 */
	public void addFocusLostAction(Object instance, String methodName, Object param) throws Exception {
		if (instance == null && methodName == null && param == null) {
			focusLostActions = null;
			return;
		}
		focusLostActions = XLet.addXMethodArray(
			focusLostActions, instance, methodName, param);
	}
	
	/** 
	 * setValue(Object) 함수에 의해 값이 변경될때 참조함수를 지정
	 * @param instance
	 * @param methodName
	 * @param param
	 * @throws Exception
	 */
	public void addChangeSetValueAction(Object instance, String methodName, Object param) throws Exception {
		if (instance == null && methodName == null && param == null) {
			setValueActions = null;
			return;
		}
		setValueActions = XLet.addXMethodArray(setValueActions, instance, methodName, param);
	}
	
	/**
	 * 자료형에 따라 값의 형식을 맞춘다.
	 * 
	 * @return
	 * @throws Exception
	 */
	private String formatValue(String value) throws Exception {
		double d;
		switch (getType()) {
			case 2:
				if (value != null && value.length() > 0 && value.startsWith("")) //변환수식이면
					d = XNum.getCompute(value.substring(1), null);
				else d = XNum.getSelf().parseDouble(value);
				
				// 최소 또는 최대값을 제한 가능한 범위로 조종한다.
				if (minEditValue != null && isEnable()) {
					double minD = ((Number) minEditValue).doubleValue();
					if (d < minD) d = minD;
				}
				if (maxEditValue != null && isEnable()) {
					double maxD = ((Number) maxEditValue).doubleValue();
					if (d > maxD) d = maxD;
				}
				
				// 이 수정기형식에서는 0인경우에는 값을 설정하지 않는다.
				if (editorStyle == 2 && d == 0) return "";
				
				return XNum.getSelf().format(this, d);
					
			case 3:
				if (value.trim().equals("")) return "";
				return XDate.parse(value, XDate.getNow(), 1);

			case 4:
				if (value.trim().equals("")) return "";
				return XDate.parse(value, XDate.getNow(), 2);
				
			case 5:
				if (value.trim().equals("")) return "";
				return XDate.parse(value, XDate.getNow(), 3);

			case 14:
				if (value.trim().equals("")) return "";
				return XDate.parse(value, XDate.getNow(), 6);
				
			case 15:
				if (value.trim().equals("")) return "";
				return XDate.parse(value, XDate.getNow(), 4);	
				
			case 16:
				if (value.trim().equals("")) return "";
				return XDate.parse(value, XDate.getNow(), 5);	
				
			default:
				// 형식리스트 지원
				if (hasFormatList() && value != null)
					return XDate.formatListNo(format, value);
		}
		return value;
	}

	/**
	 * 형식리스트 지원 여부 - editMode가 2이고 format이 있을때
	 * @return true-list form supported, false-otherwise
	 */
	private boolean hasFormatList() {
		if (editMode == 2 && format != null) {
			return true;
		}
		return false;
	}

	/** 
	 * 현재 텍스트를 형식에 맞춰 돌려준다.
	 * @return
	 * @throws Exception
	 */
	public String getFormatNum() throws Exception {
		return formatValue(getText());
	}

	public static XEText createLabelText(String tip, int startColumn, XEditCollection collection, String id, int addWidth, int addHeight) throws Exception {
		XEText result = new XEText(tip, startColumn, collection, id, addWidth, addHeight);
		result.setLabelStyle();
		return result;
	}
	public static XEText createLabelText(String tip, int startColumn, XEditCollection collection, String id) throws Exception {
		return createLabelText(tip, startColumn, collection, id, 0, 0);
	}
	public static XEText createLabelText(String tip, int startColumn, XField field, int addWidth, int addHeight) throws Exception {
		XEText result = new XEText(tip, startColumn, field, addWidth, addHeight);
		result.setLabelStyle();
		return result;
	}
	
	/**
	 * 라벨형식으로 작성 
	 */
	public void setLabelStyle() throws Exception {
		setMode(1);
		setEnable(false); // 수정금지상태

		setStatic(true);
		// display font color 설정
		setForeground(XLookFeel.LABEL_FONT_COLOR);
	}
	/**
	 * 문자열형식에 대한 제한 최대 길이 지정
	 * @param limitCharLength : 0이하는 제한 없음
	 * @throws Exception
	 */
	public void setLimitCharLen(int limitCharLength) throws Exception {
		this.limitCharLen = limitCharLength;
	}
	public int getLimitCharLen() throws Exception {
		return limitCharLen;
	}
	/**
	 * 형식에 따라 값을 맞추고 문자열은 길이를 제한한다(length limit)
	 */
	public void doLimitCharLenAndFormat() throws Exception {
		String text;
		
		if (!isEnable()) return;
		
		if (getType() == 1) {
			text = getText();
			if (hasFormatList()) text = formatValue(text);
			
			setText(text);
			
			if (limitCharLen < 1) return;
			if (text.length() <= limitCharLen) return;
			setText(text.substring(0, limitCharLen));
		}
		else {
			realText = super.getText().trim();
			setText(formatValue(getText()));
		}
	}

	public void setToolButton(JButton toolButton) throws Exception {
		this.toolButton = toolButton;
	}
	public JButton getToolButton() throws Exception { return this.toolButton; }
	
	/**
	 * set tool button...
	 * 
	 * @param toolButton
	 * @param isEnableFollow : true-enable follow, false-individual, 
	 * @throws Exception
	 */
	public void setToolButton(JButton toolButton, boolean isEnableFollow) throws Exception {
		this.toolButton = toolButton;
		this.toolButtonFollowEnable = isEnableFollow;
	}

	/**
	 * 키입력 처리 - 연결 frame 수행, toolButton click, 단어장 호출
	 * 
	 * @param event
	 * @throws Exception
	 */
	public void doKeyPressEvent(KeyEvent event) throws Exception {
		int code = event.getKeyCode();
		
		// doFrameWork
		if (code == KeyEvent.VK_E || code == KeyEvent.VK_M ) doLinkEditFrameWork();
		
		// toolButton click
		if (code == KeyEvent.VK_UP || code == KeyEvent.VK_DOWN) {
			if (!isEnable() || toolButton == null) return;
			toolButton.doClick();
		}
		//단어장호출 - D, S키
		if ((code == KeyEvent.VK_D
			|| code == KeyEvent.VK_S)
			&& useDictionary && isEnable() && type == 1) {
			
			if (addrField) XDlgDictAddr.doWork(this);
			else XDlgDict.doWork(this);
		}
	}
	/**
	 * 연결된 frame을 수행시킨다.
	 * @throws Exception
	 */
	public void doLinkEditFrameWork() throws Exception {
		if (linkEditClassId == null || linkEditClassId.length() < 1) return;
		String initParam = getText();
		
		// parameter값을 설정한다.
		HashMap params = new HashMap();
		params.put(strs[24], initParam);

		XSystem.mainFrame.doWorkItem(linkEditClassId, params);
	}

	public int getDecimal() throws Exception { return this.decimal; }
	public String getFormat() throws Exception { return this.format; }
	
	/**
	 * 숫자형으로 지정하고 형식을 설정한다.
	 * @param decimal : 소수점자리수
	 * @param format : 표시형식
	 * @throws Exception
	 */
	public void setFormat(int decimal, String format) throws Exception {
		setType(2);
		this.format = format;
		this.decimal = decimal;
	}
	public void setFormat(String format) throws Exception {
		this.format = format;
	}
	public void setFormula(boolean task) throws Exception {
		this.formulaFlag = task;
	}
	public boolean isFormula() throws Exception {
		return formulaFlag;
	}
	public boolean isFormula(boolean isInit, String pageId) throws Exception { 
		if (isInit) return formulaInit; 
		return matchesFormulaId(pageId); 
	}
	
	/**
	 * check XPage id for formula
	 * 
	 * @param pageId
	 * @return
	 */
	private boolean matchesFormulaId(String pageId) throws Exception {
		if (formulaId == null) return true;
		return XLet.isFindId(formulaId, pageId);
	}
	public void setFormulaInit(boolean formulaInit) throws Exception {
		this.formulaInit = formulaInit;
	}
	public boolean isFormulaInit() throws Exception { return this.formulaInit; }
	
	/**
	 * set formula function
	 * @param task
	 * @throws Exception
	 */
	public void setFormula(String task) throws Exception {
		if (task == null) {
			formula = null;
			return;
		}

		String result = task.trim();
		// 앞부분에 수식id가 있으면 분리한다
		if (result.length() > 0 && result.substring(0, 1).equals("")) {
			int pos = result.indexOf("");
			if (pos > 0) {
				formulaId = result.substring(1, pos);
				result = result.substring(pos +1);
			}
		}
		formula = result;
	}
	
	/** 
	 * get field formula
	 * @return
	 * @throws Exception
	 */
	public String getFormula() throws Exception {
		return this.formula;
	}
	
	public void setMinEditValue(Object minEdit) throws Exception {
		this.minEditValue = minEdit;
	}
	public void setMaxEditValue(Object maxEdit) throws Exception {
		this.maxEditValue = maxEdit;
	}
	
	/**
	 * find 시나리오를 만든다.
	 * @param instance : target of label click (null이면 해제)
	 * @throws Exception
	 */
	public void setFindRecord(Object instance) throws Exception {
		if (tipLabel == null) return;
		
		// 설정된 것이 없으면 해제할 것도 없다
		if (instance == null && findMouseListener == null) return;
				
		if (getField() == null) throw new Exception(strs[20]);
		
		boolean isFind = (instance != null);
		
		// font color 변경
		tipLabel.setForeground(isFind ? new Color(150,0,0) : XLookFeel.LABEL_FONT_COLOR);
		
		// cursor
		tipLabel.setMouseOverCursor(isFind ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR);
		
		// set mouse find event
		if (isFind) {
			if (findMouseListener != null) tipLabel.removeMouseListener(findMouseListener);

			findMouseListener = XEvent.getMouseClicked(instance, strs[19], 
					new Object [] { this, "" });
			tipLabel.addMouseListener(findMouseListener);
		}
		else {
			tipLabel.removeMouseListener(findMouseListener);
			findMouseListener = null;
		}
		
		// tooltip text
		tipLabel.setToolTipText(isFind ? XLang.cls(strs[18]) : null);
	}
	
	/**
	 * getText시 대치할 값 목록
	 * @param replace
	 * @throws Exception
	 */
	public void setValueReplace(String[] replace) throws Exception {
		this.valueReplace = replace;
	}
	
	/** 
	 * 값이 수정된후에 실행되는 함수 - 등록된 함수를 연이여 수행
	 * @throws Exception
	 */
	public void doChangeValueAction() throws Exception {
		if (changeValueActions == null || changeValueActions.length < 1) return;
		for (int i = 0; i < changeValueActions.length; i ++)
			XLet.doClassMethod(changeValueActions[i]);
	}
	
	/** 
	 * setValue로 값이 바뀐후에 실행되는 함수 - 등록된 함수를 연이여 수행
	 * @throws Exception
	 */
	public void doChangeSetValueAction() throws Exception {
		if (setValueActions == null || setValueActions.length < 1) return;
		for (int i = 0; i < setValueActions.length; i ++)
			XLet.doClassMethod(setValueActions[i]);
	}
	
	public void setExtendValue(boolean task) throws Exception { this.extendFlag = task; }
	public boolean isExtendValue() throws Exception { return this.extendFlag; }
	/** 
	 * etc extend data saves in extend object only!!!
	 * @param value : value object
	 * @throws Exception
	 */
	public void setExtendValue(Object value) throws Exception { this.extendObject = value; }
	/** 
	 * 기타객체를 돌려주고 비운다.
	 */
	public Object getExtendValue() throws Exception { 
		Object result = this.extendObject;
		this.extendObject = null;
		return result;
	}
	/** 
	 * 문자열수정에서 보호수정영역 지정가능
	 * @param isControlZone : false면 값을 숨기고 수정금지
	 * @throws Exception
	 */
	public void setPassCtrl(boolean isControlZone) throws Exception {
		String value = getText();
		this.isPassCtrl = isControlZone;
		if (isControlZone) this.textValue = "";

		setText(value); // reset value
		// 보호수정 적용이면 수정금지
		if (!isControlZone) setEnable(false);
	}
	public void setEditorStyle(int style) throws Exception { this.editorStyle = (byte)style; }

	/** 
	 * 연결된 메뉴id(프레임)를 지정
	 * @param classId
	 * @throws Exception
	 */
	public void setLinkEditClassId(String classId) throws Exception {
		// menu rowSet에 classId가 존재하는가를 검사한다.
		if (classId == null || classId.length() <= 0
				|| XSystem.rsMenu == null 
				|| !XSystem.rsMenu.isFindRow(strs[1], classId)) {
			// label mouse cursor and tool tip
			if (tipLabel != null) {
				tipLabel.setMouseOverCursor(Cursor.DEFAULT_CURSOR);
				tipLabel.setToolTipText(null);
			}
			return;
		}
		// set variance
		linkEditClassId = classId;
		
		// label mouse cursor and tool tip
		if (tipLabel != null) {
			tipLabel.setMouseOverCursor(Cursor.HAND_CURSOR);
			tipLabel.addMouseListener(
				XEvent.getMouseClicked(this, strs[27], null, 1));
				
			tipLabel.setToolTipText(
					XSystem.rsMenu.getString(strs[26])
					+ strs[28]
					+ XLang.cls(strs[29])
					+ "");
		}
	}

	/** 
	 * 표제에 action 설정
	 * @param toolTip : tool tip message
	 * @param instance : target instance
	 * @param methodName, param : action
	 * @param mouseButton : mouse button
	 * @throws Exception
	 */
	public void setTipLabelAction(String toolTip, Object instance, 
							String methodName, Object parameters, int mouseButton) throws Exception {
		if (tipLabel == null) return;
		
		if (instance != null) {
			tipLabel.setToolTipText(toolTip);
			tipLabel.setForeground(new Color(0, 0, 100));
			tipLabel.setMouseOverCursor(Cursor.HAND_CURSOR);
			tipLabel.addMouseListener(tipActionListener =
				XEvent.getMouseClicked(instance, methodName, parameters, mouseButton));
		}
		else {
			tipLabel.removeMouseListener(tipActionListener);
			tipActionListener = null;
			tipLabel.setToolTipText(null);
			tipLabel.setForeground(Color.BLACK);
			tipLabel.setMouseOverCursor(Cursor.DEFAULT_CURSOR);
		}
	}

	public double getDouble() throws Exception { return XNum.parseDouble(getText()); }
	
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		
		// 이에 따른 단추 Visible 설정
		if (tipLabel != null) tipLabel.setVisible(visible);

		if (toolButton != null) toolButton.setVisible(visible);
	}

	/**
	 * get real text
	 */
	public String getText() {
		if (!isPassCtrl) return textValue;
		
		String result = super.getText().trim();
		try { 
			result = XLet.replace(result, valueReplace); // 대치되는 자료가 있으면 대치한다.
	
			// field가 있으면 \, ' 대치한다.
			if (field != null) { 
				result = result.replace('\'', '`');
				result = result.replace('\\', '/');
			}
		}
		catch (Exception e) { XLet.debugEvent(e); }
		return result;
	}

	/**
	 * gets a text (if formatted is true, formatted text)
	 * @param formatted
	 * @return
	 * @throws Exception
	 */
	public String getText(boolean formatted) throws Exception {
		if (!formatted) return getText();
		return formatValue(getText());
	}

	/**
	 * 값을 JTextField의 text에 설정
	 */
	public void setText(String value) {
		if (isPassCtrl) super.setText(value);
		else {
			super.setText(passCtrlChar);
			textValue = value;
		}

		if (getHorizontalAlignment() == LEFT
			|| getHorizontalAlignment() == LEADING) setCaretPosition(0);
	}
	
	/** 
	 * POS모드에서는 초점을 받을때 focus gained 검사를 수행
	 */
	public void requestFocus() {
		super.requestFocus();
		
		if (isPOS && isRequestFocusEnabled() && isEnable()) {
			String temp = super.getText();

			super.setText(strs[17]);
			
			super.setText(temp);
			
			try
			{ doCheckChangeValue(strs[7]); }
			catch (Exception ex) { XLet.debugEvent(ex); }
			
			//start visible to caret
			getCaret().setVisible(true);
		}
	} 
	
	/**
	 * set pass control char
	 * 
	 * @param newPassCtrlChar - null이면 빈 문자열
	 */
	public static void setPassCtrlChar(String newPassCtrlChar) {
		if (newPassCtrlChar == null) newPassCtrlChar = "";
		passCtrlChar = newPassCtrlChar;
	}
	/** get pass control char */
	public static String getPassCtrlChar() {
		return passCtrlChar;
	}
	
	/**
	 * set convert language on setValue
	 * 
	 * @param isConvert
	 */
	public void setConvertLang(boolean isConvert) {
		this.convertLang = isConvert;
	}
	
	/**
	 * use a dictionary on right clicking or 'D'/'S' pressing
	 * 
	 * @param isUse
	 */
	public void setUseDictionary(boolean isUse) {
		this.useDictionary = isUse;
	}
	
	/** create clear(x) button link this text field(if null) or custom button with target
	 * 
	 * @param viewLayout - if not null, then addComH
	 * @param instance
	 * @param methodName
	 * @param parameter
	 * @return
	 * @throws Exception
	 */
	public JButton addClearButton(XLayout viewLayout, 
					Object instance, String methodName, Object parameter) throws Exception {
		clearButton = XTool.getViewButton( 
				strs[4],
				XLang.str(strs[3]),
				(instance == null ? this : instance),
				(instance == null ? strs[2] : methodName),
				(instance == null ? "" : parameter)
				);
		
		// apply
		if (viewLayout != null) {
			if (copyButton != null) viewLayout.addComH(copyButton, clearButton, 0, 0);
			else if (toolButton != null) viewLayout.addComH(toolButton, clearButton, 0, 0);
			else viewLayout.addComH(this, clearButton, 0, 0);
		}
		//button pack location
		addPackLocation(clearButton);
		
		//return
		return clearButton;
	}
	
	public JButton getClearButton() {
		return this.clearButton;
	}
	
	/** create copy button
	 * 
	 * @param viewLayout - if not null then addComH
	 * @param label
	 * @param instance
	 * @param methodName
	 * @param parameter
	 * @return
	 */
	public JButton addCopyButton(XLayout viewLayout, String label, 
					Object instance, String methodName, Object parameter) throws Exception {
		if (instance == null) {
			instance = strs[13];
			methodName = strs[14];
			parameter = this;
		}
		
		copyButton = XTool.getViewButton( strs[15],
				label, instance, methodName, parameter);

		// apply
		if (viewLayout != null) {
			if (clearButton != null) viewLayout.addComH(clearButton, copyButton, 0, 0);
			else if (toolButton != null) viewLayout.addComH(toolButton, copyButton, 0, 0);
			else viewLayout.addComH(this, copyButton, 0, 0);
		}
		//button pack location
		addPackLocation(copyButton);
		
		//return
		return copyButton;		
	}
	
	/** gets copy button
	 * 
	 * @return
	 */
	public JButton getCopyButton() {
		return this.copyButton;
	}

	/** 포커스 이동이 되는 리스트에 등록되는가?
	 * 
	 * @return
	 */
	public boolean isChangeFocusList() {
		return changeFocusEnabled;
	}

	/** 포커스 이동이 되는 리스트에 등록되는가 설정
	 * 
	 * @param task : true-등록, false-취소
	 */
	public void setChangeFocusList(boolean task) {
		this.changeFocusEnabled = task;
	}
	
	/**
	 * 특징변수를 돌려준다.
	 * @return
	 */
	public HashMap getOpenViewExtParam() throws Exception {
		if (openViewExtParamMethod == null) return null;
		
		Object rtn = XLet.doClassMethod(openViewExtParamMethod);
		if (rtn == null) return null;
		else if (rtn instanceof HashMap) return (HashMap)rtn;
		throw new Exception(strs[25]);
	}
	
	/**
	 * 특징변수수식을 설정한다.
	 * @param instance
	 * @param methodName
	 * @param parameter
	 * @throws Exception
	 */
	public void setOpenViewExtParamAction(Object instance, String methodName
				, Object parameter) throws Exception {
		if (instance == null && methodName == null && parameter == null) {
			openViewExtParamMethod = null;
			return;
		}
		openViewExtParamMethod = new XMethod(instance, methodName, parameter);
	}

	public HashMap getReferenceExtParam() throws Exception {
		if (referenceExtParamMethod == null) return null;
		
		Object rtn = XLet.doClassMethod(referenceExtParamMethod);
		if (rtn == null) return null;
		else if (rtn instanceof HashMap) return (HashMap) rtn;
		throw new Exception(strs[5]);
	}
	
	public void setReferenceExtParamAction(Object instance, String methodName
				, Object parameter) throws Exception {
		if (instance == null && methodName == null && parameter == null) { 
			referenceExtParamMethod = null;
			return;
		}
		referenceExtParamMethod = new XMethod(instance, methodName, parameter);
	}


	private JComponent[] packLocations = null;
	
	/**
	 * get packing locations (tool button and added components)
	 * 
	 * @return
	 * @throws Exception
	 */
	public JComponent[] getPackLocation() throws Exception {
		return addComponentArray(new JComponent[] { getToolButton() }, packLocations);
	}
	
	/** add a pack location (copy button, clear button, ...)
	 * 
	 * @param location
	 * @throws Exception
	 */
	public void addPackLocation(JComponent location) throws Exception {
		if (location == null) return;
		packLocations = addComponentArray(packLocations, location);
	}

	/**
	 * 표제와 pack location 까지 Visible 설정
	 * 
	 * @param visible
	 */
	public void setAllVisible(boolean visible) {
		setVisible(visible);
		if (tipLabel != null) tipLabel.setVisible(visible);
		if (packLocations != null) {
			for (int i = 0; i < packLocations.length; i ++)
				packLocations[i].setVisible(visible);
		}
	}
	
	/**
	 * get a real text computed
	 * 
	 * @return
	 */
	public String getRealText() {
		return realText;
	}
	
	/**
	 *  주소검색 구현
	 * @param isSpecial
	 */
	public void setAddrField(boolean isSpecial) {
		this.addrField = isSpecial;
		if (isSpecial) {
			if (tipLabel == null) return;
			if (tipLabel.getText().trim().length() < 1) return;
			
			// already has a mouse listener
			if (tipLabel.getMouseListeners() != null 
				&& tipLabel.getMouseListeners().length > 0) 
				return;
			
			// mouse pointer
			tipLabel.setMouseOverCursor(Cursor.HAND_CURSOR);
		
			// event setting
			tipLabel.addMouseListener(
				XEvent.getMouseClicked(
					strs[23]
					, strs[22]
					, this // instance on work
					, 1));
			tipLabel.setToolTipText(
				XLang.str(strs[21]));
		}
	}

	public void doMouseClicked(MouseEvent event) throws Exception {
		//단어장호출 - 우측클릭
		if (event.getButton() == MouseEvent.BUTTON3 
				&& event.getClickCount() == 1
				&& useDictionary && isEnable() && type == 1) {
			
			if (addrField) {
				XDlgDictAddr.doWork(this);
			}
			else {
				XDlgDict.doWork(this);
			}
		}
	}
	
	/**
	 * check a real edit mode
	 * 
	 * @param field
	 * @return
	 * @throws Exception
	 */
	public static int getEditMode(XField field) throws Exception {
		// 범위를 벗어나면 0
		int mode = field.getCls();
		if (mode < 0 
			|| mode > 2) 
			mode = 0;
		return mode;
	}

	//======================================================================
	// addArray
	//======================================================================
	
	// addArray
	public static JComponent[] addComponentArray(JComponent[] array, JComponent item) {
		if (array == null) return new JComponent [] { item };
		JComponent[] result = new JComponent[array.length + 1];
		System.arraycopy(array, 0, result, 0, array.length);
		result[array.length] = item;
		return result;
	}
	public static JComponent[] addComponentArray(JComponent[] array, JComponent[] array2) {
		if (array == null) return array2;
		if (array2 == null) return array;
		JComponent[] result = new JComponent[array.length + array2.length];
		System.arraycopy(array, 0, result, 0, array.length);
		System.arraycopy(array2, 0, result, array.length, array2.length);
		return result;
	}
	
	//======================================================================
	//
	// variable encryption/decryption zone
	//
	//======================================================================
	
	// encoded string list
	private static String[] strs = new String[] {
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
	};

	// single-character strings get an extra xor on the first char
	private static char[] decodeChars(String encodeString) {
		char[] chars = encodeString.toCharArray();
		if (chars.length == 1) chars[0] ^= 0x54;
		return chars;
	}
	// xor each char with a 5-byte rotating key
	private static String decodeString(char[] chars) {
		for (int pos = 0; pos < chars.length; pos ++) {
			int key;
			switch (pos % 5) {
				case 0: key = 0x3c; break;
				case 1: key = 0x76; break;
				case 2: key = 0x2e; break;
				case 3: key = 0x7b; break;
				default: key = 0x54; break;
			}
			chars[pos] ^= key;
		}
		return new String(chars).intern();
	}
}
