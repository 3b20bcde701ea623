/*
 * Splits strings on a single separator that is restored at class load by the same XOR scheme,
 * using its own five keys.
 */
package com.pelviren.bjnet.server;

/**
 * DelimiterSplitter : 지정한 단위 기호로 분리 처리하는 클래스
 */
public final class DelimiterSplitter {
    private static String separator;

    static {
        separator = decode("");
    }

    /* XOR 키로 인코딩된 문자열을 복원 (빈 문자열은 빈 문자열) */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // The early return is needed because the do-while would otherwise index a missing
        // character.
        if (chars.length == 0) return "";
        int i = 0;
        // Keys cycle by index modulo 5, so index 6 uses the second key, 33.
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 85;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 56;
                    break;
                default:
                    key = 26;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    public static final String[] splitByDelimiter(String src) throws Exception {
        // String.split treats the separator as a regular expression and drops trailing empty
        // fields; a null src throws NullPointerException.
        return src.split(separator);
    }
}
