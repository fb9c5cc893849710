// Stand-in for Tencent call SDK (ILVIncomingNotification): who calls, how, and the caller's custom parameter.
package com.tencent.callsdk;

import java.io.Serializable;

public class ILVIncomingNotification implements Serializable {
    private final String sponsorId;
    private final int callType;
    private final String userInfo;
    private final String callTips;

    ILVIncomingNotification(String sponsorId, int callType, String userInfo, String callTips) {
        this.sponsorId = sponsorId;
        this.callType = callType;
        this.userInfo = userInfo;
        this.callTips = callTips;
    }

    public String getSponsorId() {
        return sponsorId;
    }

    public int getCallType() {
        return callType;
    }

    /** The custom parameter the caller put on its option (the app sends its user card as JSON). */
    public String getUserInfo() {
        return userInfo;
    }

    public String getCallTips() {
        return callTips;
    }
}
