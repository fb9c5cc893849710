package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.mm.michat.app.MiChatApplication;

/** One of the app's preference files. */
public class SharedPrefs {
    private final SharedPreferences prefs;

    public SharedPrefs(String file) {
        prefs = MiChatApplication.getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /** The app's general preference file. */
    public static final String FILE_NAME = "michat";
    /** The user's settings. */
    public static final String SETTINGS_FILE = "settings";

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    /** The new-message sound setting: 1 plays it (the default). */
    public static final String KEY_SOUND_ENABLED = "sound_enabled";

    /** An int of the user's settings (1 when never set). */
    public static int getInt(String key) {
        return MiChatApplication.getContext().getSharedPreferences(SETTINGS_FILE, Context.MODE_PRIVATE).getInt(key, 1);
    }
}
