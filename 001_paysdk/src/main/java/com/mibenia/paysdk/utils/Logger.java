package com.mibenia.paysdk.utils;

import android.util.Log;

/**
 * The SDK's log. debug lines are written only for a debuggable host app (see SdkInitializer).
 */
public class Logger {

    private static final String TAG = "MibeNia";

    static volatile boolean debugEnabled;

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void log(Class cls, String message) {
        Log.i(TAG, cls.getSimpleName() + ": " + message);
    }

    public static void debug(Class cls, String message) {
        if (debugEnabled) {
            Log.d(TAG, cls.getSimpleName() + ": " + message);
        }
    }
}
