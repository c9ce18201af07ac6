// Stand-in for the vendor's UnionPay SDK, a billing service that can't be had here. It records the
// call; UnionPay's answer (extra "pay_result": success, fail or cancel) is delivered to the
// activity's onActivityResult by a test.
package com.unionpay;

import android.app.Activity;

public class UPPayAssistEx {

    public static volatile String lastTn;
    public static volatile String lastMode;
    public static volatile Activity lastActivity;

    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        lastActivity = activity;
        lastTn = tn;
        lastMode = mode;
        return 0;
    }
}
