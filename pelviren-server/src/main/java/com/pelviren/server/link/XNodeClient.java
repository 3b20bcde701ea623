package com.pelviren.server.link;

/**
 * XNodeClient : 서버 노드 연결 클라이언트의 기반 클래스. 하위 클래스가 생성자에서 연결 방식(mode)을 정합니다
 * (com.pelviren.bjnet.server.DefaultNodeClient: 1).
 */
public class XNodeClient {
	/** 연결 방식 */
	public int mode;
}
