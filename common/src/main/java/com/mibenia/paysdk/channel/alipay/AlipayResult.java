/*
 * Splits the answer on semicolons and keeps the braced values of resultStatus and memo. Other
 * parts are ignored, and a null answer leaves both null.
 */
package com.mibenia.paysdk.channel.alipay;

/**
 * Decodes the string Alipay's PayTask answers: resultStatus={9000};memo={...};result={...}.
 */
public class AlipayResult {

    private String resultStatus;
    private String memo;

    public AlipayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            }
        }
    }

    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        // Takes the text between key={ and the part's last }, e.g. resultStatus={9000} gives 9000.
        return part.substring(part.indexOf(prefix) + prefix.length(), part.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}
