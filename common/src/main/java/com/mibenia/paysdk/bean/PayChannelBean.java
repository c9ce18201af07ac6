/*
 * Holds one channel of the list and carries it in a Parcel. The array constructor takes code, name
 * and icon from indexes 0, 1 and 2, with a flag that defaults to 0.
 */
package com.mibenia.paysdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One pay channel of the list, made from a channel array {code, label, icon file}. flag 1 or 2
 * shows the matching badge.
 */
public class PayChannelBean implements Parcelable {

    public String code;
    public String name;
    public String icon;
    public int flag;

    public PayChannelBean(String[] channel) {
        this(channel, 0);
    }

    /**
     * The array needs at least three entries; a shorter one throws ArrayIndexOutOfBoundsException.
     */
    public PayChannelBean(String[] channel, int flag) {
        this.code = channel[0];
        this.name = channel[1];
        this.icon = channel[2];
        this.flag = flag;
    }

    /**
     * Reads the fields in the order writeToParcel writes them, three strings and then the int, so
     * the two must change together.
     */
    protected PayChannelBean(Parcel in) {
        code = in.readString();
        name = in.readString();
        icon = in.readString();
        flag = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeInt(flag);
    }

    public static final Creator<PayChannelBean> CREATOR = new Creator<PayChannelBean>() {
        @Override
        public PayChannelBean createFromParcel(Parcel in) {
            return new PayChannelBean(in);
        }

        @Override
        public PayChannelBean[] newArray(int size) {
            return new PayChannelBean[size];
        }
    };
}
