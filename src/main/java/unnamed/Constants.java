package unnamed;

/** IM accounts the app talks to besides users. */
public class Constants {
    /** The admin account that receives the keep-alive messages of a live. */
    public static final String LIVE_KEEP_ALIVE_ADMIN = "live_keep_alive_admin";
}
