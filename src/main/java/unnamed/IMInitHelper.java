/*
 * Registers a message listener with the IM manager that turns each incoming message into EventBus
 * events, and records in a flag that init has run.
 */
package unnamed;

import android.content.Context;

import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/** Sets IM up once: every message that reaches the user is posted as a ChatMessageEvent. */
public class IMInitHelper {
    private static boolean inited;

    private static final TIMMessageListener messageListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            for (TIMMessage message : msgs) {
                // Every message becomes a ChatMessageEvent; an AnchorLinkEvent is posted only when
                // fromMessage returns one, and each message also goes to ServerNotice.
                EventBus.getDefault().post(new ChatMessageEvent(MessageConverter.convert(message, 0L)));
                AnchorLinkEvent pkSignal = AnchorLinkEvent.fromMessage(message);
                if (pkSignal != null) EventBus.getDefault().post(pkSignal);
                ServerNotice.post(message);
            }
            return false;
        }
    };

    /**
     * Synchronized like isInited, so the flag set here is seen by any thread that asks.
     */
    public static synchronized void init(Context context) {
        TIMManager.getInstance().addMessageListener(messageListener);
        inited = true;
    }

    public static synchronized boolean isInited(Context context) {
        return inited;
    }
}
