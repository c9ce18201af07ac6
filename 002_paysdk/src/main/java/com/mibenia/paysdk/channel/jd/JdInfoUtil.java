package com.mibenia.paysdk.channel.jd;

import android.net.Uri;

/**
 * Reads what JD's callback URL tells.
 */
public class JdInfoUtil {

    /**
     * The callback URL's parameters as "key=value" pairs joined by "&", decoded, e.g.
     * "tradeNum=20170101&tradeAmount=1".
     */
    public static String getParamsKeys(String url) {
        Uri uri = Uri.parse(url);
        StringBuilder message = new StringBuilder();
        for (String key : uri.getQueryParameterNames()) {
            if (message.length() > 0) {
                message.append('&');
            }
            message.append(key).append('=').append(uri.getQueryParameter(key));
        }
        return message.toString();
    }
}
