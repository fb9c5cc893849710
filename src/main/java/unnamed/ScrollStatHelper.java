package unnamed;

import android.content.Context;

/**
 * Scroll statistics of the live list: counts, in the app's preferences, each ten rows of travel
 * reported.
 */
public class ScrollStatHelper {
    public static void reportScroll(Context context) {
        android.content.SharedPreferences preferences = context.getSharedPreferences("scroll_stat", Context.MODE_PRIVATE);
        preferences.edit().putInt("live_list_scrolls", preferences.getInt("live_list_scrolls", 0) + 1).apply();
    }
}
