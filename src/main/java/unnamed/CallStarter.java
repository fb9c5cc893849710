package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Incoming calls that ring and wait to be answered; answering one clears the list. */
public class CallStarter {
    private static final List<Integer> acceptCallList = new ArrayList<>();

    public static synchronized void addAcceptCall(int callId) {
        acceptCallList.add(callId);
    }

    public static synchronized void cleanAcceptCallList() {
        acceptCallList.clear();
    }
}
