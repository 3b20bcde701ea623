/*
 * Mutable holder of a raw map, a label and a count.
 */
package com.pelviren.bjnet.server;

import java.util.HashMap;

public final class RequestState {
    public HashMap values = new HashMap();
    public String label = "";
    public int count = 0;
}
