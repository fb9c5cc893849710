package unnamed;

/**
 * Server moderation command for a video call (Gson): action 1 shows the user's video again,
 * 2 and 3 black it out for countdown seconds with the text shown to the viewer.
 */
public class CameraCommand {
    private int callid;
    private String userid;
    private int action;
    private int countdown;
    private String text;

    public int getCallid() {
        return callid;
    }

    public String getUserid() {
        return userid;
    }

    public int getAction() {
        return action;
    }

    public int getCountdown() {
        return countdown;
    }

    public String getText() {
        return text;
    }
}
