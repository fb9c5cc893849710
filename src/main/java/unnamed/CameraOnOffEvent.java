package unnamed;

/** A moderation command from the server for the running video call; the json is a CameraCommand. */
public class CameraOnOffEvent {
    private final String json;

    public CameraOnOffEvent(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }
}
