package com.pelviren.client.system;

import com.pelviren.client.XTool;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

/**
 * 시작 창: 프로그램이 뜨는 동안 화면 가운데에 제목을 보인다.
 * 로그인 화면이 뜨면 뒤로 가고, Ctrl+Delete 로 숨는다 (LoginFrameBase).
 */
public class DasamxLogo extends JWindow
{
  private static DasamxLogo self = null;

  private DasamxLogo(String title)
  {
    super();
    JLabel label = new JLabel(title, SwingConstants.CENTER);
    label.setFont(label.getFont().deriveFont(Font.BOLD, 24f));
    label.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(),
                                                       BorderFactory.createEmptyBorder(40, 60, 40, 60)));
    this.getContentPane().add(label);
    this.pack();
    this.setLocation(XTool.getScreenCenterPoint(this.getSize()));
  }

  /** 떠 있는 시작 창 (없으면 null). */
  public static DasamxLogo getSelf()
  {
    return self;
  }

  /** 시작 창을 띄운다. */
  public static void doWork(String title)
  {
    self = new DasamxLogo(title);
    self.setVisible(true);
  }
}
