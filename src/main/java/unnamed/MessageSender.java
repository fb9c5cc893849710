package unnamed;

import com.tencent.TIMMessage;

import java.util.Observable;

/** Tells its observers (the conversation lists) that a message was handed to IM for sending. */
public class MessageSender extends Observable {
    private static final MessageSender instance = new MessageSender();

    public static MessageSender getInstance() {
        return instance;
    }

    public void send(TIMMessage message) {
        setChanged();
        notifyObservers(message);
    }
}
