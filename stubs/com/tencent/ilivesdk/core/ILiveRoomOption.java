// Stand-in for Tencent iLive SDK (ILiveRoomOption): how a room is entered (host, camera, mic, speaker, disconnect listener).
package com.tencent.ilivesdk.core;

public class ILiveRoomOption {
    public interface onRoomDisconnectListener {
        void onRoomDisconnect(int errorCode, String errorMsg);
    }

    protected String hostId;
    protected boolean autoCamera;
    protected int cameraId;
    protected boolean autoMic = true;
    protected boolean autoSpeaker = true;
    protected onRoomDisconnectListener roomDisconnectListener;

    public ILiveRoomOption(String hostId) {
        this.hostId = hostId;
    }
}
