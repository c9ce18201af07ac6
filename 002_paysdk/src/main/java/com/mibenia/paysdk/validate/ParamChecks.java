/*
 * Static input guards. Each check method returns its argument unchanged when it passes, so it can
 * wrap an expression inline, and throws NullPointerException or IllegalArgumentException
 * otherwise. checkAmount and isValidAmount share the inclusive bounds 0.01 to 99999999.99.
 */
package com.mibenia.paysdk.validate;

public final class ParamChecks {

    public static <T> T checkNotNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

    public static <T> T checkNotNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }
    public static double checkAmount(double amount, String message) {
        // For example, 0.01 and 99999999.99 pass, while 0.005 and 100000000.0 throw.
        if (amount < 0.01 || amount > 99999999.99) {
            throw new IllegalArgumentException(message);
        }
        return amount;
    }


    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0 || s.equals(null);
    }


    public static boolean isValidAmount(double amount) {
        return amount >= 0.01 && amount <= 99999999.99;
    }


    /**
     * Null or empty input also throws. For "abcdef" with maxLength 5, the message is please check
     * on abcdef.
     */
    public static String checkMaxLength(final String src, final int maxLength) {
        if (isEmpty(src) || src.length() > maxLength) {
            throw new IllegalArgumentException("please check on " + src);
        }
        return src;
    }


    /**
     * The argument order is maximum, then minimum. "abcd" with (10, 2) passes, while "a" with (10,
     * 2) throws.
     */
    public static String checkLengthRange(final String src, final int maxLength, final int minLength) {
        if (isEmpty(src) || src.length() > maxLength || src.length() < minLength) {
            throw new IllegalArgumentException("please check on " + src);
        }
        return src;
    }

}
