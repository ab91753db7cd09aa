/*
 * Static helpers that convert between hex strings, byte arrays, byte lists and bit strings, plus a
 * sum-based checksum. Hex input is read two characters per byte with Integer.parseInt in radix 16,
 * so a non-hex character throws NumberFormatException. Byte output is masked with 0xFF and padded
 * to two digits per byte. hexToBytesWithChecksum and checksum apply the same sum-mod-255 rule: the
 * first appends the result to the array and the second only returns it.
 */
package com.qualenia.shuila.ble;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HexUtils {

    /**
     * 16进制对应byte数组，可选追加校验和
     */
    public static byte[] hexToBytesWithChecksum(String hex, boolean addChecksum) {
        // Parses through hexToByteArray, so a trailing odd character is dropped rather than
        // rejected.
        byte[] bytes = hexToByteArray(hex);
        if (addChecksum) {
            // 计算和
            byte sum = 0;

            for (int i = 0; i < bytes.length; i++) {
                sum += bytes[i];
            }
            // Each byte is widened with & 0xffff, and the total is reduced mod 255 and then to its
            // low 8 bits. Example "0102": 1 + 2 = 3, 3 % 255 = 3, so the result is {0x01, 0x02,
            // 0x03}.
            long tmp = 0;
            for (int i = 0; i < bytes.length; i++) {
                tmp += bytes[i] & 0xffff;
            }
            // Copies into an array one slot longer so the checksum goes last and the parsed array
            // is left untouched.
            byte[] bytes1 = new byte[bytes.length + 1];
            for (int i = 0; i < bytes.length; i++) {
                bytes1[i] = bytes[i];
            }
            long x = tmp % 255 & 0xff;
            bytes1[bytes.length] = (byte) x;
            return bytes1;
        } else {
            return bytes;
        }
    }

    /**
     * 16进制对应byte数组
     */
    public static byte[] hexToBytes(String hex) {
        // Needs an even length: for "abc" the loop reaches i = 2 and substring(2, 4) throws
        // StringIndexOutOfBoundsException. An empty string gives an empty array.
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < hex.length(); i += 2) {
            String s = hex.substring(i, i + 2);
            int n = Integer.parseInt(s, 16);
            b[i / 2] = (byte) n;
        }
        return b;
    }

    /**
     * Uses the same rule as hexToBytesWithChecksum but returns only the checksum byte. Example
     * [0x10, 0x20]: 0x30 % 255 = 48, giving 0x30. An empty list gives 0, and a null element throws
     * NullPointerException on unboxing.
     */
    public static Byte checksum(List<Byte> bytesList) {
        long tmp = 0;
        for (int i = 0; i < bytesList.size(); i++) {
            tmp += bytesList.get(i) & 0xffff;
        }
        byte[] bytes1 = new byte[bytesList.size() + 1];
        for (int i = 0; i < bytesList.size(); i++) {
            bytes1[i] = bytesList.get(i);
        }
        long x = tmp % 255 & 0xff;
        bytes1[bytesList.size()] = (byte) x;
        return (byte) x;
    }

    /**
     * 字符串转换成十六进制字符串
     *
     * @param str 待转换的字符串
     * @return String 十六进制字符串，字符之间无分隔
     */
    public static String stringToHex(String str) {
        // A character outside the BMP is stored as two chars, so it yields eight digits, four for
        // each half of the surrogate pair.
        StringBuffer sb = new StringBuffer();
        // 每个字符固定输出4位（UTF-16 编码单元）
        for (int i = 0; i < str.length(); i++) {

            char c = str.charAt(i);
            // Example: 'A' (0x0041) gives "0041", 'Ł' (0x0141) gives "0141" and '中' (0x4E2D)
            // gives "4e2d", with lowercase digits.
            sb.append(String.format("%04x", (int) c));
        }
        String result = sb.toString();
        return result;

    }


    /**
     * Returns a new array and leaves the input unchanged, e.g. {1, 2, 3} gives {3, 2, 1}.
     */
    public static byte[] reverseBytes(byte[] bytes) {
        byte[] abyte = new byte[bytes.length];
        for (int i = 0; i < abyte.length; i++) {
            abyte[i] = bytes[bytes.length - 1 - i];
        }
        return abyte;

    }

    /**
     * Example {0x05, (byte) 0xAB} gives "05ab"; the & 0xFF keeps a negative byte from rendering as
     * "ffffffab".
     */
    public static String bytesToHex(byte[] bytes) {
        String hex = "";
        String h = "";
        for (int i = 0; i < bytes.length; i++) {
            h = Integer.toHexString(bytes[i] & 0xFF);
            if (h.length() == 1) {
                h = "0" + h;
            }
            hex += h.toLowerCase(Locale.getDefault());
        }
        return hex;
    }

    /**
     * List version of bytesToHex, with the same two lowercase digits per element.
     */
    public static String bytesListToHex(List<Byte> bytesList) {
        String hex = "";
        String h = "";
        for (int i = 0; i < bytesList.size(); i++) {
            h = Integer.toHexString(bytesList.get(i) & 0xFF);
            if (h.length() == 1) {
                h = "0" + h;
            }
            hex += h.toLowerCase(Locale.getDefault());
        }
        return hex;
    }


    /**
     * Converts only the first num bytes. A num of 0 gives "", and a num past the array length
     * throws ArrayIndexOutOfBoundsException.
     */
    public static String bytesToHexPrefix(byte[] bytes, int num) {
        String hex = "";
        String h = "";
        for (int i = 0; i < num; i++) {
            h = Integer.toHexString(bytes[i] & 0xFF);
            if (h.length() == 1) {
                h = "0" + h;
            }
            hex += h.toLowerCase(Locale.getDefault());
        }
        return hex;
    }

    /**
     * Uppercase version limited to the first len bytes; sb.append(0) adds the character '0', so
     * 0x0a becomes "0A".
     */
    public static final String bytesToHexUpper(byte[] bytes, int len) {
        StringBuffer sb = new StringBuffer(bytes.length);
        String sTemp;
        for (int i = 0; i < len; i++) {
            sTemp = Integer.toHexString(0xFF & bytes[i]);
            if (sTemp.length() < 2) {
                sb.append(0);
            }
            sb.append(sTemp.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * hexLen rounds down, so odd-length input ignores its last character, e.g. "abc" gives {(byte)
     * 0xab}.
     */
    public static byte[] hexToByteArray(String hex) {
        byte[] ret;
        int hexLen = hex.length() / 2;
        char[] chars = hex.toCharArray();
        String[] temp = new String[hexLen];
        ret = new byte[hexLen];
        for (int i = 0, j = 0; i < hexLen; i++, j += 2) {
            temp[i] = "" + chars[j] + "" + chars[j + 1];
            ret[i] = (byte) Integer.parseInt(temp[i], 16);
        }
        return ret;
    }

    /**
     * Same parsing as hexToByteArray, boxed into a new ArrayList.
     */
    public static ArrayList<Byte> hexToByteList(String hex) {
        ArrayList<Byte> ret = null;
        int hexLen = hex.length() / 2;
        char[] chars = hex.toCharArray();
        String[] temp = new String[hexLen];
        ret = new ArrayList<>();
        for (int i = 0, j = 0; i < hexLen; i++, j += 2) {
            temp[i] = "" + chars[j] + "" + chars[j + 1];
            ret.add( (byte) Integer.parseInt(temp[i], 16) );
        }
        return ret;
    }






    /**
     * short转byte[]，低字节在前
     */
    public static byte[] shortToBytes(short s){
        //byte[]数组长度为2，短整型的长度
        byte[] b = new byte[2];
        // Writes the low byte first. Example 0x1234 gives {0x34, 0x12}; (short) -1 gives {0xff,
        // 0xff}, because the shift keeps the sign.
        for (int i = 0; i < b.length; i++) {
            // 取低8位保存到byte[i]中
            b[i] = (byte) (s & 0xff);
            // 右移8位
            s >>= 8;
        }
        return b;
    }


    /**
     * Returns null for null or odd-length input and "" for "". Each hex digit becomes exactly four
     * bits, e.g. "a3" gives "10100011".
     */
    public static String hexToBinary(String hex){
        String bString = null;
        if (hex != null && hex.length() % 2 == 0){
            bString = "";
            for (int i = 0; i < hex.length(); i++){
                // Prefixing "0000" and keeping the last four characters left-pads short results,
                // turning "1" into "0001".
                String tmp = "0000" + Integer.toBinaryString(Integer.parseInt(hex.substring(i, i + 1), 16));
                bString += tmp.substring(tmp.length() - 4);
            }
        }
        return bString;
    }
}
