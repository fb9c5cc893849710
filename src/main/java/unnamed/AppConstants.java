package unnamed;

/** Keys the app stores its data under. */
public class AppConstants {
    public static class SpKeys {
        /** Prefix of a cached gift list's key; the list type follows. */
        public static final String GIFT_LIST = "gift_list_";
    }

    public static class Keys {
        /** The system parameters' JSON. */
        public static final String SYS_PARAM = "sys_param";
    }
}
