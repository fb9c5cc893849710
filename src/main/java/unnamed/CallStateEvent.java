package unnamed;

/**
 * A change of the call reported by the call SDK, posted on the EventBus by CallManager:
 * status 3 the call is established, 4 the call ended (endResult = the SDK's end reason,
 * 1 sponsor cancel, 4 hang up ...), 6 the call broke off abnormally.
 */
public class CallStateEvent {
    public static final int STATUS_ESTABLISHED = 3;
    public static final int STATUS_END = 4;
    public static final int STATUS_EXCEPTION = 6;

    public int status;
    public int callid;
    public int endResult;
    /** 1 voice, 2 video. */
    public int callType;

    public CallStateEvent(int status, int callid, int endResult, int callType) {
        this.status = status;
        this.callid = callid;
        this.endResult = endResult;
        this.callType = callType;
    }
}
