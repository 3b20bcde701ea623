/*
 * Builds and runs an edit screen whose header holds a record number, a date, lookup editors, six
 * account-code fields and two totals, above a grid of detail rows that each point at another
 * record by its number. The constructor sets frame codes and service ids, and doWorkInit then lays
 * the screen out through xlay, finishing with viewPack and the initial values. The grid calls back
 * into exeDetailChangeValue, setDetailItemData, exeDetailListView and doQuickCancel, which fetch
 * the referenced records, fill the type column and write the row cells. isValidateData checks
 * required fields, the account codes, the grid rows and that the two totals match before data is
 * sent. Every text key used comes from the static strs table, built at class load by toChars and
 * fromChars.
 */
package com.pelviren.e3010001.client.edit;

import com.pelviren.client.XLayout;
import com.pelviren.client.XLookFeel;
import com.pelviren.client.XSystem;
import com.pelviren.client.XTool;
import com.pelviren.client.edit.XEGrid;
import com.pelviren.client.edit.XEGridColumn;
import com.pelviren.client.edit.XEText;
import com.pelviren.client.edit.XETextArea;
import com.pelviren.client.edit.XEdit;
import com.pelviren.client.gui.XFrameEditII;
import com.pelviren.java.XButton2;
import com.pelviren.java.XFrame;
import com.pelviren.java.XLabel;
import com.pelviren.work.XDate;
import com.pelviren.work.XField;
import com.pelviren.work.XLang;
import com.pelviren.work.XLet;
import com.pelviren.work.XNum;
import com.pelviren.work.XRowSet;

import java.awt.Color;
import java.util.HashMap;

/**
 * 매출-매입 취소
 */
public class ApCancel extends XFrameEditII {
    /**
     * Shared table of keys read by index throughout the class, including from the static
     * doEditAdjustListMemo. It is filled during static initialization, each entry passing through
     * toChars and then fromChars. Because of that, anything that reads strs during class
     * initialization must be declared below this line.
     */
    private static String[] strs = {fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")),
            fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")),
            fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")),
            fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")),
            fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")),
            fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")),
            fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")),
            fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")),
            fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")),
            fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")),
            fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")),
            fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")),
            fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")),
            fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")),
            fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")),
            fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")),
            fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")),
            fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")),
            fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")),
            fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")),
            fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")),
            fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")),
            fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")),
            fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")),
            fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")),
            fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")),
            fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")),
            fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")),
            fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")),
            fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")),
            fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")), fromChars(toChars("")),
            fromChars(toChars("")), fromChars(toChars(""))};

    /**
     * Computed once at class load and appended to field names in the tip label and in the
     * account-code checks of isValidateData.
     */
    public static final String string_ac_code = XLang.str(fromChars(toChars("")));
    /**
     * Assigned only in doWorkInit. displaySumDiff dereferences it, so doWorkInit must have run
     * before the difference is shown.
     */
    private XLabel sumDiffLabel = null;

    //  입력화면 조건 ---------------------------------------------------------------------------<
    public int detailGridRowCount = 0;
    /**
     * These two counts are passed to XLib.getGridRowCount and getGridDataCount, beside the values
     * 5 and 200, when getDetailGrid builds the grid. Set them before doWorkInit runs, or the grid
     * will not pick them up.
     */
    public int detailGridDataCount = 0;
    //  입력화면 조건 --------------------------------------------------------------------------->

    public ApCancel() throws Exception {
        // The frame base code is the integer parsed from strs[87] plus XLib_sys.BASE. A
        // non-numeric entry throws NumberFormatException out of the constructor.
        setFrameBaseCodes(new int[]{Integer.parseInt(strs[87]) + XLib_sys.BASE});
        linkSignClassId = strs[88];
        isAcPeremWorkMode = true;
        this.convLangTables = strs[85];
        this.filterList = this.uiFilter(strs[84]);
        serviceClassId = strs[86];
        listNoFormat = XLib.getListNoFormat("");
    }

    /**
     * The order here matters: the default setup runs first, then the record selector and the
     * layout, then viewPack, and only then are the initial values and edit status applied.
     */
    public void doWorkInit(HashMap params) throws Exception {
        //  워크바 버튼 및 기본 속성정의 -----------------------------------------------------------<
        params.put(strs[66], strs[75]);
        // The entry added on the line before is already in params when the default setup reads
        // them. Everything below, including xwbar.getButton, runs after this call.
        super.doWorkDefault(params, this);

        //  자료처리 선택자 설정
        moveRecord(strs[31], XLet.getString(params.get(strs[42])));
        //  레이아웃 설정 --------------------------------------------------------------------------<
        xlay.left += 15;
        // Both margins are widened by the same 15 before any component is placed.
        xlay.right += 15;
        //  첫번째 행 --------------------------------------------------------------------<
        XEText id = new XEText(tbl(strs[58]), 15, this, strs[58]);
        xlay.add(id, 0, 0);
        // Makes the id field a lookup whose search is handled by this frame.
        id.setFindRecord(this);
        //.. 보기버튼
        XButton2 viewBt = XTool.getViewButton(strs[40], id, this, strs[58], xwbar.getButton(strs[24]));
        xlay.addComH(id, viewBt, 1, 0);
        // The view button is registered in editMap under strs[69], the same key later passed to
        // setWorkObjectEditStatus.
        editMap.put(viewBt, strs[69]);
        //.. 일자
        XEText day = new XEText(tbl(strs[8]), 9, this, strs[8]);
        // Places the date to the right of the id field.
        xlay.addH(id, day, strs[59], "");
        XLib.addDateButton(day, xlay, editMap);
        //.. 창고
        XLib.addStkEditor(xlay, this, strs[56], strs[26]);
        //.. 발행처
        XLib.addPrvdEditor(xlay, this, strs[12], strs[26]);
        //.. 담당자
        XLib.addHrEditor(xlay, this, strs[45], strs[26]);
        //  두번째 행 -------------------------------------------------------------------->
        //.. 증빙번호
        XEText pid = new XEText(tbl(strs[50]), 15, this, strs[50]);
        xlay.add(pid, 0, 0);
        pid.setFindRecord(this);
        //.. 증빙조회버튼
        XLib.addCertLinkButton(pid, xlay, editMap);
        XEText ccNo = new XEText(tbl(strs[27]), 15, this, strs[27]);
        xlay.add(ccNo, 0, 0);
        ccNo.setFindRecord(this);
        //.. 은행
        XLib.addCkBankEditor(xlay, this, strs[33], strs[26]);
        //.. 자료일자
        XEText jade = new XEText(tbl(strs[63]), 9, this, strs[63]);
        xlay.add(jade, 0, 0);
        XLib.addDateButton(jade, xlay, editMap);
        //.. 계정 입력란
        XEText jscc = new XEText(tbl(strs[48]), 9, this, strs[48]);
        // The first account field goes under the date column, then is moved to the same y as the
        // strs[14] edit so it sits on that row.
        xlay.addV(day, jscc, 0, 0);
        XLayout.sameY(getXEdit(strs[14]), jscc);
        // The account-code editor and quick edit are added only in ACC mode. The five account
        // fields below repeat this pattern, matching the six code checks in isValidateData.
        if (XLib_sys.isACC()) {
            XLib.addAcCodeEditor(xlay, this, strs[60], strs[39]);
            AcCodeEdit.addQuickEdit(this, strs[57], strs[25], strs[58], strs[48]);
        }
        //.. 안내라벨 
        xlay.addComH(jscc, XTool.getTipLabel(strs[71] + string_ac_code + strs[46]), strs[34], strs[67]);
        XEText jscc2 = new XEText(tbl(strs[55]), 9, this, strs[55]);
        xlay.addV(jscc, jscc2, 0, 0);
        if (XLib_sys.isACC()) {
            XLib.addAcCodeEditor(xlay, this, strs[70], strs[44]);
            AcCodeEdit.addQuickEdit(this, strs[57], strs[36], strs[58], strs[55]);
        }
        XEText jscc3 = new XEText(tbl(strs[29]), 9, this, strs[29]);
        xlay.addV(jscc2, jscc3, 0, 0);
        if (XLib_sys.isACC()) {
            XLib.addAcCodeEditor(xlay, this, strs[49], strs[65]);
            AcCodeEdit.addQuickEdit(this, strs[57], strs[30], strs[58], strs[29]);
        }
        XEText jscc4 = new XEText(tbl(strs[68]), 9, this, strs[68]);
        xlay.addV(jscc3, jscc4, 0, 0);
        if (XLib_sys.isACC()) {
            XLib.addAcCodeEditor(xlay, this, strs[28], strs[32]);
            AcCodeEdit.addQuickEdit(this, strs[57], strs[52], strs[58], strs[68]);
        }
        XEText jscc5 = new XEText(tbl(strs[38]), 9, this, strs[38]);
        xlay.addV(jscc4, jscc5, 0, 0);
        if (XLib_sys.isACC()) {
            XLib.addAcCodeEditor(xlay, this, strs[54], strs[64]);
            AcCodeEdit.addQuickEdit(this, strs[57], strs[74], strs[58], strs[38]);
        }
        XEText jscc6 = new XEText(tbl(strs[43]), 9, this, strs[43]);
        xlay.addV(jscc5, jscc6, 0, 0);
        if (XLib_sys.isACC()) {
            XLib.addAcCodeEditor(xlay, this, strs[35], strs[47]);
            AcCodeEdit.addQuickEdit(this, strs[57], strs[61], strs[58], strs[43]);
        }
        //  상세자료 그리드 -------------------------------------------------------------------->
        XEGrid grid = getDetailGrid(strs[18]);
        xlay.add(grid, 0, 0, 0, 5);
        // A value change in any of the six account fields triggers the grid's strs[62] action.
        jscc.addChangeValueAction(grid, strs[62], null);
        jscc2.addChangeValueAction(grid, strs[62], null);
        jscc3.addChangeValueAction(grid, strs[62], null);
        jscc5.addChangeValueAction(grid, strs[62], null);
        jscc4.addChangeValueAction(grid, strs[62], null);
        jscc6.addChangeValueAction(grid, strs[62], null);
        //  합계 ---------------------------------------------->
        XEText cancelTotal = XEText.createLabelText(tbl(strs[73]), 12, this, strs[73], 3, 1);
        xlay.add(cancelTotal, 0, 0, 0, -5);
        cancelTotal.setFormula(strs[51]);
        cancelTotal.setFormulaInit(true);
        XEText detailTotal = XEText.createLabelText(tbl(strs[41]), 12, this, strs[41], 3, 1);
        xlay.addV(grid, detailTotal, grid.getColumn(strs[13]).getInnerX(), -5, false);
        detailTotal.setFormula(strs[53]);
        detailTotal.setFormulaInit(true);
        //.. 합계 차이 안내라벨
        sumDiffLabel = XTool.getTipLabel(XLet.string(' ', 60), 2);
        xlay.addComH(detailTotal.getEditComponent(), sumDiffLabel, strs[37], "");
        XETextArea memo = new XETextArea(tbl(strs[6]), 18, 2, this, strs[6]);
        addEditStateLabel("", 0, 0, 0);
        // The memo is placed to the right of the strs[72] edit with a -15 offset.
        xlay.addH(getXEdit(strs[72]), memo, -15, 0);

        //.. 페이지 배치 종료
        viewPack();
        //.. 초기자료 입력
        setWorkObjectValue(1);
        setWorkObjectEditStatus(strs[69]);
    }

    /**
     * 신규시 기본 자료 입력
     */
    public void setNewRecordData(String listNo) throws Exception {
        // A new record gets today's date and the value 3 in two fields. The id is cleared only
        // when listNo equals strs[7].
        getXEdit(strs[8]).setValue(XDate.getDate());// 일자
        getXEdit(strs[10]).setValue(3);
        getXEdit(strs[9]).setValue(3);
        if (listNo.equals(strs[7])) getXEdit(idField).setValue("");
    }

    /**
     * 자료를 서비스서버로 전송하기 전에 유효한 데이터인지 확인
     */
    public boolean isValidateData(String workName) throws Exception {
        // Only work names matched by strs[115] are checked; every other work name returns true.
        // The checks run in order and stop at the first one that returns false.
        if (XLet.isFindId(strs[115], workName)) {
            //  필수입력항목 체크 ----------------------------------------------------------------<
            if (!isValidateText(strs[85], strs[113])) return false;
            //  계정 항목 체크         -------------------------------------------------------------<
            if (XLib_sys.isACC()) {
                // These six code checks run only in ACC mode, the same mode in which the code
                // editors were added.
                if (!isValidateText(tbl(strs[48]) + string_ac_code, strs[126])) return false;
                if (!isValidateText(tbl(strs[55]) + string_ac_code, strs[114])) return false;
                if (!isValidateText(tbl(strs[29]) + string_ac_code, strs[116])) return false;
                if (!isValidateText(tbl(strs[68]) + string_ac_code, strs[122])) return false;
                if (!isValidateText(tbl(strs[38]) + string_ac_code, strs[125])) return false;
                if (!isValidateText(tbl(strs[43]) + string_ac_code, strs[124])) return false;
            }
            //  상세자료 유효성 체크 -------------------------------------------------------------<
            if (!((XEGrid) getXEdit(strs[18])).isCheckValidCount(strs[5])) return false;
            if (!((XEGrid) getXEdit(strs[18])).isCheckReference(strs[5])) return false;
            //  두 합계가 다르면 오류
            if (XNum.doublex(getXEdit(strs[41]).getValue()) != XNum.doublex(getXEdit(strs[73]).getValue())) {
                XFrame.xmsg.err(ui(strs[121]), "");
                return false;
            }
            //  입력화면의 값과 상세자료 각 행의 값이 일치하는지 확인 <
            String listNo = getXEdit(strs[14]).getValue().toString().trim();
            XRowSet rs2 = ((XEGrid) getXEdit(strs[18])).getGridRowSet(strs[117]);
            // setRowIndex returns false past the last row, which ends the loop. Rows with an empty
            // code or an empty number are skipped.
            for (int i = 0; rs2.setRowIndex(i); i++) {
                String rowListNo = rs2.getString(strs[12]);
                if (rs2.getString(strs[5]).equals("")) continue;
                if (rowListNo.equals("")) continue;
                if (!listNo.equals(rowListNo)) {
                    String msg = ui(strs[123]);
                    // The placeholder strs[119] is replaced by the row code, strs[118] and the
                    // 1-based row number, so i = 2 reports row 3. strs[120] is replaced by the
                    // number that differs.
                    msg = XLet.replace(msg, new String[]{
                            strs[119],
                            rs2.getString(strs[5]) + strs[118] + (i + 1),
                            strs[120],
                            rowListNo
                    });
                    XFrame.xmsg.err(msg, "");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 자료처리 완료시 돌아오는 rowset을 화면에 표시하기 위하여 자료 변환
     */
    public void doReturnNewRowSet(XRowSet rs) throws Exception {
        // Adds two money fields to the returned header, and three fields to a detail rowset built
        // from the nested strs[18] map, before the type column is filled.
        rs.insertField(new XField(strs[41], XNum.BMNY, 0));
        rs.insertField(new XField(strs[73], XNum.BMNY, 0));
        XRowSet detail = new XRowSet((HashMap) rs.getObject(strs[18]));
        detail.insertField(new XField(strs[83], XNum.BSUB, 0));
        detail.insertField(new XField(strs[11], XNum.BMNY, 0));
        detail.insertField(new XField(strs[17], XNum.BMNY, 0));
        fillTypeColumn(detail);
    }


    /**
     * 상세자료를 그리드에 표시하기 위한 그리드 생성<br>
     * 상세자료 그리드를 생성한다 <br>
     */
    public XEGrid getDetailGrid(String id) throws Exception {
        // The column fields are taken from the nested strs[18] map of mainRs, so mainRs must
        // already hold that map.
        XRowSet header = new XRowSet((HashMap) mainRs.getObject(strs[18]));

        // Only the strs[5] and strs[13] columns get editors; the others are built with a null
        // editor. The last column uses a new 20-wide field and a trailing true flag.
        XEGridColumn[] detailColumn = new XEGridColumn[]{  //상세자료 컬럼 정의
                new XEGridColumn(tbl(strs[5]), new XEText(header.getField(strs[5])), 14, 2),
                new XEGridColumn(tbl(strs[15]), null, header.getField(strs[15]), 7, 0),
                new XEGridColumn(tbl(strs[11]), null, header.getField(strs[11]), 12, 0),
                new XEGridColumn(tbl(strs[13]), new XEText(header.getField(strs[13])), 12, 0),
                new XEGridColumn(tbl(strs[17]), null, header.getField(strs[17]), 12, 0),
                new XEGridColumn(strs[12], null, new XField(strs[12], 12, 20), 7, 0, true)
        };
        // The hook may return a different array, and that array is what the grid gets.
        detailColumn = adjustDetailGridColumn(header, detailColumn);

        XEGrid grid = new XEGrid("", detailColumn,
                XLib.getGridRowCount(5, detailGridRowCount), XLib.getGridDataCount(200, detailGridDataCount),
                this, id);
        grid.setReturnFields(strs[105]);
        grid.getColumn(strs[5]).setViewButton(XTool.getViewButton(strs[92], this, strs[106], new Object[]{grid, ""}));
        grid.getColumn(strs[15]).setHorizontalAlignment(0);
        XButton2 bt = XTool.getButton2(strs[104], ui(strs[89]), this, strs[103], grid);
        bt.putClientProperty(strs[93], strs[101]);
        bt.putClientProperty(strs[99], strs[102]);
        // Starts disabled, then is added to the grid's work bar under strs[97].
        bt.setEnabled(false);
        grid.addWorkBarButton(bt, strs[97]);
        adjustDetailGrid(header, grid);
        // Runs after the columns, button and adjust hook are configured, and before the change,
        // parameter, return and link hooks are attached.
        grid.makeWorking();

        grid.addChangeValueAction(this, strs[90], null);
        grid.addExtParam(strs[96], strs[98]);
        grid.setReturnRsAfterAction(this, strs[100], grid);
        grid.setLinkEditClassId(strs[91] + ui(strs[94]) + strs[95]);
        return grid;
    }

    /**
     * 상세자료 입력시 찾은 자료를 그리드 행에 표시
     */
    public void setDetailItemData(XEGrid grid, XRowSet rset, int row, boolean isReference) throws Exception {
        // A null rset clears the row's cells. A non-null one first gets its type column.
        if (rset != null) fillTypeColumn(rset);
        // The code cell is rewritten only for a reference lookup.
        if (isReference)
            grid.getColumn(strs[5]).setValue(row, rset == null ? "" : rset.getString(strs[5]));
        // The editor's reference flag is updated only when row is the current data row. The row's
        // stored flag is updated on the next line either way.
        if (row == grid.getDataIndex()) grid.getColumn(strs[5]).editor.setReference(rset != null);
        grid.getColumn(strs[5]).setReference(row, rset != null);
        grid.getColumn(strs[15]).setValue(row, rset == null ? "" : rset.getString(strs[15]));
        grid.getColumn(strs[11]).setValue(row, rset == null ? "" : rset.getString(strs[11]));
        // strs[13] is copied from strs[11] only when rset has data and that amount is nonzero. A
        // cleared row or a zero amount leaves any amount already entered unchanged.
        if (rset == null || rset.isEmpty())
            { }
        else {
            if (rset.getDouble(strs[11]) != 0) {
                grid.getColumn(strs[13]).setValue(row, rset.getObject(strs[11]));
            }
        }
        // Stores the referenced record's strs[14] value, which isValidateData compares with the
        // header number.
        grid.getColumn(strs[12]).setValue(row, rset == null ? "" : rset.getString(strs[14]));
    }

    /**
     * 리턴되는 rs를 구현클래스에서 가공하여 작업한다.<br>
     *
     */
    public void exeDetailReturnRsWork(XRowSet rs, XEGrid grid) throws Exception {
    }

    /**
     * 워크바 작업 변경시 상세자료 합계 수식을 설정한다 <br>
     */
    public void doWorkBarChangeWorkName(String workName, String prevWorkName) throws Exception {
        // The grid may not exist yet, so formula and difference updates are skipped then. The
        // superclass handler runs in either case.
        XEGrid grid = (XEGrid) getXEdit(strs[18]);
        if (grid != null) {
            // Column strs[17] gets formula strs[19] only for work names matched by strs[16];
            // otherwise its formula is removed.
            if (XLet.isFindId(strs[16], workName)) {
                grid.getColumn(strs[17]).setFormula(strs[19]);
            } else {
                grid.getColumn(strs[17]).setFormula(null);
            }
            displaySumDiff();
        }
        super.doWorkBarChangeWorkName(workName, prevWorkName);
    }

    /**
     * 빠른작업 구현<br>
     */
    public void doQuickCancel(XEGrid grid) throws Exception {
        //.. 취소하려는 작업번호를 가져와서 검색한다.
        String listNo = getXEdit(strs[14]).getValue().toString();
        // An empty number and a number that is not a reference both show the same strs[111]
        // message and stop.
        if (listNo.equals("")) {
            XFrame.xmsg.msg(ui(strs[111]), "", true);
            return;
        } else if (getXEdit(strs[14]).isReference()) {
            addServerParam(strs[14], listNo);
            // The number is added as a server parameter before the request, so the server call can
            // read it.
            XRowSet rs = XRowSet.getRowSet(clientDoWork(strs[107]));
            if (rs.isEmpty()) {
                XFrame.xmsg.msg(ui(strs[109]), "", true);
                return;
            }
            // The rows are sorted, given their type column and memo prefixes, and their strs[11]
            // field is set to the money type before the list view sees them.
            rs.sortRow(strs[108]);
            fillTypeColumn(rs);
            doEditAdjustListMemo(strs[3], rs);
            rs.getField(strs[11]).setType(XNum.BMNY);
            //.. 목록 화면에서 선택한 자료를 상세자료에 표시한다
            HashMap iMap = new HashMap();
            iMap.put(strs[110], rs);
            ApCancelListView listview = new ApCancelListView();
            // The list view gets the current cancel total before it is opened. Rows go to the grid
            // only when the user selected something.
            listview.setCancelTotal(getXEdit(strs[73]).getValue());
            listview.doWorkInit(iMap);
            if (listview.isSelect() == false) return;
            super.exeDetailItemView_display(grid, listview.getSelectData(listNo));
        } else {
            XFrame.xmsg.msg(ui(strs[111]), "", true);
        }
    }

    /**
     * 작업 종류에 맞는 자료의 메모 앞에 문구를 붙인다.
     */
    public static void doEditAdjustListMemo(String workKind, XRowSet rs) throws Exception {
        // Returns at once for a null or empty rowset. Otherwise it changes the memo of matching
        // rows in place.
        if (rs == null || rs.isEmpty()) return;
        //.. 메모 앞에 붙일 문구 맵을 가져온다.
        HashMap iMap = XLang.tblMap(strs[2], workKind + strs[4]);
        // Resets the cursor so the next() loop covers every row from the top.
        rs.beforeFirst();
        while (rs.next()) {
            String wickCode = rs.getString(strs[5]);
            if (workKind.equals(strs[3]) && wickCode.startsWith("")) {
            } else if (workKind.equals(strs[1]) && wickCode.startsWith("")) {
            } else continue;
            String memo = rs.getString(strs[6]);
            if (memo.startsWith("")) memo = memo.substring(1);
            // The prefix is looked up by the row's strs[0] value. A missing key makes the
            // concatenation put the text null in front of the memo.
            memo = iMap.get(rs.getString(strs[0])) + "" + memo;
            rs.setString(strs[6], memo);
        }
    }

    /**
     * 리스트 뷰화면 보기 구현법<br>
     */
    public void exeDetailListView(XEGrid grid, Object postData) throws Exception {
        // The book and module default to strs[23] and strs[80] and are replaced according to the
        // code's first character. The second test runs last, so it wins if both match.
        String bookCode = strs[23];
        String moduleName = strs[80];
        String wc = grid.getColumn(strs[5]).editor.getValue().toString().trim();
        wc = XLet.left(wc, 1);
        if (wc.equals("") || wc.equals("") || wc.equals("")) {
            bookCode = strs[21];
            moduleName = strs[81];
        }
        if (wc.equals("") || wc.equals("") || wc.equals("")) {
            bookCode = strs[20];
            moduleName = strs[82];
        }
        XRowSet rs = XTool.doOpenView(moduleName, postData, true);
        // Nothing is displayed when the view is closed without a result or returns no rows.
        if (rs == null) return;
        if (rs.getRowCount() < 1) return;
        //.. 관련된 전표작업을 가져오기 위한 작업번호를 저장한다.
        String wickno = "" + XLet.getArrayJoin(rs.getStringArray(strs[58]), strs[79]);
        wickno = wickno + "";
        rs = XTool.doRemoteReference(wickno, bookCode);
        fillTypeColumn(rs);
        super.exeDetailItemView_display(grid, rs);
    }

    /**
     * 번호 앞자리에 따라 구분 컬럼을 채운다.
     */
    private void fillTypeColumn(XRowSet rs) throws Exception {
        // Returns early if the type column already exists, so repeated calls neither add it twice
        // nor overwrite it.
        if (rs.isFindField(strs[15])) return;
        // Type 0 is the default, and 1 and 2 come from the code prefix. The translated list must
        // have enough entries for every index that occurs.
        String[] types = ui(strs[112]).split("");
        rs.insertField(new XField(strs[15], 12, 20));
        for (int i = 0; rs.setRowIndex(i); i++) {
            String wc = rs.getString(strs[5]);
            int type = 0;
            if (wc.startsWith("")) type = 1;
            else if (wc.startsWith("")) type = 2;
            rs.setString(strs[15], types[type]);
        }
    }

    /**
     * Only edits to the code column are handled; other columns return true unchanged.
     */
    public boolean exeDetailChangeValue(XEGrid grid, String colName, int row, int col) throws Exception {
        if (colName.equals(strs[5])) {
            XEdit ed = grid.getColumn(strs[5]).editor;
            String wic = ed.getValue().toString().trim();
            // A one-character entry is cleared and rejected.
            if (wic.length() == 1) {
                ed.setValue("");
                return false;
            }
            XRowSet rs = null;
            // An empty code leaves rs null, so setDetailItemData clears the row with isReference
            // false.
            if (!wic.equals("")) {
                String name = null;
                // The first character is uppercased, so a lowercase prefix selects the same book
                // as its uppercase form. An unknown prefix shows strs[22] and rejects the edit.
                String books = XLet.left(wic, 1).toUpperCase();
                if (books.equals("")) {
                    name = strs[23];
                } else if (books.equals("")) {
                    name = strs[21];
                } else if (books.equals("")) {
                    name = strs[20];
                } else {
                    XFrame.xmsg.msg(ui(strs[22]), "");
                    return false;
                }
                // The number is reformatted with the format for its prefix before the remote
                // lookup. A null or empty result shows strs[22] and rejects the edit.
                wic = XDate.formatListNo(XLib.getListNoFormat(books), wic);
                wic = "" + wic + "";
                if ((rs = XTool.doRemoteReference(wic, name)) == null || rs.getRowCount() < 1) {
                    XFrame.xmsg.msg(ui(strs[22]), "");
                    return false;
                }
            }
            setDetailItemData(grid, rs, row, rs != null);
        }
        return true;
    }


    /**
     * 번호 앞자리에 맞는 작업화면을 연다.<br>
     */
    public void doLinkEditClassId(XEGrid grid, int row, String wickno) throws Exception {
        String className = null;
        // The screen class is chosen by the number's prefix, with strs[129] as the fallback, and
        // the main frame opens that work item for the number.
        if (wickno.startsWith("")) className = strs[127];
        else if (wickno.startsWith("")) className = strs[128];
        else {
            className = strs[129];
        }
        XSystem.mainFrame.doWorkItem(className, wickno);
    }

    public void displaySumDiff() throws Exception {
        XEText cancelTotal = (XEText) getXEdit(strs[73]);
        XEText detailTotal = (XEText) getXEdit(strs[41]);
        // The difference is the cancel total minus the detail total. For example, 5000 and 3000
        // give 2000, shown in the XLookFeel.getColor(190, 0, 0) color; a difference of 0 is shown
        // in black.
        double diff = cancelTotal.getDouble() - detailTotal.getDouble();
        sumDiffLabel.setText(strs[76] + XLang.str(strs[77]) + " " + XNum.formatNum(diff) + strs[78]);
        sumDiffLabel.setForeground(diff == 0 ? Color.BLACK : XLookFeel.getColor(190, 0, 0));
    }

    /**
     * 한 글자 문자열은 첫 글자를 미리 변환한다.
     */
    private static char[] toChars(String value) {
        // toCharArray gives a new array, so the caller's string is not changed. Only inputs of
        // length 0 or 1 are altered, by XOR-ing the first character with 15, and longer inputs
        // pass through unchanged.
        char[] result = value.toCharArray();
        if (result.length < 2) {
            if (result.length != 0) {
                result[0] ^= 15;
            }
        }
        return result;
    }

    /**
     * 각 글자를 위치별 키로 XOR 하여 문자열로 만든다.
     */
    private static String fromChars(char[] data) {
        int len = data.length;
        int i = 0;
        while (len > i) {
            int key;
            // The XOR key depends on the position mod 5, so positions 0 and 5 share a key, as do 1
            // and 6, and so on.
            switch (i % 5) {
                case 0:
                    key = 98;
                    break;
                case 1:
                    key = 44;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 96;
                    break;
                default:
                    key = 15;
                    break;
            }
            data[i] = (char) (data[i] ^ key);
            i++;
        }
        // intern returns the canonical instance, so equal results share one String object.
        return new String(data).intern();
    }
}
