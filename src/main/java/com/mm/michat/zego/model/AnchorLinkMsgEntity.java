package com.mm.michat.zego.model;

/**
 * A PK invite between two anchors (C2C): who invited whom, their rooms and streams, the PK times.
 */
public class AnchorLinkMsgEntity {
    public String invite;
    public String beInvite;
    private String room_id;
    private String to_room_id;
    private String stream_id;
    private String to_stream_id;
    private int pkId;
    private int pkTime;
    private int pkPuniTime;
    private int timeOut;

    public String getInvite() { return invite; }
    public String getBeInvite() { return beInvite; }
    public String getRoom_id() { return room_id; }
    public String getTo_room_id() { return to_room_id; }
    public String getStream_id() { return stream_id; }
    public String getTo_stream_id() { return to_stream_id; }
    public int getPkId() { return pkId; }
    public int getPkTime() { return pkTime; }
    public int getPkPuniTime() { return pkPuniTime; }
    public int getTimeOut() { return timeOut; }

    /** The signal: 0 invite, 2 refused, 3 end, 6 cancelled, 7 ask to end, 8/9 agree/decline, 10 accepted. */
    private int type;
    /** When the signal was sent, in seconds. */
    private long msgTime;
    private String headpho;
    private String nickname;

    public int getType() { return type; }
    public long getMsgTime() { return msgTime; }
    public void setMsgTime(long msgTime) { this.msgTime = msgTime; }
    public String getHeadpho() { return headpho; }
    public String getNickname() { return nickname; }
}
