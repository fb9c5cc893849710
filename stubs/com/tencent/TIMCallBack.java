// Stand-in for Tencent IM SDK (TIMCallBack): result of an IM operation without a value.
package com.tencent;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
