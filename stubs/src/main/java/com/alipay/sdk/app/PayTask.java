// Stand-in for the vendor's Alipay SDK: a billing service that can't be had here. It pays nothing
// and answers a user cancel, unless a test's own call to answer(...) sets another result.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static String resultStatus = "6001";
    private static String memo = "用户中途取消";
    /** The last order string handed to pay, for a test to read. */
    public static volatile String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    /** Sets the answer that the following pay calls give. */
    public static void answer(String status, String message) {
        resultStatus = status;
        memo = message;
    }

    /** Answers in the vendor's result-string form: resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo) {
        lastOrderInfo = orderInfo;
        String result = "9000".equals(resultStatus) ? orderInfo + "&success=\"true\"" : "";
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
