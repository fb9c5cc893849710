// Stand-in for the Zego LiveRoom SDK: a room message as the other members receive it.
package com.zego.zegoliveroom.entity;

public class ZegoRoomMessage {
    public String fromUserID;
    public String fromUserName;
    public long messageID;
    public int messageType;
    public int messageCategory;
    public String content;
}
