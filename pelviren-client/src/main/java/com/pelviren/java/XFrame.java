package com.pelviren.java;

import com.pelviren.client.XMessage;
import com.pelviren.client.XSystem;

import javax.swing.JFrame;

/**
 * 작업화면 frame 의 바탕.
 */
public class XFrame extends JFrame {

    /** 작업화면들이 쓰는 알림창 (마지막에 만든 작업화면 위에 뜬다) */
    public static XMessage xmsg = null;

    /** 작업화면 id (필터 등 사용자 설정의 열쇠) */
    public String nameId = null;

    public XFrame() throws Exception {
        super();
        xmsg = XMessage.getSelf(this, XSystem.projectMessageTitle);
    }
}
