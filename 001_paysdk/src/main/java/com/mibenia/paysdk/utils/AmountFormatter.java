package com.mibenia.paysdk.utils;

import java.math.BigDecimal;

/**
 * Amounts travel as text with two decimals, e.g. 0.1 gives "0.10".
 */
public class AmountFormatter {

    public static String format(double amount) {
        return new BigDecimal(String.valueOf(amount)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
