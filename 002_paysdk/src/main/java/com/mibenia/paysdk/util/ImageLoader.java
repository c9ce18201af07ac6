package com.mibenia.paysdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the SDK's images, which are shipped as class-path resources (e.g. "fql_alipay.png").
 */
public class ImageLoader {

    /**
     * Null when no such image is packaged.
     */
    public static Bitmap loadBitmap(Context context, String name) {
        InputStream in = ImageLoader.class.getClassLoader().getResourceAsStream(name);
        if (in == null) {
            Logger.log(ImageLoader.class, "no image " + name);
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
