package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Lets the user pick a video of the device to share as a short video (the system chooser, which
 * also says when no app can pick one); from names the screen that asks.
 */
public class ShortVideoNavigator {
    public static final int REQUEST_PICK_VIDEO = 7001;

    public static void open(Activity activity, String from) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("video/*").putExtra("from", from);
        activity.startActivityForResult(Intent.createChooser(pick, null), REQUEST_PICK_VIDEO);
    }
}
