package com.pelviren.rp.view;

import java.util.Locale;
import java.util.ResourceBundle;

import net.sf.jasperreports.engine.DefaultJasperReportsContext;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

/**
 * 보고서 보기 창: JasperReports 의 JasperViewer 를 그대로 쓴다.
 * 만들면 곧 보인다 (LoginFrameBase 의 시작 보고서는 만들기만 한다).
 */
public class PelvirenViewer extends JasperViewer {

	public PelvirenViewer(JasperPrint jasperPrint, boolean isExitOnClose, Locale locale, ResourceBundle resBundle) {
		super(DefaultJasperReportsContext.getInstance(), jasperPrint, isExitOnClose, locale, resBundle);
		setVisible(true);
	}
}
