package unnamed;

/**
 * Posted with a WeChat share's result: "success", "fail" or "cancel".
 */
public class ShareResultEvent {
    private final String type;

    public ShareResultEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
