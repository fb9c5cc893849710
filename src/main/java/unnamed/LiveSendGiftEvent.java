package unnamed;

/** A gift the user sent in the room, after the server charged it. */
public class LiveSendGiftEvent {
    public boolean lucky;
    public String mark;
    public String count;
    public String anim_type;
    public String giftid;
    public String gifturl;
    public String userId;
    public String name;
    public String desc;
    public String svg_url;
    public GiftResult giftResult;

    /** The server's answer to the send: the price charged and the balance left. */
    public static class GiftResult {
        public int gift_price;
        public String money;
        public boolean lucky;
        public String mark;
    }
}
