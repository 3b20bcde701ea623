package com.pelviren.e3010001.client;

import com.pelviren.e3010001.client.tool.SetupFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 설정 화면(SetupFrame)의 DB 종류 콤보 상자 리스너: 고른 DB 종류에 맞게 기본 사용자를 바꾼다.
 */
public class DbTypeListener implements ActionListener {

  private final SetupFrame frame;

  public DbTypeListener(SetupFrame frame) {
    this.frame = frame;
  }

  public void actionPerformed(ActionEvent e) {
    SetupFrame.refreshDbUser(frame);
  }
}
