package unnamed;

/** The gift panel's current mode, handed to the gift dialog. */
public class GiftMode {
    public static String giftMode = GiftConfig.LIVE_GIFT_MODE;
}
