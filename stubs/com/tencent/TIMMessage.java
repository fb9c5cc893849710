// Stand-in for Tencent IM SDK (TIMMessage): a message with its elements, sender, sequence and status.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private static long lastId;

    private final List<TIMElem> elements = new ArrayList<>();
    private String msgId;
    private String sender = "";
    private long seq;
    private boolean self = true;
    private int customInt;
    private TIMMessageStatus status = TIMMessageStatus.Sending;
    /** The message list of the conversation copy holding this message, once stored. */
    List<TIMMessage> store;

    public TIMMessage() {
        synchronized (TIMMessage.class) {
            msgId = String.valueOf(++lastId);
        }
    }

    public int addElement(TIMElem elem) {
        elements.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public String getSender() {
        return sender;
    }

    public long getSeq() {
        return seq;
    }

    public String getMsgId() {
        return msgId;
    }

    public boolean isSelf() {
        return self;
    }

    public TIMMessageStatus status() {
        return status;
    }

    public void setCustomInt(int value) {
        customInt = value;
    }

    public int getCustomInt() {
        return customInt;
    }

    /** Removes the message from the local store of its conversation. */
    public boolean remove() {
        synchronized (TIMManager.class) {
            if (store == null || !store.remove(this)) return false;
            store = null;
            status = TIMMessageStatus.HasDeleted;
            return true;
        }
    }

    void stamp(String sender, long seq, boolean self, TIMMessageStatus status) {
        this.sender = sender;
        this.seq = seq;
        this.self = self;
        this.status = status;
    }

    void setStatus(TIMMessageStatus status) {
        this.status = status;
    }

    /** The copy the receiver gets: same id and elements. */
    TIMMessage copyForPeer() {
        TIMMessage copy = new TIMMessage();
        copy.msgId = msgId;
        copy.elements.addAll(elements);
        copy.customInt = customInt;
        return copy;
    }
}
