package com.pelviren.server;

import com.pelviren.work.XField;
import com.pelviren.work.XLet;
import com.pelviren.work.XRowSet;

/**
 * XSql : 서버의 SQL/접속 문자열 도움 함수.
 */
public class XSql {

	/**
	 * 접속 URL 의 데이터베이스 이름을 바꾼 URL 을 돌려줍니다.
	 * <ul>
	 * <li>databaseName= 속성이 있는 URL (MS SQL Server): 그 값을 바꿉니다.</li>
	 * <li>jdbc:종류://호스트[:포트][/이름][?..|;..]: 호스트 뒤의 경로를 바꿉니다.</li>
	 * <li>그 밖 (jdbc:h2:mem:이름;.. 등): 마지막 ':' 또는 '/' 뒤의 이름을 ';' 앞까지 바꿉니다.</li>
	 * </ul>
	 * @param url 접속 URL
	 * @param dbName 데이터베이스 이름 (null 또는 빈 문자열이면 url 그대로)
	 */
	public static String getConnString(String url, String dbName) throws Exception {
		if (url == null || dbName == null || dbName.length() < 1) return url;
		int pos = url.toLowerCase().indexOf(";databasename=");
		if (pos > -1) {
			int begin = pos + 14;
			int end = url.indexOf(';', begin);
			return url.substring(0, begin) + dbName + (end < 0 ? "" : url.substring(end));
		}
		int begin, end;
		int host = url.indexOf("://");
		if (host > -1) {
			int slash = url.indexOf('/', host + 3);
			end = firstOf(url, host + 3, "?;");
			if (slash < 0 || slash > end) return url.substring(0, end) + "/" + dbName + url.substring(end);
			begin = slash + 1;
			end = firstOf(url, begin, "?;");
		} else {
			end = firstOf(url, 0, ";");
			begin = Math.max(url.lastIndexOf(':', end - 1), url.lastIndexOf('/', end - 1)) + 1;
		}
		return url.substring(0, begin) + dbName + url.substring(end);
	}

	/* from 부터 marks 의 글자가 처음 나오는 위치 (없으면 길이) */
	private static int firstOf(String s, int from, String marks) {
		for (int i = from; i < s.length(); i++) {
			if (marks.indexOf(s.charAt(i)) > -1) return i;
		}
		return s.length();
	}

	/**
	 * 필드의 편집 구분(XField cls)을 편집속성 문자열에서 읽어 정합니다.
	 * @param rowSet 대상 XRowSet
	 * @param editProperty k 형식의 (필드 이름, 편집 구분) 목록 (XLet.kRead 로 읽음). null 이면 바꾸지 않음
	 */
	public static void setFieldProperty(XRowSet rowSet, String editProperty) throws Exception {
		if (editProperty == null) return;
		XField[] fields = rowSet.getFields();
		for (int i = 0; i < fields.length; i++) {
			fields[i].setCls(XLet.kRead(editProperty, fields[i].getName(), fields[i].getCls()));
		}
	}
}
