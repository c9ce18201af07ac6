/*
 * Static helpers that convert between byte arrays and hexadecimal text, pack bytes into int, long
 * and double values, and build zero-padded random digit strings. The helpers are independent of
 * each other, except that longToBytes and longToFixedBytes turn a long into hex text and then rely
 * on hexToBytes to split it into bytes.
 */
package com.mibenia.paysdk.encryption;

//用于二进制数组与文本之间互相转换的工具类

public class HexUtil {

    /**
     * Prints a line break before every eighth byte, including one before the first, then each byte
     * as 0x plus two lowercase digits. The & 0xf discards the bits that >> 4 copies from a
     * negative byte's sign.
     */
    public static void printHex(byte[] bytes) {
        char[] hex = {
                '0',
                '1',
                '2',
                '3',
                '4',
                '5',
                '6',
                '7',
                '8',
                '9',
                'a',
                'b',
                'c',
                'd',
                'e',
                'f'};

        for (int i = 0; i < bytes.length; i++) {
            if (i % 8 == 0)
                System.out.println("");
            System.out.print("0x" + hex[bytes[i] >> 4 & 0xf] + hex[bytes[i] & 0xf] + "; ");
        }
    }

    /**
     * Two uppercase digits per byte, e.g. {0x0A, (byte) 0xFF} gives "0AFF".
     */
    public static String bytesToHexUpper(byte[] bytes) {

        char[] hex = {
                '0',
                '1',
                '2',
                '3',
                '4',
                '5',
                '6',
                '7',
                '8',
                '9',
                'A',
                'B',
                'C',
                'D',
                'E',
                'F'};

        StringBuffer buff = new StringBuffer();

        for (int i = 0; i < bytes.length; i++) {
            buff.append("" + hex[bytes[i] >> 4 & 0xf] + hex[bytes[i] & 0xf]);
        }

        return buff.toString();

    }

    /**
     * Encodes only the first len bytes, and a len beyond the array length throws
     * ArrayIndexOutOfBoundsException. A negative byte is lifted into 0-255 by adding 256, e.g. -1
     * becomes 255, "ff", then "FF". Values below 16 get an explicit '0' because Integer.toString
     * drops leading zeros.
     */
    public static String bytesToHexLength(byte[] bytes, int len) {

        StringBuffer result = new StringBuffer(len * 2);
        for (int index = 0; index < len; index++) {
            int ch = bytes[index];
            while (ch < 0) {
                ch += 256;
            }

            if (ch < 16) result.append('0');
            result.append(Integer.toString(ch, 16));

        }
        return result.toString().toUpperCase();
    }

    public static String bytesToHex(byte[] bytes) {

        int len = bytes.length;
        StringBuffer result = new StringBuffer(len * 2);
        for (int index = 0; index < len; index++) {
            int ch = bytes[index];
            while (ch < 0) {
                ch += 256;
            }

            if (ch < 16) result.append('0');
            result.append(Integer.toString(ch, 16));

        }
        return result.toString().toUpperCase();

    }

    /**
     * Produces big-endian bytes with no leading zero bytes. 0x1234 gives {0x12, 0x34}. 0x123
     * becomes "0123" and {0x01, 0x23}. 0 gives {0x00}. A negative long gives 8 bytes from its 16
     * two's-complement digits.
     */
    public static byte[] longToBytes(long iSource) {

        StringBuffer hexicom = new StringBuffer(Long.toHexString(iSource));

        if (hexicom.length() % 2 == 1) {
            return hexToBytes("0" + hexicom.toString());
        } else {
            return hexToBytes(hexicom.toString());
        }

    }

    /**
     * Reads src[0..3] as a big-endian int, e.g. {0, 0, 1, 2} gives 258. A first byte of 0x80 or
     * more wraps to a negative result, and fewer than 4 bytes throw.
     */
    public static int bytesToInt(byte[] src) {

        int temp = 0;
        for (int i = 0; i < 3; i++) {
            if (src[i] >= 0) {
                temp += src[i];
            } else {
                temp += (256 + src[i]);
            }
            temp = temp * 256;
        }
        if (src[3] >= 0) {
            temp += src[3];
        } else {
            temp += (256 + src[3]);
        }
        return temp;
    }

    public static long bytesToLong(byte[] b) {
        long s = 0;

        for (int i = 0; i < b.length; i++) {
            // The last byte is the least significant: {0x01, 0x00} gives 256.
            s += (long) (b[b.length - i - 1] & 0xFF) << (8 * i);
        }

        return s;
    }

    public static long bytesToLongRange(byte[] b, int start, int len) {

        long s = 0;

        for (int i = 0; i < len; i++) {
            s += (long) (b[start + len - i - 1] & 0xFF) << (8 * i);
        }
        return s;
    }

    public static double bytesToDouble(byte[] arr) {
        long value = 0;
        new Double(0.0);

        // Little-endian, with arr[0] as the lowest byte. arr[7] is not masked, but << 56 shifts
        // its sign-extended bits past bit 63, so they vanish.
        long part0 = ((long) arr[0] & 0xff);
        long part1 = ((long) arr[1] & 0xff) << 8;
        long part2 = ((long) arr[2] & 0xff) << 16;
        long part3 = ((long) arr[3] & 0xff) << 24;
        long part4 = ((long) arr[4] & 0xff) << 32;
        long part5 = ((long) arr[5] & 0xff) << 40;
        long part6 = ((long) arr[6] & 0xff) << 48;

        // 小端序：第1个字节为最低位
        value = part0 | part1 | part2 | part3 | part4 | part5 | part6 | ((long) arr[7]) << 56;

        return Double.longBitsToDouble(value);
    }

    //用16进制字串转换为字节数组

    public static final byte[] hexToBytes(String hexString) {
        // Each character is parsed on its own, so a non-hex character throws NumberFormatException
        // and an odd length makes hex[i + 1] run past the end.
        int[] hex = new int[hexString.length()];
        byte[] result = new byte[hexString.length() / 2];
        for (int i = 0; i < hexString.length(); i++) {
            hex[i] = Integer.parseInt(String.valueOf(hexString.charAt(i)), 16);
        }

        for (int i = 0, j = 0; i < hexString.length(); i += 2, j++) {
            result[j] = (byte) (hex[i] * 16 + hex[i + 1]);
        }
        return result;
    }

    //随机生成指定位数的10进制或16进制数字串

    public static String randomDigits(int length, int digit) {
        // maxValue is 10^length, so value lies in [0, 10^length). For length 3, a value of 42
        // gives "042" with digit 10 and "02a" otherwise. A length of 19 or more exceeds the long
        // range, and parseLong throws NumberFormatException.
        StringBuffer tmp = new StringBuffer("1");
        for (int i = 0; i < length; i++) {
            tmp.append("0");
        }

        long maxValue = Long.parseLong(tmp.toString());
        long value = (long) (Math.random() * maxValue);
        if (digit == 10)
            return padNumber(value, length);
        else
            return padString(Long.toHexString(value), length);
    }

    public static final String padNumber(long number, int length) {
        String tmp = String.valueOf(number);
        // When the number is already longer, nLength is negative, the loop does not run and
        // nothing is cut.
        int nLength = length - tmp.length();
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; i < nLength; i++) {
            sb.append("0");
        }
        sb.append(tmp);
        return sb.toString();
    }

    public static final String padString(String hexString, int length) {
        int nLength = length - hexString.length();
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; i < nLength; i++) {
            sb.append("0");
        }
        sb.append(hexString);
        return sb.toString();
    }

    public static byte[] parseHex(String hex) throws IllegalArgumentException {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException();
        }
        char[] arr = hex.toCharArray();
        byte[] b = new byte[hex.length() / 2];
        // i advances twice per pass, once inside the body and once in the header, so each pass
        // consumes one digit pair and values 128-255 come out as negative bytes.
        for (int i = 0, j = 0, l = hex.length(); i < l; i++, j++) {
            String swap = "" + arr[i++] + arr[i];
            int byteint = Integer.parseInt(swap, 16) & 0xFF;
            b[j] = new Integer(byteint).byteValue();
        }
        return b;
    }

    public static String decimalToHex(String str) {
        int temp = Integer.parseInt(str);
        // "255" gives "ff". A negative number gives its 32-bit two's-complement form, e.g. -1
        // gives "ffffffff".
        return Integer.toHexString(temp);
    }

    public static byte[] longToFixedBytes(long iSource, int byteCount) {
        StringBuffer hexicom = new StringBuffer(Long.toHexString(iSource));
        StringBuffer bytebuf = new StringBuffer();
        if (hexicom.length() % 2 == 1) {
            bytebuf.append("0" + hexicom.toString());
        } else {
            bytebuf.append(hexicom.toString());
        }

        // Pads on the left with zero bytes up to byteCount but never truncates: 0x1234 with
        // byteCount 4 gives {0, 0, 0x12, 0x34}.
        while (bytebuf.length() < byteCount * 2) {
            bytebuf.insert(0, "00");
        }

        return hexToBytes(bytebuf.toString());

    }
}
