/*
 * Holds one charge record as public fields, with every value kept as a String, including amount
 * and the time fields, and further data nested in a ChargeExtraBean. toString lists the fields in
 * declaration order and appends extra through its own toString, so unset fields print as 'null'.
 */
package com.mibenia.paysdk.charge;

public class ChargeBean {


    public String chargeId;
    public String orderNo;
    public String merchId;
    public String channel;
    public String currency;
    public String amount;
    public String subject;
    public String body;
    public String timeExpire;
    public String timePaid;
    public String exTransNo;
    public String exCode;
    public String exMsg;
    public String createTime;

    /**
     * Null until assigned; when null, toString prints extra=null instead of a nested block.
     */
    public ChargeExtraBean extra;

    @Override
    public String toString() {
        return "ChargeBean{" +
                "chargeId='" + chargeId + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", merchId='" + merchId + '\'' +
                ", channel='" + channel + '\'' +
                ", currency='" + currency + '\'' +
                ", amount='" + amount + '\'' +
                ", subject='" + subject + '\'' +
                ", body='" + body + '\'' +
                ", timeExpire='" + timeExpire + '\'' +
                ", timePaid='" + timePaid + '\'' +
                ", exTransNo='" + exTransNo + '\'' +
                ", exCode='" + exCode + '\'' +
                ", exMsg='" + exMsg + '\'' +
                ", createTime='" + createTime + '\'' +
                ", extra=" + extra +
                '}';
    }
}
