/*
 * Parcelable carrier of a host's order fields, passed to MibeNiaActivity as an intent extra. The
 * Parcel constructor has to read the fields in exactly the order writeToParcel writes them: six
 * strings, then the timestamp long. The public constructor leaves timestamp at 0 until it is
 * assigned, and UnSign treats 0 as "use the current time".
 */
package com.mibenia.paysdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The order a host built, handed to MibeNiaActivity under the extra "order".
 */
public class OrderBean implements Parcelable {

    public String orderNo;
    public String subject;
    public String body;
    public String amount;
    public String notifyUrl;
    public String phone;
    public long timestamp;

    public OrderBean(String orderNo, String subject, String body, String amount, String notifyUrl, String phone) {
        this.orderNo = orderNo;
        this.subject = subject;
        this.body = body;
        this.amount = amount;
        this.notifyUrl = notifyUrl;
        this.phone = phone;
    }

    /**
     * Mirror of writeToParcel; reordering either side shifts every field read after the change.
     */
    protected OrderBean(Parcel in) {
        orderNo = in.readString();
        subject = in.readString();
        body = in.readString();
        amount = in.readString();
        notifyUrl = in.readString();
        phone = in.readString();
        timestamp = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderNo);
        dest.writeString(subject);
        dest.writeString(body);
        dest.writeString(amount);
        dest.writeString(notifyUrl);
        dest.writeString(phone);
        dest.writeLong(timestamp);
    }

    public static final Creator<OrderBean> CREATOR = new Creator<OrderBean>() {
        @Override
        public OrderBean createFromParcel(Parcel in) {
            return new OrderBean(in);
        }

        @Override
        public OrderBean[] newArray(int size) {
            return new OrderBean[size];
        }
    };
}
