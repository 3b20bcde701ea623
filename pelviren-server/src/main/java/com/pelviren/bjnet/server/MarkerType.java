package com.pelviren.bjnet.server;

/**
 * MarkerType : IntCounter 의 공개 생성자를 비공개 생성자와 구별하기 위한 표지 형식.
 * 값은 만들지 않으며, 호출하는 쪽은 null 을 넘긴다.
 */
public interface MarkerType {
}
