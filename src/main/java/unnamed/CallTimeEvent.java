package unnamed;

/**
 * A tick of the shared call timer (CallVideoUtils): type 3 every second with the call time in
 * milliseconds, type 2 once the caller's maximum call time is reached. callType: 1 voice, 2 video.
 */
public class CallTimeEvent {
    public static final int TYPE_MAX_TIME_REACHED = 2;
    public static final int TYPE_TICK = 3;

    public int type;
    public long time;
    public int callType;

    public CallTimeEvent(int type, long time, int callType) {
        this.type = type;
        this.time = time;
        this.callType = callType;
    }
}
