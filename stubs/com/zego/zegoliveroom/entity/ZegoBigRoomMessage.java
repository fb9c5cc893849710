// Stand-in for the Zego LiveRoom SDK: a big-room message as the other members receive it.
package com.zego.zegoliveroom.entity;

public class ZegoBigRoomMessage {
    public String fromUserID;
    public String fromUserName;
    public String messageID;
    public int messageType;
    public int messageCategory;
    public String content;
}
