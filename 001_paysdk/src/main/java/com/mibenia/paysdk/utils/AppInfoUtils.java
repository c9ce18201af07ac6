package com.mibenia.paysdk.utils;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * What the SDK reads of the host app.
 */
public class AppInfoUtils {

    /**
     * The app key the host declares in its manifest meta-data as MIBENIA_APPKEY; null without one.
     */
    public static String getAppMetaData(Application application) {
        try {
            Bundle metaData = application.getPackageManager().getApplicationInfo(application.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get("MIBENIA_APPKEY");
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppPackageName(Application application) {
        return application.getPackageName();
    }
}
