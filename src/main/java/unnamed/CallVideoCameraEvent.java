package unnamed;

/** The peer turned its camera on or off: json {"userId":..., "camera_status":"0"|"1"}. */
public class CallVideoCameraEvent {
    public String json;

    public CallVideoCameraEvent(String json) {
        this.json = json;
    }
}
