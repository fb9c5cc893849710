package unnamed;

/**
 * String checks.
 */
public class StringUtils {
    /** True for null and "". */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** A call time of ms milliseconds as "hh:mm:ss". */
    public static String formatHourMinuteSecond(int ms) {
        int seconds = ms / 1000;
        return String.format(java.util.Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** A call time of ms milliseconds as "mm:ss". */
    public static String formatMinuteSecond(int ms) {
        int seconds = ms / 1000;
        return String.format(java.util.Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
