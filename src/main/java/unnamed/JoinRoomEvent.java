package unnamed;

/**
 * A live room ended or was left: groupId is the room's id, whose row leaves the live list.
 */
public class JoinRoomEvent {
    public String groupId;

    public JoinRoomEvent(String groupId) {
        this.groupId = groupId;
    }
}
