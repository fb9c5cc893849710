// Stand-in for the Zego LiveRoom SDK: a conversation message (the app only reads its type and content).
package com.zego.zegoliveroom.entity;

public class ZegoConversationMessage {
    public int messageType;
    public String content;
}
