// Stand-in for the Zego LiveRoom SDK: a member of a room in a user update; equal when the user is the same.
package com.zego.zegoliveroom.entity;

public class ZegoUserState {
    public String userID;
    public String userName;
    /** 1 = added, 2 = deleted. */
    public int updateFlag;
    /** 1 = anchor, 2 = audience. */
    public int roomRole;

    @Override
    public boolean equals(Object o) {
        return o instanceof ZegoUserState && userID != null && userID.equals(((ZegoUserState) o).userID);
    }

    @Override
    public int hashCode() {
        return userID == null ? 0 : userID.hashCode();
    }
}
