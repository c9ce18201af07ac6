package com.mibenia.paysdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class SdkInitializer {

    /**
     * Turns the SDK's debug log on for a debuggable host app only.
     */
    public static void init(Context context) {
        Logger.debugEnabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
