package com.mm.michat.chat.entity;

import com.mm.michat.home.params.OtherUserInfoReqParam;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMTextElem;

import java.nio.charset.Charset;

/**
 * A one-to-one IM message as the app shows it, over the IM message it wraps. A text message's
 * description is its text; a custom message's is the description of its first (custom) element.
 */
public class ChatMessage {
    public enum MessageType {
        SEND_TEXT, RECEIVE_TEXT, SEND_CUSTOM, RECEIVE_CUSTOM
    }

    protected final TIMMessage timMessage;
    private OtherUserInfoReqParam userParam;
    private TIMMessage nextMessage;

    public ChatMessage(TIMMessage timMessage) {
        this.timMessage = timMessage;
    }

    public TIMMessage getTimMessage() {
        return timMessage;
    }

    public String getSender() {
        return timMessage.getSender();
    }

    public String getMsgId() {
        return timMessage.getMsgId();
    }

    public long getMsgSeq() {
        return timMessage.getSeq();
    }

    public TIMMessageStatus getStatus() {
        return timMessage.status();
    }

    private TIMElem firstElement() {
        return timMessage.getElementCount() > 0 ? timMessage.getElement(0) : null;
    }

    public MessageType getMessageType() {
        TIMElem first = firstElement();
        boolean custom = first != null && first.getType() == TIMElemType.Custom;
        if (timMessage.isSelf()) return custom ? MessageType.SEND_CUSTOM : MessageType.SEND_TEXT;
        return custom ? MessageType.RECEIVE_CUSTOM : MessageType.RECEIVE_TEXT;
    }

    public String getDesc() {
        TIMElem first = firstElement();
        if (first instanceof TIMCustomElem) return ((TIMCustomElem) first).getDesc();
        return getSummary();
    }

    /** The text the message shows: its text elements joined ("" for a custom message). */
    public String getSummary() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < timMessage.getElementCount(); i++) {
            if (timMessage.getElement(i) instanceof TIMTextElem) text.append(((TIMTextElem) timMessage.getElement(i)).getText());
        }
        return text.toString();
    }

    /** The data of the first custom element as text ("" when there is none). */
    public String getCustomStr() {
        for (int i = 0; i < timMessage.getElementCount(); i++) {
            if (timMessage.getElement(i) instanceof TIMCustomElem) {
                return new String(((TIMCustomElem) timMessage.getElement(i)).getData(), Charset.forName("UTF-8"));
            }
        }
        return "";
    }

    /** Who sent it, for the profile lookups of the chat list. */
    public void setUserParam(OtherUserInfoReqParam userParam) {
        this.userParam = userParam;
    }

    /** The message after this one in the page it was loaded with (null for the last). */
    public void setNextMessage(TIMMessage nextMessage) {
        this.nextMessage = nextMessage;
    }
}
