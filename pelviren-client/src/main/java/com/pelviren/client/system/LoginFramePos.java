package com.pelviren.client.system;

import com.pelviren.java.XMainJFrame;

/**
 * 로그인 화면 (LoginFrameBase 의 기본 그림과 배치를 쓴다).
 */
public class LoginFramePos extends LoginFrameBase
{
  /** 흐름 표지: 0 이 보통 흐름이다 (XEText 가 읽는다). */
  public static int flowFlag = 0;

  public LoginFramePos() throws Exception
  {
    super();
  }

  /**
   * 작업화면은 로그인 화면을 띄운 주 화면이 연다.
   */
  public void doWorkItem(String id, Object param) throws Exception
  {
    ((XMainJFrame) parentFrame).doWorkItem(id, param);
  }
}
