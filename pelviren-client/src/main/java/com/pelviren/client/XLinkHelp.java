package com.pelviren.client;

import java.awt.Desktop;
import java.awt.GraphicsEnvironment;

/**
 * 연결 도움말: 도움말 문서를 이 컴퓨터의 웹 브라우저로 연다.
 */
public class XLinkHelp {

	/**
	 * 연결 도움말을 쓸 수 있는가? (화면이 있고 이 컴퓨터가 브라우저로 문서를 열 수 있을 때)
	 */
	public static boolean isLinkHelp() {
		return !GraphicsEnvironment.isHeadless()
			&& Desktop.isDesktopSupported()
			&& Desktop.getDesktop().isSupported(Desktop.Action.BROWSE);
	}
}
