package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.RelativeLayout;

import com.mm.framework.widget.RoundButton;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

/**
 * The countdown of the room's red envelope float: for the countdown's length (keepTimeMillis when
 * the room creates it) the button counts down to the moment the envelope can be grabbed, then reads
 * "抢"; once inherentTimeMillis have passed the float's time is over and the room is asked to take
 * it away ("gone_envelopes").
 */
public class RedEnvelopeCountdown {
    /** How long until the envelope can be grabbed, and how long the float lives (ms, from the server). */
    public static long keepTimeMillis;
    public static long inherentTimeMillis;

    private final long durationMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RelativeLayout floatLayout;
    private RoundButton countdownButton;
    private long startMillis;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long elapsed = SystemClock.uptimeMillis() - startMillis;
            if (elapsed >= Math.max(inherentTimeMillis, durationMillis)) {
                stopCountdown();
                EventBus.getDefault().post(new LiveFollowRefreshEvent("gone_envelopes", ""));
                return;
            }
            long untilGrab = durationMillis - elapsed;
            if (untilGrab > 0) {
                long seconds = (untilGrab + 999) / 1000;
                countdownButton.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
            } else {
                countdownButton.setText("抢");
            }
            handler.postDelayed(this, 1000);
        }
    };

    private RedEnvelopeCountdown(long durationMillis) {
        this.durationMillis = durationMillis;
    }

    public static RedEnvelopeCountdown create(long durationMillis) {
        return new RedEnvelopeCountdown(durationMillis);
    }

    public void bindViews(RelativeLayout floatLayout, RoundButton countdownButton) {
        this.floatLayout = floatLayout;
        this.countdownButton = countdownButton;
    }

    /** Starts counting from now; showFloat also makes the float visible. */
    public void start(boolean showFloat) {
        if (showFloat) floatLayout.setVisibility(View.VISIBLE);
        countdownButton.setVisibility(View.VISIBLE);
        startMillis = SystemClock.uptimeMillis();
        handler.removeCallbacks(tick);
        tick.run();
    }

    /** Stops the ticks and leaves the views as they are (a new countdown replaces this one). */
    public void cancel() {
        handler.removeCallbacks(tick);
    }

    /** Stops the ticks and hides the countdown button. */
    public void stopCountdown() {
        handler.removeCallbacks(tick);
        if (countdownButton != null) countdownButton.setVisibility(View.GONE);
    }
}
