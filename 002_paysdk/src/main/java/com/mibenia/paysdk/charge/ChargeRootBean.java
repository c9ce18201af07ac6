/*
 * Top-level envelope around a charge: charset and signing fields, the status pairs retCode/retInfo
 * and exCode/exMsg, a liveMode flag and the nested ChargeBean. toString delegates to ChargeBean,
 * which prints its ChargeExtraBean, so the whole tree comes out as one line.
 */
package com.mibenia.paysdk.charge;

public class ChargeRootBean {

    public String charset;

    public String signInfo;

    public String appId;

    public String signType;

    public String sVersion;

    public String retCode;

    public String exCode;

    public String retInfo;

    public String exMsg;

    /**
     * A primitive, so it reads false until set, while each String field reads null.
     */
    public boolean liveMode;

    public ChargeBean charge;

    @Override
    public String toString() {
        return "ChargeRootBean{" +
                "charset='" + charset + '\'' +
                ", signInfo='" + signInfo + '\'' +
                ", appId='" + appId + '\'' +
                ", signType='" + signType + '\'' +
                ", sVersion='" + sVersion + '\'' +
                ", retCode='" + retCode + '\'' +
                ", exCode='" + exCode + '\'' +
                ", retInfo='" + retInfo + '\'' +
                ", exMsg='" + exMsg + '\'' +
                ", liveMode=" + liveMode +
                ", charge=" + charge +
                '}';
    }
}
