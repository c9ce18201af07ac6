// Stand-in for the vendor's Baidu wallet SDK callback.
package com.baidu.android.pay;

public interface PayCallBack {
    void onPayResult(int statusCode, String payDesc);

    boolean isHideLoadingDialog();
}
