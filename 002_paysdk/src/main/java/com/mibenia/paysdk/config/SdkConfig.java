package com.mibenia.paysdk.config;

/**
 * The non-final fields are process-wide settings; partnerId, jdToken and appKey stay null until
 * assigned, serverUrl and publicKey hold the charge server's address and key.
 */
public class SdkConfig {
    public static String partnerId;
    public static String jdToken;
    public static String appKey;
    public static final String sdkVersion = "2.0.1";
    public static String serverUrl = "https://api.paysite.example/pay-adapter/services/charge/";
    public static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC8YcqjoN9TQ75LwxC0cO1ywbnqRXfvtGTsC9EFh0jtBDNp/jsOvWG0nNB9z3fY9ilRU7rs/AyQt+PTuDB+ZiF+Emq+UteNw5C1RPJpj20Cpkvyf/80C6NSZrWMZjvdo1zPKo0KRz0RvCnfBry6LZZ2hEgXr2n3nDld3liMoZIDhQIDAQAB";
    /**
     * Integer mode ids; 1 and 2 are the only defined values.
     */
    public static final int MODE_TRANSPARENT = 1;
    public static final int MODE_JD_PROXY = 2;

}
