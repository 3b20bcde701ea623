package com.pelviren.server.service;

import com.pelviren.server.XDb;
import com.pelviren.server.XUser;
import com.pelviren.work.XRowSet;
import com.pelviren.work.err.XWorkException;

import java.util.HashMap;

/**
 * XService : 서버 서비스의 기반 클래스.
 * XServer 가 요청마다 서비스 객체를 만들어 functionId(요청 기능)와 user(요청 사용자 세션)를 넣고
 * defaultFunctions(요청 인자 map)를 부른 뒤 close() 합니다. 하위 클래스는 defaultFunctions 에서
 * functionId 에 따라 기능을 골라 수행하고 결과 map(addReturnMap)을 돌려줍니다.
 */
public class XService {
	/** 요청 기능 아이디 */
	public String functionId = null;
	/** 요청 사용자 세션 */
	public XUser user = null;

	private XDb db = null;
	private HashMap returnMap = null;

	/** 이 서비스의 사용자 DB (처음 부를 때 열고 close() 때 닫음) */
	public XDb xdb() throws Exception {
		if (db == null) db = user.xdb();
		return db;
	}

	/**
	 * 결과 map 에 값을 넣고 결과 map 을 돌려줍니다. XRowSet 은 그 map 형식(getDataMap())으로 넣습니다.
	 * @param key 이름
	 * @param value 값
	 * @return 결과 map
	 */
	public HashMap addReturnMap(String key, Object value) {
		if (returnMap == null) returnMap = new HashMap();
		returnMap.put(key, value instanceof XRowSet ? ((XRowSet) value).getDataMap() : value);
		return returnMap;
	}

	/** 이 서비스에 없는 기능: 클래스 이름과 기능 아이디를 담은 XWorkException */
	public HashMap functionNameError() throws Exception {
		throw new XWorkException(getClass().getName() + "." + functionId);
	}

	/**
	 * 요청 기능을 수행합니다. 기반 클래스에는 기능이 없습니다 (functionNameError).
	 * @param hashMap 요청 인자
	 * @return 결과 map
	 */
	public HashMap defaultFunctions(HashMap hashMap) throws Exception {
		return functionNameError();
	}

	/** 서비스가 연 DB 를 닫습니다 */
	public void close() throws Exception {
		if (db != null) db.close();
		db = null;
	}
}
