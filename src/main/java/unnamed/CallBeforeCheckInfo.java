package unnamed;

/** The server's answer to the pre-call check (Gson): the longest call allowed, in seconds. */
public class CallBeforeCheckInfo {
    private int max_call_time;

    public int getMaxCallTime() {
        return max_call_time;
    }
}
