package com.pelviren.client;

import com.pelviren.work.XLet;

/**
 * client 쪽 SQL 도움 (설정도구가 SQL 파일을 실행하기 전에 쓴다)
 */
public class XSql {

	/**
	 * SQL 파일의 줄들에서 바꿀 글자들을 바꾼다 (XDb.addSqlReplace 와 같은 (찾을, 바꿀) 짝 배열).
	 * @param lines : SQL 파일의 줄들
	 * @param ignoreCase : 찾을 때 대소문자를 가리지 않는가
	 * @param replaceArray : (찾을, 바꿀) 짝 배열, null 이면 바꾸지 않는다
	 * @return 바꾼 줄들 (새 배열)
	 * @throws Exception
	 */
	public static String[] getConvertSQLFile(String[] lines, boolean ignoreCase,
								String[] replaceArray) throws Exception {
		if (lines == null) return null;
		String[] result = lines.clone();
		for (int i = 0; replaceArray != null && i < result.length; i++) {
			for (int j = 0; j + 1 < replaceArray.length; j += 2)
				result[i] = XLet.replace(result[i], replaceArray[j], replaceArray[j + 1], 0, ignoreCase);
		}
		return result;
	}
}
