// Stand-in for Tencent IM SDK (TIMManager): one in-process IM service; each instance is a client with its login user.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * getInstance() is the app's client. getInstanceForUser(id) gives a second client logged in as
 * another user, through which a test plays the peer (sends, reads its conversations, listens).
 * Messages are kept per (owner, peer) pair for every user, online or not.
 */
public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    private static final Map<String, TIMManager> otherClients = new HashMap<>();
    private static final Map<String, Map<String, TIMConversation.Store>> stores = new HashMap<>();

    private volatile String loginUser = "";
    private final List<TIMMessageListener> messageListeners = new ArrayList<>();

    public static TIMManager getInstance() {
        return instance;
    }

    /** A second client of the same service, logged in as identifier (the other party of a test). */
    public static synchronized TIMManager getInstanceForUser(String identifier) {
        TIMManager client = otherClients.get(identifier);
        if (client == null) {
            client = new TIMManager();
            client.loginUser = identifier;
            otherClients.put(identifier, client);
        }
        return client;
    }

    /** Empties the service: no login, no stored messages, no second clients (a fresh start for tests); the app client keeps its listeners. */
    public static synchronized void clearAll() {
        otherClients.clear();
        stores.clear();
        instance.loginUser = "";
    }

    public String getLoginUser() {
        return loginUser;
    }

    /** Logs this client in; an empty identifier fails with 6017. */
    public void login(final String identifier, final TIMCallBack callBack) {
        if (identifier == null || identifier.isEmpty()) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) callBack.onError(6017, "identifier is empty");
                }
            });
            return;
        }
        loginUser = identifier;
        post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) callBack.onSuccess();
            }
        });
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(this, type, peer);
    }

    public synchronized void addMessageListener(TIMMessageListener listener) {
        if (!messageListeners.contains(listener)) messageListeners.add(listener);
    }

    public synchronized void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    static synchronized TIMConversation.Store store(String owner, String peer) {
        Map<String, TIMConversation.Store> byPeer = stores.get(owner);
        if (byPeer == null) {
            byPeer = new HashMap<>();
            stores.put(owner, byPeer);
        }
        TIMConversation.Store store = byPeer.get(peer);
        if (store == null) {
            store = new TIMConversation.Store();
            byPeer.put(peer, store);
        }
        return store;
    }

    /** The client logged in as user, or null when the user is offline. */
    static synchronized TIMManager online(String user) {
        if (user.equals(instance.loginUser)) return instance;
        return otherClients.get(user);
    }

    /** Hands messages to this client's listeners (on the main looper). */
    void deliver(final List<TIMMessage> messages) {
        final List<TIMMessageListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(messageListeners);
        }
        for (TIMMessageListener listener : listeners) {
            listener.onNewMessages(messages);
        }
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
