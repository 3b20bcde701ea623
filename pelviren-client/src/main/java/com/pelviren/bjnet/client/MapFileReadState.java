package com.pelviren.bjnet.client;

import java.util.HashMap;

/**
 * MapFileReadState : 파일을 줄 단위로 읽어 map 으로 옮기는 동안의 상태 (현재 줄, 줄 번호, 채워지는 map)
 */
public final class MapFileReadState {
    public HashMap map = new HashMap();
    public String line = null;
    public int lineNo = 0;
}
