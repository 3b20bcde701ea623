package com.pelviren.server;

import com.pelviren.bjnet.server.ProjectSession;

import java.util.HashMap;

/**
 * XUser : 서버의 사용자 세션. 세션의 설정, DB, 시스템재원 처리는 ProjectSession 에 있습니다.
 * getInstance() 는 사용자 정보 없이 서버 설정만 가진 서버 자신의 세션입니다.
 */
public class XUser extends ProjectSession {
	private static XUser instance = null;

	/** 사용자 정보 없는 세션 (설정만 읽음) */
	public XUser() throws Exception {
		super();
	}

	/**
	 * 요청 인자의 사용자 정보로 만드는 세션 (ProjectSession(HashMap, boolean, boolean, boolean) 참조)
	 */
	public XUser(HashMap param, boolean isVer, boolean isWorkStk2, boolean isUpdLast) throws Exception {
		super(param, isVer, isWorkStk2, isUpdLast);
	}

	/** 서버 자신의 세션 (처음 부를 때 만듦) */
	public static synchronized XUser getInstance() throws Exception {
		if (instance == null) instance = new XUser();
		return instance;
	}
}
