/*
 * Logs a line to logcat at info level, then appends it, prefixed by a millisecond timestamp and
 * the tag, to app.log in the internal files directory.
 */
package unnamed;

import android.util.Log;

import com.mm.michat.app.MiChatApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes a log line to logcat and appends it to the app's log file (files/app.log).
 */
public class FileLogger {
    public static void writeLogToFile(String tag, String message) {
        Log.i(tag, message);
        // Before the application context exists, only the logcat line is written.
        if (MiChatApplication.getContext() == null) {
            return;
        }
        // The file is opened in append mode and closed by try-with-resources; an IOException
        // becomes a logcat warning.
        try (FileWriter writer = new FileWriter(new File(MiChatApplication.getContext().getFilesDir(), "app.log"), true)) {
            writer.write(System.currentTimeMillis() + " " + tag + ": " + message + "\n");
        } catch (IOException e) {
            Log.w(tag, "log file not written", e);
        }
    }

    public static void writeLogToSdcard(String tag, String message) {
        writeLogToFile(tag, message);
    }
}
