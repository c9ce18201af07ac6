// Stand-in for the vendor's WeChat SDK, a billing service that can't be had here. WeChat counts as
// not installed unless a test sets installed; what was sent can be read from lastReq.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    public static volatile boolean installed;
    public static volatile String registeredAppId;
    public static volatile PayReq lastReq;

    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            public boolean isWXAppInstalled() {
                return installed;
            }

            public boolean isWXAppSupportAPI() {
                return installed;
            }

            public boolean registerApp(String id) {
                registeredAppId = id;
                return installed;
            }

            public boolean sendReq(PayReq req) {
                lastReq = req;
                return installed;
            }
        };
    }
}
