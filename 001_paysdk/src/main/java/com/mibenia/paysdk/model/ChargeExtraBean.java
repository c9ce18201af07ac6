/*
 * Holds the channel-specific request fields that come with a charge, all as plain strings and
 * grouped by blank lines into separate sets. Nothing here checks or converts them, so any field
 * may be null when read.
 */
package com.mibenia.paysdk.model;

public class ChargeExtraBean {

    public String body;
    public String inputCharset;
    /**
     * Stored as text, not a number, so it keeps whatever format it was given.
     */
    public String totalFee;
    public String subject;
    public String signType;
    public String service;
    public String sellerId;
    public String partner;
    public String outTradeNo;
    public String paymentType;

    public String wxAppId;
    public String timeStamp;
    /**
     * toString prints this field under the label noncestr, so log searches must use that spelling.
     */
    public String nonceStr;
    public String packageValue;
    public String prepayId;

    /**
     * Printed by toString under the label tn.
     */
    public String unionTn;

    public String signedOrder;

    /**
     * This set reuses names found elsewhere: amount and currency also exist on ChargeBean. The
     * copies are separate fields, and nothing here keeps them in step.
     */
    public String cashRequest;
    public String version;
    public String sign;
    public String merchant;
    public String device;
    public String tradeNum;
    public String tradeName;
    public String tradeDesc;
    public String tradeTime;
    public String amount;
    public String orderType;
    public String industryCategoryCode;
    public String currency;
    public String note;
    public String callbackUrl;
    public String notifyUrl;
    public String ip;
    public String specCardNo;
    public String specId;
    public String specName;
    public String userType;
    public String userId;
    /**
     * expireTime, tradeTime and timeStamp are all strings, so no format or time zone is enforced.
     */
    public String expireTime;

    // not included in toString()
    public String extraInfo;
    public String extraData;


    @Override
    public String toString() {
        // Prints the fields in declaration order. Labels follow the field names except noncestr
        // and tn.
        return "ChargeExtraBean{" +
                "body='" + body + '\'' +
                ", inputCharset='" + inputCharset + '\'' +
                ", totalFee='" + totalFee + '\'' +
                ", subject='" + subject + '\'' +
                ", signType='" + signType + '\'' +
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
                ", tn='" + unionTn + '\'' +
                ", signedOrder='" + signedOrder + '\'' +
                ", cashRequest='" + cashRequest + '\'' +
                ", version='" + version + '\'' +
                ", sign='" + sign + '\'' +
                ", merchant='" + merchant + '\'' +
                ", device='" + device + '\'' +
                ", tradeNum='" + tradeNum + '\'' +
                ", tradeName='" + tradeName + '\'' +
                ", tradeDesc='" + tradeDesc + '\'' +
                ", tradeTime='" + tradeTime + '\'' +
                ", amount='" + amount + '\'' +
                ", orderType='" + orderType + '\'' +
                ", industryCategoryCode='" + industryCategoryCode + '\'' +
                ", currency='" + currency + '\'' +
                ", note='" + note + '\'' +
                ", callbackUrl='" + callbackUrl + '\'' +
                ", notifyUrl='" + notifyUrl + '\'' +
                ", ip='" + ip + '\'' +
                ", specCardNo='" + specCardNo + '\'' +
                ", specId='" + specId + '\'' +
                ", specName='" + specName + '\'' +
                ", userType='" + userType + '\'' +
                ", userId='" + userId + '\'' +
                ", expireTime='" + expireTime + '\'' +
                '}';
    }
}
