package unnamed;

import android.util.Base64;

/** Decodes the Base64 texts the app is handed (such as the device id). */
public class Codec {
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
