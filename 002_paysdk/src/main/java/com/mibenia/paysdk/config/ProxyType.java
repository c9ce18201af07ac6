/*
 * String tags naming the two proxy kinds, transparent and jd_proxy.
 */
package com.mibenia.paysdk.config;

public class ProxyType {
    public static final String transparentProxyType = "transparent";
    public static final String jdProxyType = "jd_proxy";

}
