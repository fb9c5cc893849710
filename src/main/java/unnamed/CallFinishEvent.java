package unnamed;

/** The invite (match) call session ended; reconnect tells whether a new match is wanted. */
public class CallFinishEvent {
    public final boolean reconnect;

    public CallFinishEvent(boolean reconnect) {
        this.reconnect = reconnect;
    }
}
