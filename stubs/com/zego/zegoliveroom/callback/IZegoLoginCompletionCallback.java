// Stand-in for the Zego LiveRoom SDK: the answer to loginRoom.
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoStreamInfo;

public interface IZegoLoginCompletionCallback {
    /** errorCode 0 = logged in; streams are those already in the room. */
    void onLoginCompletion(int errorCode, ZegoStreamInfo[] streams);
}
