/*
 * Carries a server reply's result code, result text and a free-form data object, and can be passed
 * between Android components as a Parcelable. Only the two strings go into a Parcel; data does
 * not.
 */
package com.mibenia.paysdk.app;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseBean implements Parcelable {

    public String retCode;
    public String retInfo;
    public Object data;

    public BaseBean() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, so swapping them would mix up
     * code and text. data is never read, so a copy rebuilt from a Parcel has data null.
     */
    protected BaseBean(Parcel in) {
        retCode = in.readString();
        retInfo = in.readString();
    }

    @Override
    public String toString() {
        return "BaseBean{" +
                "retCode='" + retCode + '\'' +
                ", retInfo='" + retInfo + '\'' +
                ", data=" + data +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(retCode);
        dest.writeString(retInfo);
    }

    public static final Creator<BaseBean> CREATOR = new Creator<BaseBean>() {
        @Override
        public BaseBean createFromParcel(Parcel in) {
            return new BaseBean(in);
        }

        @Override
        public BaseBean[] newArray(int size) {
            return new BaseBean[size];
        }
    };
}
