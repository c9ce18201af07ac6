/*
 * Converts bytes to and from text in the standard Base64 alphabet, with '=' padding and no line
 * breaks. Two lookup tables built once in the static block drive both directions: ENCODE_TABLE
 * maps a 6-bit value to its character, and DECODE_TABLE maps a character code below 128 back to
 * its value, or to -1. encode packs each 3 bytes into 4 characters and pads the tail. decode first
 * squeezes whitespace out of a char copy of the input, then reverses the packing, returning null
 * rather than throwing for malformed input.
 */
package com.mibenia.paysdk.encryption;

/*
 * BASE64编码及解码处理类
 * 
 * BASE64是基于64个可打印的ASCII字符来表示二进制数据的方法.
 * 
 * 编码时3个字节为一组,即24位,转换为4个64进制字符(每个占6位).
 * 
 * 当要编码的字节数不能被3整除时,用"="补全:多出1个字节时补两个"=",
 * 多出2个字节时补一个"=".
 * 
 */

public final class Base64 {

    private static final int ENCODE_TABLE_SIZE = 64;    //编码表大小
    private static final int DECODE_TABLE_SIZE = 128;   //解码表大小
    private static final int BITS_PER_BYTE = 8;         //一个8位数
    private static final int BITS_TWO_BYTES = 16;       //两个8位数
    private static final int BITS_PER_GROUP = 24;       //3个8位数为1组
    private static final int CHARS_PER_GROUP = 4;       //1组3个字节用4个字符表示
    /**
     * -128 is 0x80 as a byte, so b & SIGN_BIT_MASK is zero exactly when the byte is non-negative.
     */
    private static final int SIGN_BIT_MASK = -128;      //符号位掩码
    private static final char PAD_CHAR = '=';           //用于空间补位
    private static final boolean CHUNKED = false;

    /**
     * Indexed by character code, so only codes 0 to 127 can be looked up, and isBase64Char checks
     * that range first.
     */
    private static final byte[] DECODE_TABLE = new byte[DECODE_TABLE_SIZE];  //解码码表
    private static final char[] ENCODE_TABLE = new char[ENCODE_TABLE_SIZE];  //编码码表

    /**
     * Base64字符集
     */

    static {

        /* 静态初始化解码码表 */
        for (int index = 0; index < DECODE_TABLE_SIZE; index++) {
            // Every slot starts at -1, which keeps '=', whitespace and every other non-alphabet
            // character marked invalid.
            DECODE_TABLE[index] = -1;
        }
        for (int index = 'Z'; index >= 'A'; index--) {
            // Letters map to their alphabet offset: 'C' gives 2 here, 'b' gives 27 in the next
            // loop and '5' gives 57 in the digit loop.
            DECODE_TABLE[index] = (byte) (index - 'A');
        }
        for (int index = 'z'; index >= 'a'; index--) {
            DECODE_TABLE[index] = (byte) (index - 'a' + 26);
        }
        for (int index = '9'; index >= '0'; index--) {
            DECODE_TABLE[index] = (byte) (index - '0' + 52);
        }
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        /* 静态初始化编码码表0-63 */
        for (int index = 0; index <= 25; index++) {
            ENCODE_TABLE[index] = (char) ('A' + index);
        }
        for (int index = 26, j = 0; index <= 51; index++, j++) {
            ENCODE_TABLE[index] = (char) ('a' + j);
        }
        for (int index = 52, j = 0; index <= 61; index++, j++) {
            ENCODE_TABLE[index] = (char) ('0' + j);
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';

    } // static

    /*
     * 判断字符是不是空白字符
     */
    private static boolean isWhitespace(final char octect) {
        return octect == 0x20 || octect == 0xd || octect == 0xa || octect == 0x9;
    }

    /*
     * 判断字符是不是用于补全
     * 
     */
    private static boolean isPadding(final char octect) {
        return octect == PAD_CHAR;
    }

    /*
     * 判断是不是Base64编码表内的字符
     */
    private static boolean isBase64Char(final char octect) {
        // The range test must come first so that a character of 128 or above never indexes past
        // the table.
        return octect < DECODE_TABLE_SIZE && DECODE_TABLE[octect] != -1;
    }

    /*<br>
     * 
     * Base64编码 <br>
     * @param binaryData 二进制数据<br>
     * 
     * @return Base64串
     */
    public static String encode(final byte[] binaryData) {

        if (binaryData == null) {
            return null;
        }

        final int lengthDataBits = binaryData.length * BITS_PER_BYTE;

        if (lengthDataBits == 0) {
            return "";
        }

        // Example: 5 bytes are 40 bits, so fewerThan24bits is 16, numberTriplets is 1 and
        // numberQuartet is 2, giving 8 output characters.
        final int fewerThan24bits = lengthDataBits % BITS_PER_GROUP; // 字节数不满3位(用"="补全)
        final int numberTriplets = lengthDataBits / BITS_PER_GROUP;  // 包含3字节的组数（不含补全数据）
        final int numberQuartet = fewerThan24bits != 0 ? numberTriplets + 1 : numberTriplets; // 加上不包含3字节的组

        final char[] base64Data = new char[numberQuartet * CHARS_PER_GROUP];

        byte k = 0, l = 0, b1 = 0, b2 = 0, b3 = 0;
        int encodedIndex = 0, dataIndex = 0;

        // 每3个8位数分为1组,不足的补0
        // 将每组中每4个6位数对应的ASCII码的字符拼成字符串
        for (int i = 0; i < numberTriplets; i++) {//获取包含3字节的组并拼成Base64串

            b1 = binaryData[dataIndex++];
            b2 = binaryData[dataIndex++];
            b3 = binaryData[dataIndex++];

            // l holds the low 4 bits of b2 and k the low 2 bits of b1. They become the high bits
            // of the third and second characters.
            l = (byte) (b2 & 0x0f);
            k = (byte) (b1 & 0x03);

            //判断各8位数的符号位
            final byte val1 = (b1 & SIGN_BIT_MASK) == 0 ? (byte) (b1 >> 2)
                    : (byte) ((b1) >> 2 ^ 0xc0);
            // Shifting a negative byte sign-extends, so the XOR clears the copied sign bits. For
            // b2 = 0xF3 (-13), -13 >> 4 is -1, and -1 ^ 0xf0 narrows to 15, the high nibble of
            // 0xF3.
            final byte val2 = (b2 & SIGN_BIT_MASK) == 0 ? (byte) (b2 >> 4)
                    : (byte) ((b2) >> 4 ^ 0xf0);
            final byte val3 = (b3 & SIGN_BIT_MASK) == 0 ? (byte) (b3 >> 6)
                    : (byte) ((b3) >> 6 ^ 0xfc);

            // Worked example: bytes 0x4D 0x61 0x6E give the indices 19, 6|(1<<4) = 22, (1<<2)|1 =
            // 5 and 0x6E & 0x3f = 46, which is "TWFu".
            base64Data[encodedIndex++] = ENCODE_TABLE[val1];
            base64Data[encodedIndex++] = ENCODE_TABLE[val2 | (k << 4)];
            base64Data[encodedIndex++] = ENCODE_TABLE[l << 2 | val3];
            base64Data[encodedIndex++] = ENCODE_TABLE[b3 & 0x3f];
        }

        // 最后一组不足3字节用"="空位填充，分两种情况
        // 第一种：只剩1个字节的情况
        if (fewerThan24bits == BITS_PER_BYTE) {//补两个"="

            // One leftover byte yields two characters and "==". For 0x4D the indices are 19 and
            // (1<<4) = 16, so the output is "TQ==".
            b1 = binaryData[dataIndex];
            k = (byte) (b1 & 0x03);

            byte val1 = (b1 & SIGN_BIT_MASK) == 0 ? (byte) (b1 >> 2)
                    : (byte) ((b1) >> 2 ^ 0xc0);

            base64Data[encodedIndex++] = ENCODE_TABLE[val1];
            base64Data[encodedIndex++] = ENCODE_TABLE[k << 4];
            base64Data[encodedIndex++] = PAD_CHAR;
            base64Data[encodedIndex++] = PAD_CHAR;
        }// --end //补两个"="

        // 第二种：只剩2个字节的情况
        else if (fewerThan24bits == BITS_TWO_BYTES) { // 补一个"="

            // Two leftover bytes yield three characters and one '='. For 0x4D 0x61 the indices are
            // 19, 22 and (1<<2) = 4, so the output is "TWE=".
            b1 = binaryData[dataIndex];
            b2 = binaryData[dataIndex + 1];
            l = (byte) (b2 & 0x0f);
            k = (byte) (b1 & 0x03);

            byte val1 = (b1 & SIGN_BIT_MASK) == 0 ? (byte) (b1 >> 2)
                    : (byte) ((b1) >> 2 ^ 0xc0);
            byte val2 = (b2 & SIGN_BIT_MASK) == 0 ? (byte) (b2 >> 4)
                    : (byte) ((b2) >> 4 ^ 0xf0);

            base64Data[encodedIndex++] = ENCODE_TABLE[val1];
            base64Data[encodedIndex++] = ENCODE_TABLE[val2 | (k << 4)];
            base64Data[encodedIndex++] = ENCODE_TABLE[l << 2];
            base64Data[encodedIndex++] = PAD_CHAR;
        }// --end //补一个"="

        return new String(base64Data);
    }

    /*
     * 
     *  Base64解码<br>
     * 
     *  (@param base64Data)Base64串(只包含Base64进制数的ASCII码和"=")<br>
     *  @return 解码后的字节数组
     */
    public static byte[] decode(String base64Data) {

        // A null string returns null, as do all the format errors below.
        if (base64Data == null) {
            return null;
        }

        final char[] base64chars = base64Data.toCharArray();

        //去除空白字符
        final int len = stripWhitespace(base64chars);

        // After stripping, only the first len characters of the array are meaningful. A count that
        // is not a multiple of 4 is rejected with null.
        if (len % CHARS_PER_GROUP != 0) {
            return null;// should be divisible by four
        }

        final int numberQuadruple = len / CHARS_PER_GROUP;

        // An empty or all-whitespace string decodes to an empty array.
        if (numberQuadruple == 0) {
            return new byte[0];
        }

        byte d1, d2, d3, d4;
        final byte[] decodedData;// 结果数组
        char a1, a2, a3, a4;
        int idx = 0, encodedIndex = 0, i = 0;

        decodedData = new byte[numberQuadruple * 3];

        /*
         * 先解码除最后一组外的各组
         */
        for (; i < numberQuadruple - 1; i++) {

            // A '=' or any other non-alphabet character in a group before the last one rejects the
            // whole input.
            if (!isBase64Char((a1 = base64chars[idx++]))
                    || !isBase64Char((a2 = base64chars[idx++]))
                    || !isBase64Char((a3 = base64chars[idx++]))
                    || !isBase64Char((a4 = base64chars[idx++]))) {
                return null;// 非法字符串
            }

            d1 = DECODE_TABLE[a1];
            d2 = DECODE_TABLE[a2];
            d3 = DECODE_TABLE[a3];
            d4 = DECODE_TABLE[a4];

            // Reverses encode. For "TWFu" the values 19, 22, 5, 46 give 19<<2|22>>4 = 77 (0x4D),
            // 6<<4|5>>2 = 97 (0x61), and 5<<6|46 = 366, which the cast narrows to 110 (0x6E). In
            // the middle line >> binds tighter than &, so it reads as (d3 >> 2) & 0xf.
            decodedData[encodedIndex++] = (byte) (d1 << 2 | d2 >> 4);
            decodedData[encodedIndex++] = (byte) (((d2 & 0xf) << 4 | d3 >> 2 & 0xf));
            decodedData[encodedIndex++] = (byte) (d3 << 6 | d4);
        }

        /*
         * 
         * 解码最后一组(可能含"="补位)
         */
        if (!isBase64Char((a1 = base64chars[idx++])) // 1st character
                || !isBase64Char((a2 = base64chars[idx++]))) { // 2nd character
            return null;// 非法字符串
        }

        // Here i equals numberQuadruple - 1 and encodedIndex equals i * 3, which the trimmed
        // copies below rely on.
        d1 = DECODE_TABLE[a1];
        d2 = DECODE_TABLE[a2];

        a3 = base64chars[idx++]; // 3rd
        a4 = base64chars[idx++]; // 4th
        if (!isBase64Char(a3) || !isBase64Char(a4)) { // 最后两个字符含补位

            if (isPadding(a3) && isPadding(a4)) { // 末尾两个"="(可得1个字节)
                // With "==" the four bits of d2 that would belong to a second byte must be zero,
                // so "TQ==" is accepted and "TR==" returns null.
                if ((d2 & 0xf) != 0) { // last 4 bits should be zero
                    return null;
                }
                final byte[] tmp = new byte[i * 3 + 1];
                System.arraycopy(decodedData, 0, tmp, 0, i * 3);
                tmp[encodedIndex] = (byte) (d1 << 2 | d2 >> 4);
                return tmp;

            } else if (!isPadding(a3) && isPadding(a4)) { // 末尾一个"="(可得2个字节)
                d3 = DECODE_TABLE[a3];
                // With one '=' the two low bits of d3 must be zero, the same canonical-form rule
                // applied to two output bytes.
                if ((d3 & 0x3) != 0) { // last two bits should be zero
                    return null;
                }
                final byte[] tmp = new byte[i * 3 + 2];
                System.arraycopy(decodedData, 0, tmp, 0, i * 3);
                tmp[encodedIndex++] = (byte) (d1 << 2 | d2 >> 4);
                tmp[encodedIndex] = (byte) (((d2 & 0xf) << 4 | d3 >> 2 & 0xf));
                return tmp;

            } else { // is neither '=='(最后两字节补位) nor '='(最后一字节补位)
                // A '=' followed by a data character, or any other invalid pair in the last two
                // positions, returns null.
                return null;
            }
        }

        d3 = DECODE_TABLE[a3];
        d4 = DECODE_TABLE[a4];
        decodedData[encodedIndex++] = (byte) (d1 << 2 | d2 >> 4);
        decodedData[encodedIndex++] = (byte) (((d2 & 0xf) << 4 | d3 >> 2 & 0xf));
        decodedData[encodedIndex++] = (byte) (d3 << 6 | d4);
        return decodedData;
    }

    /*
     * 
     * 去掉空白字符，压缩数组<br>
     * 
     * @param base64Data Base64字符数组<br>
     * 
     * @return 新数组的长度
     */
    private static int stripWhitespace(final char base64Data[]) {

        if (base64Data == null) {
            return 0;
        }

        int i = 0;
        int j = 0;
        final int len = base64Data.length;
        char c;

        // Compacts the array in place. j never passes i, so each character is read before its slot
        // can be overwritten, and the tail beyond j keeps its old characters.
        for (i = 0; i < len; i++) {
            if (!isWhitespace((c = base64Data[i]))) {
                base64Data[j++] = c;
            }
        }
        return j;
    }

}
