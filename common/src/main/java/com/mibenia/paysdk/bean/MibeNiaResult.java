/*
 * Carries a payment outcome (code, message, channel) and can be passed between components as a
 * Parcelable. writeToParcel and the Parcel constructor handle the three strings in the same order:
 * payCode, payMessage, payChannel. Reordering only one side would shift values into the wrong
 * fields.
 */
package com.mibenia.paysdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MibeNiaResult implements Parcelable {

    public String payCode;
    public String payMessage;
    public String payChannel;

    public MibeNiaResult(String payCode, String payMessage, String payChannel) {
        this.payCode = payCode;
        this.payMessage = payMessage;
        this.payChannel = payChannel;
    }

    /**
     * Leaves payChannel null, which writeString accepts and readString returns as null.
     */
    public MibeNiaResult(String payCode, String payMessage) {
        this.payCode = payCode;
        this.payMessage = payMessage;
    }

    @Override
    public String toString() {
        return "MibeNiaResult{" +
                "payCode='" + payCode + '\'' +
                ", payMessage='" + payMessage + '\'' +
                ", payChannel='" + payChannel + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payCode);
        dest.writeString(payMessage);
        dest.writeString(payChannel);
    }

    protected MibeNiaResult(Parcel in) {
        payCode = in.readString();
        payMessage = in.readString();
        payChannel = in.readString();
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public MibeNiaResult createFromParcel(Parcel source) {
            return new MibeNiaResult(source);
        }

        @Override
        public MibeNiaResult[] newArray(int size) {
            return new MibeNiaResult[size];
        }
    };
}
