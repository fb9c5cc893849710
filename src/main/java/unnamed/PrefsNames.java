package unnamed;

/** Names of the app's preference files. */
public class PrefsNames {
    /** Cached gift lists, by AppConstants.SpKeys.GIFT_LIST + list type. */
    public static final String GIFT_LIST = "gift_list";

    /** The system parameters the server sent. */
    public static final String SYS_PARAM = "sys_param";
}
