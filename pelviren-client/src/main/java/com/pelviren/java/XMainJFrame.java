package com.pelviren.java;

/**
 * 프로그램의 주 frame 바탕 (로그인 화면, 주 화면). XSystem.mainFrame 이 이것이다.
 * 작업항목(작업화면)을 여는 방법은 각 주 frame 이 정한다.
 */
public abstract class XMainJFrame extends XJFrame {

    public XMainJFrame() {
        super();
    }

    /**
     * 작업항목을 연다.
     * @param id 작업항목(작업화면 class) id
     */
    public void doWorkItem(String id) throws Exception {
        doWorkItem(id, null);
    }

    /**
     * 작업항목을 연다.
     * @param id    작업항목(작업화면 class) id
     * @param param 작업화면에 넘길 값 (HashMap 또는 번호 등)
     */
    public abstract void doWorkItem(String id, Object param) throws Exception;
}
