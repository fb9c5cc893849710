package unnamed;

import android.app.Activity;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

/** The call screen's window brightness: follows a value, dims near the ear, and is given back when the screen closes. */
public class BrightnessUtils {
    private static WeakReference<Activity> controlled;
    private static float originalBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;

    /** Remembers the brightness the window had before the call screen changed it. */
    public static void initBrightness() {
        Activity activity = controlled == null ? null : controlled.get();
        if (activity != null) {
            originalBrightness = activity.getWindow().getAttributes().screenBrightness;
        }
    }

    public static void takeBrightnessControl(Activity activity) {
        controlled = new WeakReference<>(activity);
        originalBrightness = activity.getWindow().getAttributes().screenBrightness;
    }

    /** brightness from 0 to 1. */
    public static void setScreenBrightness(Activity activity, float brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = brightness;
        activity.getWindow().setAttributes(params);
    }

    public static void dimScreen(Activity activity) {
        setScreenBrightness(activity, 0.01f);
    }

    public static void releaseBrightness() {
        Activity activity = controlled == null ? null : controlled.get();
        if (activity != null) {
            setScreenBrightness(activity, originalBrightness);
        }
        controlled = null;
    }
}
