package com.pelviren.work;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Properties;

/**
 * XConfig : 설정 변수 모음 (이름=값).
 * 설정파일은 java.util.Properties 의 줄 형식(이름=값)으로 읽으며, 같은 이름을 다시 읽으면 나중 값이 남습니다.
 */
public class XConfig extends Properties {
	private static final long serialVersionUID = 1L;

	/**
	 * 설정파일 스트림을 읽어 더합니다. 스트림은 읽은 뒤 닫습니다.
	 * @param in 설정파일 스트림
	 * @param enc 문자셋 이름 (비어 있으면 플랫폼 기본 문자셋)
	 */
	public void load(InputStream in, String enc) throws Exception {
		try {
			load(new InputStreamReader(in, enc.length() > 0 ? enc : Charset.defaultCharset().name()));
		} finally {
			in.close();
		}
	}

	/**
	 * 설정 변수를 기본값과 함께 설정합니다. 값이 없으면(null 또는 빈 문자열) 기본값을 둡니다.
	 * @param name 변수 이름
	 * @param value 값
	 * @param def 기본값
	 */
	public void put(String name, String value, String def) {
		put(name, (value == null || value.length() < 1) ? def : value);
	}

	/**
	 * 설정 변수 값을 돌려줍니다.
	 * @param name 변수 이름
	 * @param def 변수가 없을 때 돌려줄 값
	 * @return 값
	 */
	public String getString(String name, String def) {
		return getProperty(name, def);
	}
}
