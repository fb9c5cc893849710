package unnamed;

import android.app.Activity;
import android.view.View;

import com.mm.michat.R;

/**
 * The anchor's start step: when a start check fails, the start button (disabled on tap) is given
 * back so the anchor can fix the cause and start again.
 */
public class LiveStartHelper {
    public static void onStartFailed() {
        Activity activity = AppHolder.getInstance().getCurrent();
        if (activity == null) {
            return;
        }
        View startButton = activity.findViewById(R.id.btn_start);
        if (startButton != null) {
            startButton.setEnabled(true);
        }
        AnalyticsTracker.getInstance().reportError("live_start", "check_failed", UserSession.getUserid());
    }
}
