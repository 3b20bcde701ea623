package com.pelviren.e3010001.client.tool;

/**
 * 설정 도구(SetupFrame)의 시작: {@code text} 이면 글 모드(doTextMode), 아니면 창 모드(doFrameMode).
 */
public class SetupMain {

  public static void main(String[] args) throws Exception {
    if (args.length > 0 && args[0].equals("text")) SetupFrame.doTextMode();
    else SetupFrame.doFrameMode();
  }
}
