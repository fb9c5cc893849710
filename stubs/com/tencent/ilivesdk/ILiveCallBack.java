// Stand-in for Tencent iLive SDK (ILiveCallBack): result of an iLive operation.
package com.tencent.ilivesdk;

public interface ILiveCallBack {
    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
