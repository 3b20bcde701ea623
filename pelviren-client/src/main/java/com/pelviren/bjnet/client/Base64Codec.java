package com.pelviren.bjnet.client;

import java.util.Base64;

/**
 * Base64Codec : 바이트 자료와 Base64 문자열 사이의 변환
 */
public final class Base64Codec {

    /** Base64 문자열을 바이트로 (null 은 null) */
    public static byte[] decodeBase64(String s) {
        if (s == null) return null;
        return Base64.getDecoder().decode(s.trim());
    }

    /** 바이트를 줄바꿈 없는 Base64 문자열로 (null 은 null) */
    public static String encodeBase64(byte[] bs) {
        if (bs == null) return null;
        return Base64.getEncoder().encodeToString(bs);
    }

    /**
     * 파일에서 읽은 한 줄의 Base64 자료를 바이트로.
     * 줄 끝의 CR 등 Base64 문자가 아닌 글자는 건너뛴다.
     */
    public static byte[] decodeBytes(String line) {
        if (line == null) return null;
        return Base64.getMimeDecoder().decode(line);
    }
}
