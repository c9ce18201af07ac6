package com.mibenia.paysdk.config;

/**
 * The three non-final fields are process-wide and stay null until assigned.
 */
public class SdkConfig {
    public static String partnerId;
    public static String jdToken;
    public static String appKey;
    public static final String sdkVersion = "2.0.1";
    public static final String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC8YcqjoN9TQ75LwxC0cO1ywbnqRXfvtGTsC9EFh0jtBDNp/jsOvWG0nNB9z3fY9ilRU7rs/AyQt+PTuDB+ZiF+Emq+UteNw5C1RPJpj20Cpkvyf/80C6NSZrWMZjvdo1zPKo0KRz0RvCnfBry6LZZ2hEgXr2n3nDld3liMoZIDhQIDAQAB";
    /**
     * Integer mode ids; 1 and 2 are the only defined values.
     */
    public static final int MODE_TRANSPARENT = 1;
    public static final int MODE_JD_PROXY = 2;

}
