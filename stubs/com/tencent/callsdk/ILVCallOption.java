// Stand-in for Tencent call SDK (ILVCallOption): how a call is placed or answered; setters keep values and return the option.
package com.tencent.callsdk;

import com.tencent.ilivesdk.core.ILiveRoomOption;

public class ILVCallOption extends ILiveRoomOption {
    private int callType = ILVCallConstants.CALL_TYPE_VIDEO;
    private String customParam = "";
    private String callTips = "";
    private int roomId;

    public ILVCallOption(String hostId) {
        super(hostId);
    }

    public ILVCallOption callType(int callType) {
        this.callType = callType;
        return this;
    }

    public ILVCallOption customParam(String customParam) {
        this.customParam = customParam;
        return this;
    }

    public ILVCallOption setCallTips(String callTips) {
        this.callTips = callTips;
        return this;
    }

    /** The room the call runs in (0: the SDK picks one). */
    public ILVCallOption setRoomId(int roomId) {
        this.roomId = roomId;
        return this;
    }

    int getCallType() {
        return callType;
    }

    String getCustomParam() {
        return customParam;
    }

    String getCallTips() {
        return callTips;
    }

    int getRoomId() {
        return roomId;
    }
}
