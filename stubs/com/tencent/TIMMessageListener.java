// Stand-in for Tencent IM SDK (TIMMessageListener): hears the messages that reach a logged-in user.
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
    /** Returns true when the listener consumed the messages. */
    boolean onNewMessages(List<TIMMessage> msgs);
}
