package unnamed;

/**
 * Ids of the signed-in user's live: the anchor's own room id and a fresh stream id per live.
 */
public class LiveInfoManager {
    private static final LiveInfoManager instance = new LiveInfoManager();

    public static LiveInfoManager getInstance() {
        return instance;
    }

    /** The anchor's room before a live starts: named after the user. */
    public String getRoomIdByUserId(String userId) {
        return "room_" + userId;
    }

    /** A stream id not used before by this user: the user id and the start second. */
    public String generateStreamId(String userId) {
        return userId + "_" + (System.currentTimeMillis() / 1000);
    }
}
