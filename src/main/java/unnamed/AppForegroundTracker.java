/*
 * Counts the activities currently started, as a callback registered on the application's activity
 * lifecycle. The first start (0 to 1) posts LiveBackgroundEvent(false) and the last stop (1 to 0)
 * posts LiveBackgroundEvent(true); the other lifecycle callbacks do nothing.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

/** Whether one of the app's screens is started (the app is in the foreground); going to and coming back from the background is posted as a LiveBackgroundEvent. */
public class AppForegroundTracker implements Application.ActivityLifecycleCallbacks {
    private static final AppForegroundTracker instance = new AppForegroundTracker();
    private int startedCount;

    public static AppForegroundTracker getInstance() {
        return instance;
    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment tests the old value, so only the start that takes the count from zero
        // to one posts the event.
        if (startedCount++ == 0) {
            EventBus.getDefault().post(new LiveBackgroundEvent(false));
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The count is clamped at zero, so a stop with no matching start cannot make it negative.
        startedCount = Math.max(0, startedCount - 1);
        if (startedCount == 0) {
            EventBus.getDefault().post(new LiveBackgroundEvent(true));
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
