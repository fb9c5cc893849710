package com.mm.michat.liveroom.event;

/** The number of unread private messages of a kind changed (the room shows a dot while it is not 0). */
public class RefreshUnReadLivePrivateMsgEvent {

    public enum UnReadType {
        CHAT_MSG
    }

    private final UnReadType type;
    private final long count;

    public RefreshUnReadLivePrivateMsgEvent(UnReadType type, long count) {
        this.type = type;
        this.count = count;
    }

    public UnReadType getType() {
        return type;
    }

    public long getCount() {
        return count;
    }
}
