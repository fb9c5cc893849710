package unnamed;

/**
 * A live room ended or was left: groupId is the room's id, whose row leaves the live list.
 */
public class LiveExitEvent {
    public String groupId;

    public LiveExitEvent(String groupId) {
        this.groupId = groupId;
    }
}
