package com.mibenia.paysdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the host app's settings from its manifest meta-data:
 * MIBENIA_PARTNER_ID and MIBENIA_JD_TOKEN.
 */
public class Validator {

    public static String getPartnerId(Context context) {
        return getMetaData(context, "MIBENIA_PARTNER_ID");
    }

    public static String getJdToken(Context context) {
        return getMetaData(context, "MIBENIA_JD_TOKEN");
    }

    /**
     * Null when the app has no such entry.
     */
    private static String getMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
