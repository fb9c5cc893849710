package unnamed;

import android.content.Context;

import com.mm.michat.app.MiChatApplication;

/**
 * Times of the last cache refreshes, kept in the app's preferences.
 */
public class CacheTimeStore {
    private static final CacheTimeStore instance = new CacheTimeStore();

    public static CacheTimeStore getInstance() {
        return instance;
    }

    public void setLiveListRefreshTime(long timeMillis) {
        MiChatApplication.getContext().getSharedPreferences("cache_time", Context.MODE_PRIVATE)
                .edit().putLong("live_list_refresh_time", timeMillis).apply();
    }
}
