package unnamed;

/** The server takes a live offline: json {reason, userId, roomId}. */
public class LiveForceOfflineEvent {
    public final String json;

    public LiveForceOfflineEvent(String json) {
        this.json = json;
    }
}
