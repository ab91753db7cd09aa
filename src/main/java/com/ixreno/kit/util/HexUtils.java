package com.ixreno.kit.util;

import java.util.Locale;

/**
 * 16进制数据的显示、解析工具
 */

public class HexUtils {
    private static final String HEX_STRING = "0123456789ABCDEF";
    private static final char[] HEX_CHARS = HEX_STRING.toCharArray();

    /**
     * 检查字符串是否是16进制。注意空格会被自动过滤
     *
     * @param src 要检查的字符串
     * @return true表示是16进制，false表示不是16进制
     */
    public static boolean isHex(String src) {
        boolean b = false;
        src = src.toString().trim().replace(" ", "").toUpperCase(Locale.US);
        int len = src.length();

        // Only an even length of at least two passes after stripping; for example "0A 1" becomes
        // "0A1", length 3, and fails, and an empty string fails too.
        if (len > 1 && len % 2 == 0) {
            b = true;
            for (int i = 0; i < len; i++) {
                if (!HEX_STRING.contains(src.substring(i, i + 1))) {
                    b = false;
                    break;
                }
            }
        }
        return b;
    }

    /**
     * 将字符串转换为16进制字符串
     *
     * @param src 要转换的字符串
     * @return 转换后的字符串
     */
    public static String stringToHex(String src) {
        StringBuilder sb = new StringBuilder();
        // getBytes uses the platform default charset, so the resulting hex depends on it.
        byte[] bs = src.getBytes();
        for (int i = 0; i < bs.length; i++) {
            // Masking with 0xFF before the shift keeps negative bytes in range: byte -1 becomes
            // 255, shifted to 15 for 'F', whereas -1 >> 4 alone stays -1.
            sb.append(HEX_CHARS[(bs[i] & 0xFF) >> 4]);
            sb.append(HEX_CHARS[bs[i] & 0x0F]);
            sb.append(' ');
        }
        return sb.toString().trim();
    }

    /**
     * 将16进制字符串转换为字符串
     *
     * @param src 要转换的字符串
     * @return 转换后的字符串
     */
    public static String hexToString(String src) {
        src = src.toString().trim().replace(" ", "").toUpperCase(Locale.US);
        char[] cs = src.toCharArray();
        // Halving rounds down, so an odd trailing digit is ignored; the bytes are then decoded
        // with the default charset.
        byte[] buff = new byte[src.length() / 2];
        for (int i = 0; i < buff.length; i++) {
            buff[i] = (byte) (HEX_STRING.indexOf(cs[i * 2]) << 4 | HEX_STRING.indexOf(cs[i * 2 + 1]));
        }
        return new String(buff);
    }

    /**
     * 将字节转换为16进制字符串
     */

    public static String bytesToHex(byte[] bs, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(HEX_CHARS[(bs[i] & 0xFF) >> 4]);
            sb.append(HEX_CHARS[bs[i] & 0x0F]);
            sb.append(' ');
        }

        return sb.toString().trim().toUpperCase(Locale.US);
    }

    /**
     * 将字节转换为16进制字符串
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        // Null or empty input returns null, not an empty string.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Integer.toHexString drops leading zeros, so 5 gives "5" and a 0 is prepended to make
            // "05".
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * 将一个字节转换为16进制字符串
     */
    public static String byteToHex(byte b) {
        return ("" + HEX_CHARS[(b & 0xFF) >> 4] +
                HEX_CHARS[b & 0x0F] + " ").trim().toUpperCase(Locale.US);
    }

    /**
     * 将16进制字符串转换为字节
     */
    public static byte[] hexToBytes(String src) {
        src = src.trim().replace(" ", "").toUpperCase(Locale.US);
        byte[] ret = new byte[src.length() / 2];
        for (int i = 0; i < ret.length; i++) {
            // Each pair is parsed by Integer.decode as "0x" plus two digits, so "FF" gives 255,
            // which casts to byte -1; a non-hex pair throws NumberFormatException.
            ret[i] = (byte) (0xFF & Integer.decode("0x" + src.substring(i * 2, 1 + i * 2) + src.substring(1 + i * 2, 2 + i * 2)));
        }
        return ret;
    }

    //字符串转Unicode码
    public static String stringToUnicodeEscape(String str) throws Exception {
        StringBuilder unicode = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            String s = Integer.toHexString(c);
            if (c > 128) {
                unicode.append("\\u").append(String.format(Locale.US, "%04x", (int) c));
            } else {
                unicode.append("\\u00").append(s);
            }
        }
        return unicode.toString();
    }

    //Unicode转字符串
    public static String unicodeEscapeToString(String unicodeStr) {
        // Input is read in groups of six characters; any remainder beyond a multiple of six is
        // ignored, and the first two characters of each group are not checked.
        int len = unicodeStr.length() / 6;
        StringBuilder string = new StringBuilder();
        for (int i = 0; i < len; i++) {
            String temp = unicodeStr.substring(i * 6, (i + 1) * 6);
            int charCode = (Integer.valueOf(temp.substring(2, 4), 16) << 8)
                    | Integer.valueOf(temp.substring(4), 16);
            string.append(new String(Character.toChars(charCode)));
        }
        return string.toString();
    }
}
