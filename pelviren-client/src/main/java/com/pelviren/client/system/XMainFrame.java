package com.pelviren.client.system;

import com.pelviren.client.XSystem;
import com.pelviren.client.gui.XFrameEditII;
import com.pelviren.client.menu.XMenuControl;
import com.pelviren.java.XMainJFrame;
import com.pelviren.work.XLet;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Constructor;
import java.util.HashMap;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * 주 화면: 메뉴 막대(XMenuControl.makeMenuBar 가 만든다)의 항목을 누르면 그 작업화면을 연다.
 * 메뉴는 왼쪽의 나무 모양으로도 볼 수 있다.
 * 보이면 XSystem.mainFrame 이 되고, 닫으면 프로그램을 끝낸다.
 */
public class XMainFrame extends XMainJFrame implements ActionListener {

  /** 도움말 메뉴 항목 id (XLinkHelp 를 쓸 수 없으면 XMenuControl 이 그 항목을 끈다). */
  public String helpMenuId = null;

  /** 나무 모양 메뉴 판. */
  private JScrollPane treeMenuPane = null;

  public XMainFrame()
  {
    super();
    this.getContentPane().setLayout(new BorderLayout());
    this.setTitle(XSystem.projectFrameTitle);

    this.addWindowListener(new WindowAdapter()
    {
      public void windowOpened(WindowEvent e) { XSystem.mainFrame = XMainFrame.this; }
      public void windowClosing(WindowEvent e) { System.exit(0); }
    });
  }

  public String getHelpMenuId()
  {
    return this.helpMenuId;
  }

  /**
   * 메뉴 항목을 누르면 그 항목 id 의 작업화면을 연다.
   */
  public void actionPerformed(ActionEvent e)
  {
    try
    {
      String id = XMenuControl.getItemId((JMenuItem) e.getSource());
      if (id.length() > 0) this.doWorkItem(id, null);
    }
    catch (Exception ex)
    {
      XLet.debugEvent(ex);
    }
  }

  /**
   * 작업화면을 연다: id 는 프로젝트 꾸러미의 클래스 이름 (XSystem.getClass).
   * param 이 map 이 아니면 그것을 받는 생성자로, 아니면 인자 없는 생성자로 만들고
   * XFrameEditII 이면 doWorkInit 에 param (없으면 빈 map) 을 넘긴다.
   */
  public void doWorkItem(String id, Object param) throws Exception
  {
    Class cls = Class.forName(XSystem.getClass(id));
    Object work = null;
    if (param != null && !(param instanceof HashMap))
    {
      Constructor[] cons = cls.getConstructors();
      for (int i = 0; i < cons.length && work == null; i++)
      {
        Class[] types = cons[i].getParameterTypes();
        if (types.length == 1 && types[0].isInstance(param)) work = cons[i].newInstance(new Object[] { param });
      }
      if (work == null) throw new NoSuchMethodException(cls.getName() + '(' + param.getClass().getName() + ')');
    }
    else
    {
      work = cls.getConstructor().newInstance();
      if (work instanceof XFrameEditII) ((XFrameEditII) work).doWorkInit(param == null ? new HashMap() : (HashMap) param);
    }

    if (work instanceof Window) ((Window) work).setVisible(true);
  }

  /**
   * 나무 모양 메뉴를 보이거나 숨긴다 (보일 때마다 지금의 메뉴 막대로 새로 만든다).
   * 항목을 두 번 누르면 그 메뉴 항목을 누른 것과 같다.
   */
  public void changeTreeMenuView() throws Exception
  {
    if (this.treeMenuPane != null)
    {
      this.getContentPane().remove(this.treeMenuPane);
      this.treeMenuPane = null;
    }
    else
    {
      JMenuBar bar = this.getJMenuBar();
      if (bar == null) return;

      DefaultMutableTreeNode root = new DefaultMutableTreeNode();
      for (int i = 0; i < bar.getMenuCount(); i++) addTreeNode(root, bar.getMenu(i));

      final JTree tree = new JTree(root);
      tree.setRootVisible(false);
      tree.addMouseListener(new MouseAdapter()
      {
        public void mouseClicked(MouseEvent e)
        {
          TreePath path = tree.getPathForLocation(e.getX(), e.getY());
          if (e.getClickCount() != 2 || path == null) return;
          JMenuItem item = (JMenuItem) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
          if (!(item instanceof JMenu) && item.isEnabled()) item.doClick();
        }
      });

      this.treeMenuPane = new JScrollPane(tree);
      this.getContentPane().add(this.treeMenuPane, BorderLayout.WEST);
    }
    this.getContentPane().validate();
    this.repaint();
  }

  /** 메뉴 항목과 그 아래 항목들을 나무 마디로 붙인다 (구분선은 건너뛴다). */
  private static void addTreeNode(DefaultMutableTreeNode parent, final JMenuItem item)
  {
    if (item == null) return;
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(item)
    {
      public String toString() { return item.getText(); }
    };
    parent.add(node);
    if (item instanceof JMenu)
    {
      JMenu menu = (JMenu) item;
      for (int i = 0; i < menu.getItemCount(); i++) addTreeNode(node, menu.getItem(i));
    }
  }
}
