/*
 * Keeps one TalentVideoCache per key in a static map, each owning a directory talent_video_<key>
 * under the app cache dir. create returns the existing instance for a known key, and release drops
 * the entry and deletes its files and directory; both are synchronized on the class.
 */
package unnamed;

import com.mm.michat.app.MiChatApplication;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** A cache directory per player key for talent videos played while an invite call rings; release deletes it. */
public class TalentVideoCache {
    private static final Map<String, TalentVideoCache> caches = new HashMap<>();
    private final File dir;

    private TalentVideoCache(File dir) {
        this.dir = dir;
    }

    public static synchronized TalentVideoCache create(String key) {
        TalentVideoCache cache = caches.get(key);
        if (cache == null) {
            File dir = new File(MiChatApplication.getContext().getCacheDir(), "talent_video_" + key);
            dir.mkdirs();
            cache = new TalentVideoCache(dir);
            caches.put(key, cache);
        }
        return cache;
    }

    public static synchronized void release(String key) {
        TalentVideoCache cache = caches.remove(key);
        if (cache != null) {
            // Only files directly inside are deleted before the directory itself. listFiles gives
            // null if the directory is missing or unreadable.
            File[] files = cache.dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
            cache.dir.delete();
        }
    }
}
