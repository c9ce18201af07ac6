// Stand-in for the vendor's Baidu wallet SDK callback.
package com.baidu.android.pay;

public interface InitCallBack {
    void onComplete(boolean isSucc);
}
