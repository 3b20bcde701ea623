package com.pelviren.client.system;

import com.pelviren.client.XLookFeel;
import com.pelviren.client.XSystem;
import com.pelviren.work.XLet;

import java.io.FileInputStream;

/**
 * 클라이언트 시작: 설정을 읽고, 시작 창을 띄우고, 주 화면을 만든 뒤 로그인 화면을 보인다.
 * <pre>
 * java -cp ... com.pelviren.client.system.XClientMain [설정파일]
 * </pre>
 * 시작하다 난 예외는 XLet.debugEvent 로 알리고 프로그램을 끝낸다 (종료 코드 1).
 */
public class XClientMain
{
  public static void main(String[] args)
  {
    try
    {
      start(args);
    }
    catch (Exception ex)
    {
      XLet.debugEvent(ex, 1);
    }
  }

  /**
   * @param args [설정파일] : XSystem.config 로 읽는다 (이름=값 줄)
   */
  public static void start(String[] args) throws Exception
  {
    if (args.length > 0) XSystem.config.load(new FileInputStream(args[0]), "");
    XLookFeel.doSystemUIStyle();

    DasamxLogo.doWork(XSystem.projectFrameTitle);

    XMainFrame mainFrame = new XMainFrame();
    LoginFrameBase.doWork(mainFrame, new LoginFramePos());
  }
}
