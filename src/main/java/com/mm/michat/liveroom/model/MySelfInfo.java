package com.mm.michat.liveroom.model;

import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.core.ILiveRoomManager;

/** This user's standing in the iLive room. */
public class MySelfInfo {
    /** Not hosting a room. */
    public static final int ID_STATUS_MEMBER = 0;
    /** In a room this user hosts. */
    public static final int ID_STATUS_HOST = 1;

    private static final MySelfInfo instance = new MySelfInfo();

    public static MySelfInfo getInstance() {
        return instance;
    }

    public int getIdStatus() {
        ILiveRoomManager room = ILiveRoomManager.getInstance();
        boolean host = room.isEnterRoom() && room.getHostId().equals(ILiveLoginManager.getInstance().getMyUserId());
        return host ? ID_STATUS_HOST : ID_STATUS_MEMBER;
    }
}
