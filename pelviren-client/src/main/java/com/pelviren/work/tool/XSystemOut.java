package com.pelviren.work.tool;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/** <u>Class XSystemOut</u> - 系統輸出設定
 * <p>System.out/System.err 를 감싸는 출력: 받은 것을 그대로 원래 출력에 쓰고,
 * isFile 이면 outFile 에도 덧붙여 쓴다 (설정 도구가 진행 내용을 파일로 남기고 화면에 보여 준다).</p>
 */
public class XSystemOut extends PrintStream {

  /** 暫時輸出至螢幕（伺服器主控台訊息輸出期間設為 true）: 이 동안은 파일에 복사하지 않는다 */
  public static boolean isScrTemp;

  /** true 이면 출력을 outFile 에도 복사한다 */
  public static boolean isFile;

  /** 복사할 파일 경로 */
  private static String outFile;

  /** @param out 감쌀 원래 출력 (System.out 이나 System.err) */
  public XSystemOut(PrintStream out) {
    super(out, true);
  }

  public static void setOutFile(String file) {
    outFile = file;
  }

  /** @return 복사할 파일 경로 (정하지 않았으면 null) */
  public static String getOutFile() {
    return outFile;
  }

  @Override
  public void write(int b) {
    write(new byte[] {(byte) b}, 0, 1);
  }

  @Override
  public void write(byte[] buf, int off, int len) {
    super.write(buf, off, len);
    String file = outFile;
    if (!isFile || isScrTemp || file == null) return;
    synchronized (XSystemOut.class) {
      try (FileOutputStream fo = new FileOutputStream(file, true)) {
        fo.write(buf, off, len);
      } catch (IOException ex) {
        setError();
      }
    }
  }
}
