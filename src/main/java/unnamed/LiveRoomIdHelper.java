package unnamed;

/** Gives each wait-room attempt a new room number: increasing, and not below the current time in seconds. */
public class LiveRoomIdHelper {
    private static final LiveRoomIdHelper instance = new LiveRoomIdHelper();
    private int lastRoomId;

    public static LiveRoomIdHelper getInstance() {
        return instance;
    }

    /** A room number not given before in this process for the host userId. */
    public synchronized int createRoomId(String userId) {
        lastRoomId = Math.max(lastRoomId + 1, (int) (System.currentTimeMillis() / 1000 % Integer.MAX_VALUE));
        return lastRoomId;
    }
}
