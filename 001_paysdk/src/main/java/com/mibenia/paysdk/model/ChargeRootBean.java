/*
 * Top-level envelope of a charge reply: charset and signing details, result and error codes with
 * their texts, a live-mode flag, and the charge itself.
 */
package com.mibenia.paysdk.model;

public class ChargeRootBean {

    public String charset;
    public String signInfo;
    public String appId;
    public String signType;
    public String serviceVersion;
    public String retCode;
    public String exCode;
    public String retInfo;
    public String exMsg;
    /**
     * Primitive, so it reads false when never set.
     */
    public boolean liveMode;
    public ChargeBean charge;

    @Override
    public String toString() {
        // serviceVersion prints under the label sVersion, and a null charge prints as charge=null.
        return "ChargeRootBean{" +
                "charset='" + charset + '\'' +
                ", signInfo='" + signInfo + '\'' +
                ", appId='" + appId + '\'' +
                ", signType='" + signType + '\'' +
                ", sVersion='" + serviceVersion + '\'' +
                ", retCode='" +retCode + '\'' +
                ", exCode='" + exCode + '\'' +
                ", retInfo='" + retInfo + '\'' +
                ", exMsg='" + exMsg + '\'' +
                ", liveMode=" + liveMode +
                ", charge=" + charge +
                '}';
    }
}
