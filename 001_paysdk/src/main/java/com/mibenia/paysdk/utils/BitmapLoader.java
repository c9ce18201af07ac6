package com.mibenia.paysdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the SDK's images, which are shipped as class-path resources (e.g. "fql_alipay.png").
 */
public class BitmapLoader {

    /**
     * Null when no such image is packaged.
     */
    public static Bitmap load(Context context, String name) {
        InputStream in = BitmapLoader.class.getClassLoader().getResourceAsStream(name);
        if (in == null) {
            Logger.log(BitmapLoader.class, "no image " + name);
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
