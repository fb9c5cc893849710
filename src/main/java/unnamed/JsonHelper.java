package unnamed;

import com.google.gson.Gson;

/**
 * JSON text to objects (Gson).
 */
public class JsonHelper {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
