// Stand-in for the Zego LiveRoom SDK: the answer to endJoinLive.
package com.zego.zegoliveroom.callback;

public interface IZegoEndJoinLiveCallback {
    void onEndJoinLive(int errorCode, String roomID);
}
