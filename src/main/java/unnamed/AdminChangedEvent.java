package unnamed;

/**
 * Posted when a room manager was set (added true) or removed, for the room and user concerned.
 */
public class AdminChangedEvent {
    private final String roomId;
    private final String userId;
    private final boolean added;

    public AdminChangedEvent(String roomId, String userId, boolean added) {
        this.roomId = roomId;
        this.userId = userId;
        this.added = added;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getUserId() {
        return userId;
    }
}
