/*
 * XNodeClient whose constructor only sets the inherited mode field to 1.
 */
package com.pelviren.bjnet.server;

import com.pelviren.server.link.XNodeClient;

public final class DefaultNodeClient extends XNodeClient {
    /**
     * 생성자 : mode=1
     */
    public DefaultNodeClient() throws Exception {
        super();
        super.mode = 1;
    }
}
