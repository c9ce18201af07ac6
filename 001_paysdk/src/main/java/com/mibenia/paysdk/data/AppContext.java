package com.mibenia.paysdk.data;

/**
 * The SDK's process-wide context that the cashier's presenter is given.
 */
public class AppContext {

    private static final AppContext instance = new AppContext();

    private AppContext() {
    }

    public static AppContext getInstance() {
        return instance;
    }
}
