/*
 * Plain carrier of the linked member's details broadcast to the room: every field has a matching
 * getter and setter and no logic, so any field not filled stays null.
 */
package com.mm.michat.zego.model;

/**
 * The linked member's info broadcast to the room (room message type 10002).
 */
public class LinkMemberInfo {
    private String nickname;
    private String userId;
    private String headurl;
    private String streamid;
    private String userNum;

    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getHeadurl() { return headurl; }
    public void setHeadurl(String headurl) { this.headurl = headurl; }
    public String getStreamid() { return streamid; }
    public void setStreamid(String streamid) { this.streamid = streamid; }
    public String getUserNum() { return userNum; }
    public void setUserNum(String userNum) { this.userNum = userNum; }
}
