package unnamed;

/** Which player is playing video now, for the playback statistics (4: the talent video of an invite call). */
public class VideoStatsHelper {
    public static int state;

    public static void setState(int newState) {
        state = newState;
    }
}
