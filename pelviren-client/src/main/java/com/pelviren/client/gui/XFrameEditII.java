package com.pelviren.client.gui;

import com.pelviren.client.XLayout;
import com.pelviren.client.XSystem;
import com.pelviren.client.XTool;
import com.pelviren.client.edit.XEGrid;
import com.pelviren.client.edit.XEGridColumn;
import com.pelviren.client.edit.XEText;
import com.pelviren.client.edit.XEdit;
import com.pelviren.client.edit.XEditCollection;
import com.pelviren.client.link.XClient;
import com.pelviren.java.XButton;
import com.pelviren.java.XFrame;
import com.pelviren.java.XPanel;
import com.pelviren.work.XDate;
import com.pelviren.work.XField;
import com.pelviren.work.XLang;
import com.pelviren.work.XLet;
import com.pelviren.work.XMethod;
import com.pelviren.work.XRowSet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JPanel;

/**
 * 자료 한 건을 수정객체(XEdit)들로 보이는 작업화면.
 * <ul>
 * <li>구현 화면은 생성자에서 화면 속성(serviceClassId 등)을 정하고, doWorkInit(params) 에서 doWorkDefault 로 틀을 만든 뒤
 *     xlay 로 수정객체를 놓는다. 수정객체는 만들어질 때 addXEdit 로 항목 id(질의 field 이름)에 등록된다.</li>
 * <li>자료는 mainRs 의 현재 행이다. moveRecord 가 서버 작업으로 가져와 doReturnNewRowSet 으로 고치고,
 *     setWorkObjectValue 가 그 값을 수정객체들에 넣는다. id 항목(idField)이 비면 새 자료이다 (setNewRecordData).</li>
 * <li>서버 작업은 doWorkDefault 의 params 와 addServerParam 으로 모은 인자를 XClient 로 "serviceClassId.작업" 에 보낸다.</li>
 * <li>작업이 바뀌면 doWorkBarChangeWorkName 이 불리고, editMap 의 구성요소는
 *     켜짐 작업 목록에 그 작업이 있을 때만 켜진다 (setWorkObjectEditStatus).</li>
 * </ul>
 */
public class XFrameEditII extends XFrame implements XEditCollection {

	/** 서버 서비스 id: 작업은 serviceClassId.작업이름 으로 보낸다 */
	public String serviceClassId = null;
	/** 결재 연결 작업화면 id */
	public String linkSignClassId = null;
	/** 회계기간 작업모드 */
	public boolean isAcPeremWorkMode = false;
	/** 항목 표제를 찾는 언어표 (tbl) */
	public String convLangTables = null;
	/** 자료 찾기 필터 목록 (uiFilter) */
	public String[] filterList = null;
	/** 작업번호 형식 (XDate.formatListNo): moveRecord 가 번호를 맞춘다 */
	public String listNoFormat = null;
	/** 화면 기본 코드 */
	public int[] frameBaseCodes = new int[0];

	/** 수정객체를 놓는 판넬과 그 배치 */
	public XPanel xbody = null;
	public XLayout xlay = null;
	/** 작업단추줄 (doWorkDefault 가 만든다) */
	public WorkBar xwbar = null;
	/** 작업에 따라 켜고 끄는 구성요소 -> 켜지는 작업 목록 (XLet.isFindId) */
	public HashMap editMap = new HashMap();
	/** 자료: 현재 행이 화면의 자료 */
	public XRowSet mainRs = new XRowSet();
	/** id 항목: 처음 등록된 수정객체의 id */
	public String idField = null;
	/** 현재 작업 */
	public String workName = "";

	private final LinkedHashMap xedits = new LinkedHashMap(); // 항목 id -> 수정객체
	private HashMap workParams = new HashMap(); // doWorkDefault 의 params: 서버 작업마다 보낸다
	private final HashMap serverParams = new HashMap(); // 다음 서버 작업 하나에 보낼 인자
	private String recordNo = ""; // moveRecord 로 옮겨 간 번호
	private XStatusEdit statusEdit = null; // 작업 상태 표시 (addEditStateLabel)

	public XFrameEditII() throws Exception {
		super();
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		xbody = new XPanel();
		xlay = xbody.xlay;
		getContentPane().add(xbody, BorderLayout.CENTER);
	}

	public void setFrameBaseCodes(int[] codes) {
		this.frameBaseCodes = codes;
	}

	/** 항목 표제: 언어표 convLangTables 의 id 글 (없으면 id) */
	public String tbl(String id) {
		return new XLang((byte) 7, convLangTables).wk(id);
	}

	/** 화면 글 (XLang.str) */
	public String ui(String id) {
		return XLang.str(id);
	}

	/** 쉼표로 나눈 필터들을 화면 글(ui)로 바꾼 목록 */
	public String[] uiFilter(String filters) {
		String[] list = filters.trim().split("\\s*,\\s*");
		for (int i = 0; i < list.length; i++) list[i] = ui(list[i]);
		return list;
	}

	//======================================================================
	// 화면 틀
	//======================================================================

	/**
	 * 화면을 연다 (화면을 만든 쪽이 부른다): 기본 틀을 만들고 배치를 마친 뒤 자료를 보인다.
	 * @param params 화면 인자 (doWorkDefault)
	 */
	public void doWorkInit(HashMap params) throws Exception {
		doWorkDefault(params, this);
		viewPack();
		setWorkObjectValue(1);
	}

	/**
	 * 기본 틀: params 는 이 화면의 서버 작업마다 함께 보내고, 작업단추줄을 위에 둔다.
	 * @param work 작업 대상 (이 틀은 작업단추를 놓지 않아 쓰지 않는다)
	 */
	public void doWorkDefault(HashMap params, Object work) throws Exception {
		workParams = params;
		xwbar = new WorkBar();
		getContentPane().add(xwbar, BorderLayout.NORTH);
	}

	/** 배치에 맞춘 크기로 주 화면 가운데에 둔다 */
	public void viewPack() {
		pack();
		XTool.setMainFrameCenter(this);
	}

	/**
	 * 작업 상태 표시(XStatusEdit)를 새 줄에 놓는다.
	 * @param settings 기본 설정에 더할 표시 설정
	 * @param addWidth 권장 폭에 더할 폭
	 */
	public void addEditStateLabel(String settings, int x, int y, int addWidth) throws Exception {
		statusEdit = new XStatusEdit(null, settings);
		xlay.addCom(statusEdit, x, y, addWidth, 0);
		statusEdit.setWorkName(ui(workName));
	}

	//======================================================================
	// 수정객체 (XEditCollection)
	//======================================================================

	/** 수정객체를 id 로 등록한다. 입력란의 field 가 없으면 자료(mainRs)의 같은 이름 field 로 한다. */
	public void addXEdit(XEdit edit, String id) throws Exception {
		xedits.put(id, edit);
		if (idField == null) idField = id;
		if (edit instanceof XEText && ((XEText) edit).getField() == null && mainRs.getField(id) != null)
			((XEText) edit).setField(mainRs.getField(id));
	}

	public XEdit getXEdit(String id) {
		return (XEdit) xedits.get(id);
	}

	/**
	 * 자료(mainRs 의 현재 행)를 수정객체들에 넣고 초기값으로 한다.
	 * 자료에 없는 항목은 setValue(kind) (1: 비움, 2: 지금 값 그대로, 3: 초기값으로).
	 * id 항목이 비면 새 자료이므로 setNewRecordData 로 기본값을 넣는다.
	 */
	public void setWorkObjectValue(int kind) throws Exception {
		boolean isRow = mainRs.getRowIndex() >= 0;
		for (Iterator it = xedits.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			String id = (String) e.getKey();
			if (isRow && mainRs.isFindField(id)) ((XEdit) e.getValue()).setValue(mainRs.getObject(id));
			else ((XEdit) e.getValue()).setValue(kind);
		}
		XEdit id = getXEdit(idField);
		if (id != null && XLet.getString(id.getValue()).trim().length() < 1) setNewRecordData(recordNo);
		for (Iterator it = xedits.values().iterator(); it.hasNext();) ((XEdit) it.next()).setValue(2);
	}

	/** 새 자료의 기본값: id 항목에 번호 */
	public void setNewRecordData(String listNo) throws Exception {
		getXEdit(idField).setValue(listNo);
	}

	/** id 항목에 값이 없으면 알리고(ui(msg)) 그 입력란으로 간다 */
	public boolean isValidateText(String id, String msg) throws Exception {
		XEdit edit = getXEdit(id);
		if (XLet.getString(edit.getValue()).trim().length() > 0) return true;
		XFrame.xmsg.err(ui(msg), null);
		edit.getEditComponent().requestFocusInWindow();
		return false;
	}

	//======================================================================
	// 작업
	//======================================================================

	/**
	 * 작업을 바꾼다: editMap 의 구성요소를 그 작업에서 켜고 끈다.
	 * @param work 작업 이름
	 */
	public void setWorkObjectEditStatus(String work) throws Exception {
		workName = work;
		for (Iterator it = editMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			boolean on = XLet.isFindId(XLet.getString(e.getValue()), work);
			if (e.getKey() instanceof XEText) ((XEText) e.getKey()).setEnable(on);
			else ((Component) e.getKey()).setEnabled(on);
		}
	}

	/** 작업단추로 작업이 바뀌었다: 그 작업 상태로 하고 표시한다 */
	public void doWorkBarChangeWorkName(String workName, String prevWorkName) throws Exception {
		setWorkObjectEditStatus(workName);
		if (statusEdit != null) statusEdit.setWorkName(ui(workName));
	}

	/** 다음 서버 작업(clientDoWork)에 보낼 인자 */
	public void addServerParam(String name, Object value) {
		serverParams.put(name, value);
	}

	/**
	 * 서버 작업 "serviceClassId.work" 를 수행한다. 화면 인자(doWorkDefault)와 addServerParam 의 인자를 보내며,
	 * addServerParam 의 인자는 이 작업 한 번에만 쓴다.
	 * @return 서버의 결과 map
	 */
	public HashMap clientDoWork(String work) throws Exception {
		HashMap param = new HashMap(workParams);
		param.putAll(serverParams);
		serverParams.clear();
		return XClient.getSelf().doWork(serviceClassId + '.' + work, param);
	}

	/**
	 * 서버 작업 work 로 자료를 가져와 화면의 자료(mainRs)로 한다.
	 * 번호는 작업번호 형식(listNoFormat)에 맞추어 id 항목 이름으로 보낸다 (id 항목이 아직 없으면 화면 인자만 간다).
	 * 돌려받은 자료는 doReturnNewRowSet 으로 고치고, 수정객체가 있으면 그 값을 보인다 (setWorkObjectValue(1)).
	 * @param listNo 자료 번호
	 */
	public void moveRecord(String work, String listNo) throws Exception {
		recordNo = XLet.getString(XDate.formatListNo(listNoFormat, listNo));
		if (idField != null) addServerParam(idField, recordNo);
		XRowSet rs = XRowSet.getRowSet(clientDoWork(work));
		doReturnNewRowSet(rs);
		mainRs = rs;
		if (!xedits.isEmpty()) setWorkObjectValue(1);
	}

	/** 돌려받은 자료를 화면에 맞춘다: field 가 있는 입력란 중 자료에 없는 field 를 더한다 */
	public void doReturnNewRowSet(XRowSet rs) throws Exception {
		for (Iterator it = xedits.values().iterator(); it.hasNext();) {
			Object edit = it.next();
			if (edit instanceof XEText && ((XEText) edit).getField() != null) rs.insertField(((XEText) edit).getField());
		}
	}

	//======================================================================
	// 상세자료 grid
	//======================================================================

	/** 상세자료(header)의 field 중 열이 없는 것을 감춘 열로 더한다 (grid 값에 모든 field 가 남는다) */
	public XEGridColumn[] adjustDetailGridColumn(XRowSet header, XEGridColumn[] columns) throws Exception {
		XEGrid probe = new XEGrid("", columns, 0, 0, null, null);
		XField[] fields = header.getFields();
		for (int i = 0; i < fields.length; i++) {
			if (probe.getColumn(fields[i].getName()) != null) continue;
			columns = Arrays.copyOf(columns, columns.length + 1);
			columns[columns.length - 1] = new XEGridColumn(fields[i].getName(), null, fields[i], fields[i].getLen(), 0, true);
		}
		return columns;
	}

	/** grid 에 상세자료(header)의 행들을 넣고 초기값으로 한다 */
	public void adjustDetailGrid(XRowSet header, XEGrid grid) throws Exception {
		grid.setValue(header.getDataMap());
		grid.setValue(2);
	}

	/** 고른 자료(rs 의 행들)를 grid 의 returnRsAfterAction 에 건넨 뒤 grid 의 빈 행들에 차례로 넣는다 (setDetailItemData, 조회값) */
	public void exeDetailItemView_display(XEGrid grid, XRowSet rs) throws Exception {
		XMethod after = grid.returnRsAfterAction;
		if (after != null) XLet.doClassMethod(after.work, after.fun, new Object[] { rs, after.param });
		int row = new XRowSet((HashMap) grid.getValue()).getRowCount();
		for (int i = 0; rs.setRowIndex(i); i++) setDetailItemData(grid, rs, row++, true);
	}

	/** 상세자료 칸에 넣은 값을 받는다 (구현 화면이 검사한다) */
	public boolean exeDetailChangeValue(XEGrid grid, String colName, int row, int col) throws Exception {
		return true;
	}

	/** grid 의 연결 작업화면(linkEditClassId)을 그 행의 값으로 연다 */
	public void doLinkEditClassId(XEGrid grid, int row, String value) throws Exception {
		XSystem.mainFrame.doWorkItem(grid.linkEditClassId, value);
	}

	/** 자료(rset 의 현재 행)를 grid 의 row 행에 넣는다: 같은 이름의 열마다 값과 조회값 여부 */
	public void setDetailItemData(XEGrid grid, XRowSet rset, int row, boolean isReference) throws Exception {
		XField[] fields = rset.getFields();
		for (int i = 0; i < fields.length; i++) {
			XEGridColumn column = grid.getColumn(fields[i].getName());
			if (column == null) continue;
			column.setValue(row, rset.getObject(fields[i].getName()));
			column.setReference(row, isReference);
		}
	}

	/**
	 * 작업단추줄: 화면 위의 단추 줄. 단추는 이름(Component.getName)으로 찾는다.
	 */
	public class WorkBar extends JPanel {
		WorkBar() {
			super(new FlowLayout(FlowLayout.LEFT, 2, 2));
		}

		/** 이름이 name 인 작업 단추 (없으면 null) */
		public XButton getButton(String name) {
			Component[] cs = getComponents();
			for (int i = 0; i < cs.length; i++)
				if (cs[i] instanceof XButton && name.equals(cs[i].getName())) return (XButton) cs[i];
			return null;
		}
	}
}
