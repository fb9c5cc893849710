package unnamed;

/** Gift list modes the server knows. */
public class GiftConfig {
    /** The gift list of a live room. */
    public static final String LIVE_GIFT_MODE = "live";
}
