package com.mm.michat.chat.model;

/** IM payload telling the peer of a video call that this user's camera is on ("1") or off ("0"). */
public class CallVideoCamera {
    public String type = "call_video_camera";
    public String userId;
    public String camera_status;

    public CallVideoCamera(String userId, String cameraStatus) {
        this.userId = userId;
        this.camera_status = cameraStatus;
    }
}
