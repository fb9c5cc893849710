// Stand-in for Tencent IM SDK (TIMConversation): a user's conversation with a peer over the in-process IM service.
package com.tencent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TIMConversation {
    /** Not logged in: every send or fetch fails with this code. */
    public static final int ERR_NOT_LOGGED_IN = 6014;

    /** One user's copy of a conversation: messages in order, the last sequence and the read mark. */
    static class Store {
        final List<TIMMessage> messages = new ArrayList<>();
        long lastSeq;
        long readSeq;
        TIMMessageDraft draft;
    }

    private final TIMManager manager;
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMManager manager, TIMConversationType type, String peer) {
        this.manager = manager;
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    private Store store() {
        return TIMManager.store(manager.getLoginUser(), peer);
    }

    /** Stores the message on both sides, answers once on the main looper and hands it to the peer. */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        send(msg, callBack, true);
    }

    /** Like sendMessage, but nothing is stored and an offline peer never gets it. */
    public void sendOnlineMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        send(msg, callBack, false);
    }

    private void send(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callBack, boolean stored) {
        String owner = manager.getLoginUser();
        if (owner.isEmpty()) {
            msg.setStatus(TIMMessageStatus.SendFail);
            TIMManager.post(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) callBack.onError(ERR_NOT_LOGGED_IN, "not logged in");
                }
            });
            return;
        }
        final TIMMessage copy = msg.copyForPeer();
        synchronized (TIMManager.class) {
            if (stored) {
                Store mine = TIMManager.store(owner, peer);
                msg.stamp(owner, ++mine.lastSeq, true, TIMMessageStatus.SendSucc);
                mine.messages.add(msg);
                msg.store = mine.messages;
                Store theirs = TIMManager.store(peer, owner);
                copy.stamp(owner, ++theirs.lastSeq, false, TIMMessageStatus.SendSucc);
                theirs.messages.add(copy);
                copy.store = theirs.messages;
            } else {
                msg.stamp(owner, 0, true, TIMMessageStatus.SendSucc);
                copy.stamp(owner, 0, false, TIMMessageStatus.SendSucc);
            }
        }
        final TIMManager receiver = TIMManager.online(peer);
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) callBack.onSuccess(msg);
                if (receiver != null) receiver.deliver(Collections.singletonList(copy));
            }
        });
    }

    /** Up to count messages older than last (the newest when last is null), newest first. */
    public void getMessage(int count, TIMMessage last, final TIMValueCallBack<List<TIMMessage>> callBack) {
        if (manager.getLoginUser().isEmpty()) {
            TIMManager.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onError(ERR_NOT_LOGGED_IN, "not logged in");
                }
            });
            return;
        }
        final List<TIMMessage> page = new ArrayList<>();
        synchronized (TIMManager.class) {
            List<TIMMessage> all = store().messages;
            for (int i = all.size() - 1; i >= 0 && page.size() < count; i--) {
                if (last == null || all.get(i).getSeq() < last.getSeq()) page.add(all.get(i));
            }
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(page);
            }
        });
    }

    /** The newest count messages, newest first. */
    public List<TIMMessage> getLastMsgs(long count) {
        List<TIMMessage> result = new ArrayList<>();
        synchronized (TIMManager.class) {
            List<TIMMessage> all = store().messages;
            for (int i = all.size() - 1; i >= 0 && result.size() < count; i--) result.add(all.get(i));
        }
        return result;
    }

    /** Messages from the peer after the read mark. */
    public long getUnreadMessageNum() {
        long unread = 0;
        synchronized (TIMManager.class) {
            Store store = store();
            for (TIMMessage message : store.messages) {
                if (!message.isSelf() && message.getSeq() > store.readSeq) unread++;
            }
        }
        return unread;
    }

    /** Moves the read mark to the newest message. */
    public void setReadMessage() {
        synchronized (TIMManager.class) {
            Store store = store();
            store.readSeq = store.lastSeq;
        }
    }

    /** Empties this user's copy of the conversation (the peer keeps its own). */
    public void deleteLocalMessage(final TIMCallBack callBack) {
        synchronized (TIMManager.class) {
            for (TIMMessage message : store().messages) message.store = null;
            store().messages.clear();
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) callBack.onSuccess();
            }
        });
    }

    public void setDraft(TIMMessageDraft draft) {
        synchronized (TIMManager.class) {
            store().draft = draft;
        }
    }

    public TIMMessageDraft getDraft() {
        synchronized (TIMManager.class) {
            return store().draft;
        }
    }
}
