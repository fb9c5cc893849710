/*
 * Reads screen sizes in pixels: the status bar height comes from the system's own dimension
 * resource, and the width from the given context's display metrics.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

/** Sizes of the screen and of the system's screen decorations. */
public class ScreenUtils {

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the system defines no such dimension resource.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
