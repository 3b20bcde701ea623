package com.pelviren.bjnet.server;

import com.pelviren.bjnet.client.RemoteServerInterface;

/**
 * XServerRemote : RMI 서버(XServerRMI)가 구현하는 원격 인터페이스 (com.pelviren.bjnet.client.RemoteServerInterface 와 같음).
 */
public interface XServerRemote extends RemoteServerInterface {
}
