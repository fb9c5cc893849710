package unnamed;

/** An anchor went offline abnormally: json {userid, ext_data: "{room_id}"}. */
public class HostExceptionOfflineEvent {
    public final String json;

    public HostExceptionOfflineEvent(String json) {
        this.json = json;
    }
}
