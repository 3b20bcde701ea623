package com.pelviren.bjnet.server;

import com.pelviren.bjnet.client.RemoteServerInterface;

/**
 * XServerInterface : 서버측 RMI 스텁(XServerRMI_Stub)이 구현하는 원격 인터페이스 (com.pelviren.bjnet.client.RemoteServerInterface 와 같음).
 */
public interface XServerInterface extends RemoteServerInterface {
}
