/*
 * Plain holder for one charge: order, merchant and channel identifiers, amount and currency as
 * text, timestamps, any external code and message, and a nested ChargeExtraBean.
 */
package com.mibenia.paysdk.model;

public class ChargeBean {

    public String chargeId;
    public String orderNo;
    public String merchId;
    public String channel;
    public String currency;
    /**
     * Kept as a String, so nothing is rounded or parsed here; callers convert it when they need a
     * number.
     */
    public String amount;
    public String subject;
    public String body;
    public String timeExpire;
    public String timePaid;
    public String exTransNo;
    public String exCode;
    public String exMsg;
    public String createTime;
    /** The server's word on a charge whose channel can't start, e.g. for fq_pay_wap. */
    public String message;
    /**
     * May be null; toString then prints extra=null.
     */
    public ChargeExtraBean extra;

    @Override
    public String toString() {
        // Prints every field except message, in declaration order.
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
