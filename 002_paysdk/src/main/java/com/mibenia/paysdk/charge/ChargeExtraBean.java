/*
 * Flat holder for optional string parameters that come with a charge, kept as public fields with
 * no logic beyond toString. Every field starts as null and prints as 'null' until assigned. The
 * owning ChargeBean embeds this output inside its own toString.
 */
package com.mibenia.paysdk.charge;

public class ChargeExtraBean {

    public String sign;
    public String body;
    public String inputCharset;
    public String totalFee;
    public String subject;
    public String signType;
    public String notifyUrl;
    public String service;
    public String sellerId;
    public String partner;
    public String outTradeNo;
    public String paymentType;
    public String wxAppId;
    public String timeStamp;
    /**
     * Stored as nonceStr but labelled noncestr in toString, so searching logs for the field name
     * alone will not find it.
     */
    public String nonceStr;
    public String packageValue;
    public String prepayId;
    public String tn;
    public String signedOrder;
    public String successCallbackUrl;
    public String failCallbackUrl;
    public String tradeName;
    public String tradeDescription;
    public String tradeNum;
    public String tradeTime;
    public String tradeAmount;
    public String merchantRemark;
    public String merchantNum;
    public String merchantSign;
    public String version;
    public String currency;
    /**
     * The one field with no entry in toString, so its value never appears in this object's output
     * or in an enclosing ChargeBean's output.
     */
    public String extraInfo;

    @Override
    public String toString() {
        // Builds a single line of the form ChargeExtraBean{name='value', ...}, with string values
        // wrapped in single quotes that are not escaped.
        return "ChargeExtraBean{" +
                "sign='" + sign + '\'' +
                ", body='" + body + '\'' +
                ", inputCharset='" + inputCharset + '\'' +
                ", totalFee='" + totalFee + '\'' +
                ", subject='" + subject + '\'' +
                ", signType='" + signType + '\'' +
                ", notifyUrl='" + notifyUrl + '\'' +
                ", service='" + service + '\'' +
                ", sellerId='" + sellerId + '\'' +
                ", partner='" + partner + '\'' +
                ", outTradeNo='" + outTradeNo + '\'' +
                ", paymentType='" + paymentType + '\'' +
                ", wxAppId='" + wxAppId + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", noncestr='" + nonceStr + '\'' +
                ", packageValue='" + packageValue + '\'' +
                ", prepayId='" + prepayId + '\'' +
                ", tn='" + tn + '\'' +
                ", signedOrder='" + signedOrder + '\'' +
                ", successCallbackUrl='" + successCallbackUrl + '\'' +
                ", failCallbackUrl='" + failCallbackUrl + '\'' +
                ", tradeName='" + tradeName + '\'' +
                ", tradeDescription='" + tradeDescription + '\'' +
                ", tradeNum='" + tradeNum + '\'' +
                ", tradeTime='" + tradeTime + '\'' +
                ", tradeAmount='" + tradeAmount + '\'' +
                ", merchantRemark='" + merchantRemark + '\'' +
                ", merchantNum='" + merchantNum + '\'' +
                ", merchantSign='" + merchantSign + '\'' +
                ", version='" + version + '\'' +
                ", currency='" + currency + '\'' +
                '}';
    }
}
