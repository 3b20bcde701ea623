/*
 * Converts bytes to hex text and back, two digits per byte, writing uppercase and reading either
 * case; null input gives null.
 */
package com.pelviren.bjnet.client;

/**
 * BasexCodec : 바이트 자료와 16진수(Basex) 문자열 사이의 변환.
 * 한 바이트를 대문자 16진수 두 글자로 적는다 (읽을 때는 소문자도 받는다).
 */
public final class BasexCodec {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    public static String encodeBasex(byte[] bs) {
        if (bs == null) return null;
        char[] out = new char[bs.length * 2];
        for (int i = 0; i < bs.length; i++) {
            // The mask matters because bytes are signed: -1 shifted right stays -1, and masking
            // gives 15, so 'F'.
            out[i * 2] = DIGITS[(bs[i] >> 4) & 0xF];
            out[i * 2 + 1] = DIGITS[bs[i] & 0xF];
        }
        return new String(out);
    }

    public static byte[] decodeBasex(String s) {
        if (s == null) return null;
        s = s.trim();
        // Each byte needs two digits, so "ABC" is rejected before any decoding.
        if (s.length() % 2 != 0) throw new IllegalArgumentException("odd length: " + s.length());
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(s.charAt(i * 2), 16);
            int lo = Character.digit(s.charAt(i * 2 + 1), 16);
            // Character.digit returns -1 for a non-hex character; the index counts from the
            // trimmed text.
            if (hi < 0 || lo < 0) throw new IllegalArgumentException("not a hex digit at " + (i * 2));
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }
}
