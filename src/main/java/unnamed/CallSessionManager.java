/*
 * Holds call ids in one set guarded by the instance's lock; reset locks the same instance, so it
 * cannot interleave with addCall or removeCall.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

/** The calls this side takes part in, by call id. */
public class CallSessionManager {
    private static final CallSessionManager instance = new CallSessionManager();
    private final Set<Integer> calls = new HashSet<>();

    public static CallSessionManager getInstance() {
        return instance;
    }

    public synchronized void addCall(int callId) {
        calls.add(callId);
    }

    public synchronized void removeCall(int callId) {
        calls.remove(callId);
    }

    public static void reset() {
        synchronized (instance) {
            instance.calls.clear();
        }
    }
}
