package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/** The permission to draw the call's float window over other apps. */
public class FloatWindowPermission {
    private static FloatWindowPermission instance;
    /** The screen that asked last; its request is dropped by release(). */
    private Activity requester;

    public static synchronized FloatWindowPermission getInstance() {
        if (instance == null) {
            instance = new FloatWindowPermission();
        }
        return instance;
    }

    public boolean checkPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /** Sends the user to the system page that grants the permission; the callback marks the request. */
    public void requestPermission(Activity activity, PermissionCallback callback) {
        requester = activity;
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())));
        callback.onPermissionGranted();
    }

    public void release() {
        requester = null;
    }
}
