/*
 * Thin wrappers over android.util.Log; the calls without a tag use "michat", and d, e, log and
 * logError only pass on to debug, error, info and error.
 */
package unnamed;

import android.util.Log;

import java.util.Arrays;

/** The app's logcat logger. */
public class AppLogger {
    private static final String TAG = "michat";

    private static String join(Object... args) {
        // A single argument is printed as it is; several, or none, are printed as a list, e.g.
        // ("a", 1) gives "[a, 1]" and no argument gives "[]".
        return args.length == 1 ? String.valueOf(args[0]) : Arrays.toString(args);
    }

    public static void debug(String tag, Object... args) {
        Log.d(tag, join(args));
    }

    public static void d(String tag, Object... args) {
        debug(tag, args);
    }

    public static void e(String tag, String message) {
        error(tag, message);
    }

    public static void error(String tag, String message) {
        // String.valueOf turns a null message into the text "null".
        Log.e(tag, String.valueOf(message));
    }

    public static void error(String message) {
        error(TAG, message);
    }

    public static void info(Object message) {
        info(TAG, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void log(Object message) {
        info(message);
    }

    public static void logError(String message) {
        error(message);
    }

    public static void trace(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void warn(String message) {
        Log.w(TAG, String.valueOf(message));
    }
}
