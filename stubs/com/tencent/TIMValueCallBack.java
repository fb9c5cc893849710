// Stand-in for Tencent IM SDK (TIMValueCallBack): result of an IM operation with a value.
package com.tencent;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
