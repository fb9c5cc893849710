// Stand-in for the Zego LiveRoom SDK: the answer to sendBigRoomMessage.
package com.zego.zegoliveroom.callback.im;

public interface IZegoBigRoomMessageCallback {
    void onSendBigRoomMessage(int errorCode, String roomID, String messageID);
}
