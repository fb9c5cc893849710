// Stand-in for Tencent call SDK (ILVIncomingListener): a call is ringing for this user.
package com.tencent.callsdk;

public interface ILVIncomingListener {
    void onNewIncomingCall(int callId, int callType, ILVIncomingNotification notification);
}
