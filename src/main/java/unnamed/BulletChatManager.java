/*
 * Queues bullet texts and shows one at a time. sendBullet enqueues and starts runNext when nothing
 * runs. Each bullet's animation end removes its view and calls runNext again, so the chain stops
 * only when the queue is empty, there is no bar or the manager is inactive. attach and setActive
 * steer the chain through the shared active and running flags.
 */
package unnamed;

import android.graphics.Color;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.mm.michat.zego.bean.BullectChatBean;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Runs bullet messages across the room's bullet bar one after another, while the room is active.
 */
public class BulletChatManager {
    private static final long RUN_MS = 8000;
    private static final BulletChatManager instance = new BulletChatManager();
    /**
     * Each entry is the finished text "nickname：content"; the bullet on screen has already left
     * the queue.
     */
    private final Queue<String> bullets = new ArrayDeque<>();
    private ViewGroup container;
    private boolean active;
    /**
     * True from a bullet's start until runNext finds nothing to show; it keeps sendBullet from
     * starting a second chain.
     */
    private boolean running;

    public static BulletChatManager getInstance() {
        return instance;
    }

    /** The bar the bullets run in; bullets run from now on (none runs yet in a new bar). */
    public void attach(ViewGroup container) {
        this.container = container;
        active = true;
        running = false;
    }

    /** Inactive: queued bullets are dropped and none run. */
    public void setActive(boolean active) {
        this.active = active;
        if (!active) {
            // A bullet already on screen finishes its run, then its runNext finds the queue empty
            // and clears running.
            bullets.clear();
        }
    }

    public void sendBullet(BullectChatBean.TextBean bullet) {
        if (!active || bullet == null) {
            return;
        }
        bullets.add(bullet.getNickname() + "：" + bullet.getContent());
        if (!running) {
            runNext();
        }
    }

    private void runNext() {
        final String bullet = bullets.poll();
        if (bullet == null || container == null || !active) {
            running = false;
            return;
        }
        running = true;
        final TextView view = new TextView(container.getContext());
        view.setText(bullet);
        view.setTextColor(Color.WHITE);
        view.setSingleLine(true);
        container.addView(view);
        // X goes from one parent width to the right (just off the right edge) to one parent width
        // to the left, so the text crosses the whole bar in RUN_MS.
        Animation run = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, -1,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        run.setDuration(RUN_MS);
        run.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                container.removeView(view);
                runNext();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(run);
    }
}
