package com.pelviren.java;

import com.pelviren.client.XLayout;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * 대화상자의 바탕: xbody 판넬 위에 xlay 로 구성요소를 놓는다.
 */
public class XDialog extends JDialog {

    /** 대화상자 id (사용자 설정의 열쇠) */
    public String  nameId     = null;
    /** 대화상자를 연 frame */
    public JFrame  parent     = null;
    /** 구성요소를 놓는 판넬과 그 배치 */
    public XPanel  xbody      = null;
    public XLayout xlay       = null;
    /** 도움말 연결 id (XLinkHelp) */
    public String  linkHelpId = null;

    /**
     * @param owner 연 frame
     * @param id    대화상자 id
     */
    public XDialog(JFrame owner, String id) throws Exception {
        super(owner);
        this.parent = owner;
        this.nameId = id;

        xbody = new XPanel();
        xlay  = xbody.xlay;
        getContentPane().add(xbody, BorderLayout.CENTER);
    }

    /** 배치가 끝난 구성요소에 맞추어 크기를 정한다. */
    public void viewPack() {
        pack();
    }

    public void setLinkHelpId(String id) {
        this.linkHelpId = id;
    }
}
