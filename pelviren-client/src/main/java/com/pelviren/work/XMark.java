package com.pelviren.work;

/**
 * XMark : 카운터(bjnet.server.IntCounter)가 딸린 주인 객체.
 * IntCounter 는 만들 때 자기가 속한 XMark 를 받는다.
 */
public class XMark {
}
