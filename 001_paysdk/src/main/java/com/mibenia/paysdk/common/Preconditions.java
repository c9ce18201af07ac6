/*
 * Argument checks that either throw or return a boolean. Each throwing check returns its input, so
 * it can wrap a value inside an assignment.
 */
package com.mibenia.paysdk.common;

/**
 * Simple static methods to be called at the start of your own methods to verify
 * correct arguments and state.
 */
public final class Preconditions {

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }


    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }


    public static double checkAmount(final double amount, String message) {
        // Both bounds are inclusive: 0.01 and 99999999.99 pass, while 0.005 or 0 throw.
        if (amount < 0.01 || amount > 99999999.99) {
            throw new IllegalArgumentException(message);
        }
        return amount;
    }

    /**
     * 检查是否为空值
     */
    public static boolean isCharEmpty(CharSequence oristr) {
        // The text "null" also counts as empty when oristr is a String, because equals compares
        // contents.
        return oristr == null || oristr.length() == 0 || oristr.equals("null");
    }

    /**
     * 交易金额范围
     */
    public static boolean isUsableAmount(double amount) {
        return amount >= 0.01 && amount <= 99999999.99;
    }

    /**
     * @param len   最大长度
     */
    public static String checkParamLength(String param, int len) {
        // isCharEmpty runs first, so a null param throws IllegalArgumentException rather than
        // NullPointerException. len is an inclusive maximum: with len 4, "abcd" passes and "abcde"
        // throws.
        if (isCharEmpty(param) || param.length() > len) {
            throw new IllegalArgumentException("please check on " + param);
        }
        return param;
    }

    public static String checkParamLength(String param, int max, int min) {
        // Both min and max are inclusive. An empty string still fails even when min is 0.
        if (isCharEmpty(param) || param.length() > max || param.length() < min) {
            throw new IllegalArgumentException("please check on " + param);
        }
        return param;
    }
}
