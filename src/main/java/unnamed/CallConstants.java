package unnamed;

/** Constants of calls: the gift list of the call panel and the call entry modes ("inmode"). */
public class CallConstants {
    /** Gift list type asked of the server (and its cache key) for the call gift panel. */
    public static final String GIFT_LIST_TYPE = "call";
    /** Scene the call gift panel sends its gifts from. */
    public static final String GIFT_SCENE_CALL = "call";

    public static final String IN_MODE_1 = "1";
    public static final String IN_MODE_2 = "2";
    public static final String IN_MODE_3 = "3";
    public static final String IN_MODE_4 = "4";
    public static final String IN_MODE_5 = "5";
    public static final String IN_MODE_6 = "6";
    public static final String IN_MODE_7 = "7";
}
