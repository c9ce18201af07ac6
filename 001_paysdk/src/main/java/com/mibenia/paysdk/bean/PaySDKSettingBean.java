/*
 * Holds the SDK setup values (two signing keys, an app key, a package name and an int model) and
 * packs them into a Parcel so they can be passed between components.
 */
package com.mibenia.paysdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 设置SDK参数
 */
public class PaySDKSettingBean implements Parcelable {
    public String privateMD5Key;//md5秘钥
    public String privateRSAKey;//rsa秘钥
    public String appKey;
    public String packageName;//包名
    /**
     * Plain int, so it reads 0 until something sets it.
     */
    public int model;

    public PaySDKSettingBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: four strings, then model. A new field must
     * go at the same position in both methods.
     */
    protected PaySDKSettingBean(Parcel in) {
        privateMD5Key = in.readString();
        privateRSAKey = in.readString();
        appKey = in.readString();
        packageName = in.readString();
        model = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(privateMD5Key);
        dest.writeString(privateRSAKey);
        dest.writeString(appKey);
        dest.writeString(packageName);
        dest.writeInt(model);
    }

    public static final Creator<PaySDKSettingBean> CREATOR = new Creator<PaySDKSettingBean>() {
        @Override
        public PaySDKSettingBean createFromParcel(Parcel in) {
            return new PaySDKSettingBean(in);
        }

        @Override
        public PaySDKSettingBean[] newArray(int size) {
            return new PaySDKSettingBean[size];
        }
    };
}
