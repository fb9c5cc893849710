/*
 * Loads a drawable by resource id through the support library's ContextCompat, which chooses the
 * right framework call for the running Android version.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/** Resources on every Android version. */
public class ResourceCompat {
    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
