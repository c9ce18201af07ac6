package com.mibenia.paysdk.encryption;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * The content a request or reply is signed over.
 */
public class SignUtil {

    /**
     * The object's fields in ascending key order, less sign_info and empty values; a nested object
     * stands as its JSON text.
     */
    public static Map<String, String> extractParams(JSONObject json) {
        Map<String, String> params = new TreeMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = String.valueOf(json.opt(key));
            if (!"sign_info".equals(key) && value.length() > 0) {
                params.put(key, value);
            }
        }
        return params;
    }

    /**
     * "key=value" pairs joined by "&".
     */
    public static String buildSignContent(Map<String, String> params) {
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (content.length() > 0) {
                content.append('&');
            }
            content.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return content.toString();
    }
}
