// Stand-in for Tencent iLive live SDK (ILVLiveRoomOption): room options; every setter keeps its value and returns the option.
package com.tencent.livesdk;

import com.tencent.ilivesdk.core.ILiveRoomOption;

/**
 * Collects room-entry settings through chained setters that each store a value and return the
 * option; ILiveRoomManager reads only the inherited camera, mic, speaker and disconnect-listener
 * fields, in enterRoom and disconnect, and the other settings are just kept.
 */
public class ILVLiveRoomOption extends ILiveRoomOption {
    private boolean hwEnc;
    private boolean hwDec;
    private boolean autoFocus;
    private boolean imSupport;
    private boolean highAudioQuality;
    private int videoMode;
    private String controlRole = "";
    private boolean autoRender;
    private int videoRecvMode;

    public ILVLiveRoomOption(String hostId) {
        super(hostId);
    }

    public ILVLiveRoomOption autoCamera(boolean autoCamera) {
        this.autoCamera = autoCamera;
        return this;
    }

    public ILVLiveRoomOption cameraId(int cameraId) {
        this.cameraId = cameraId;
        return this;
    }

    public ILVLiveRoomOption autoMic(boolean autoMic) {
        this.autoMic = autoMic;
        return this;
    }

    public ILVLiveRoomOption autoSpeaker(boolean autoSpeaker) {
        this.autoSpeaker = autoSpeaker;
        return this;
    }

    public ILVLiveRoomOption enableHwEnc(boolean enable) {
        hwEnc = enable;
        return this;
    }

    public ILVLiveRoomOption enableHwDec(boolean enable) {
        hwDec = enable;
        return this;
    }

    public ILVLiveRoomOption autoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
        return this;
    }

    public ILVLiveRoomOption imsupport(boolean support) {
        imSupport = support;
        return this;
    }

    public ILVLiveRoomOption highAudioQuality(boolean high) {
        highAudioQuality = high;
        return this;
    }

    public ILVLiveRoomOption roomDisconnectListener(onRoomDisconnectListener listener) {
        roomDisconnectListener = listener;
        return this;
    }

    public ILVLiveRoomOption videoMode(int mode) {
        videoMode = mode;
        return this;
    }

    public ILVLiveRoomOption controlRole(String role) {
        controlRole = role;
        return this;
    }

    public ILVLiveRoomOption autoRender(boolean autoRender) {
        this.autoRender = autoRender;
        return this;
    }

    public ILVLiveRoomOption videoRecvMode(int mode) {
        videoRecvMode = mode;
        return this;
    }
}
