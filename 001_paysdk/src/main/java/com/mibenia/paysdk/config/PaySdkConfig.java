package com.mibenia.paysdk.config;

/**
 * Process-wide settings: the charge server's address, and the WeChat app id of the last WeChat pay.
 */
public class PaySdkConfig {
    public static String serverUrl = "https://api.paysite.example/pay-adapter/services/charge/";
    public static String wxAppId;
}
