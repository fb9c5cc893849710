package com.mm.michat.zego.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Banner that announces high-level members entering the room, one at a time: it slides in, stays
 * SHOW_MS and gives way to the next queued arrival.
 */
public class UserApproachView extends TextView {
    private static final long SHOW_MS = 3000;
    private final Queue<String> arrivals = new ArrayDeque<>();
    private boolean showing;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            showNext();
        }
    };

    public UserApproachView(Context context) {
        this(context, null);
    }

    public UserApproachView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setVisibility(GONE);
    }

    /** Queues the arrival of a member: name, level, guard and fans medal. */
    public void showApproach(String userId, String displayName, String userLevel, String guardId,
                             String fansMedalName, String fansMedalLevel) {
        StringBuilder text = new StringBuilder("Lv.").append(userLevel).append(' ').append(displayName);
        if (!TextUtils.isEmpty(guardId) && !"0".equals(guardId)) {
            text.append(" [守护]");
        }
        if (!TextUtils.isEmpty(fansMedalName)) {
            text.append(" [").append(fansMedalName).append(' ').append(fansMedalLevel).append(']');
        }
        text.append(" 进入直播间");
        arrivals.add(text.toString());
        if (!showing) {
            showNext();
        }
    }

    private void showNext() {
        String arrival = arrivals.poll();
        if (arrival == null) {
            showing = false;
            setVisibility(GONE);
            return;
        }
        showing = true;
        setText(arrival);
        setVisibility(VISIBLE);
        Animation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        slideIn.setDuration(500);
        startAnimation(slideIn);
        postDelayed(next, SHOW_MS);
    }

    /** Drops the queued arrivals and hides the banner. */
    public void clearApproach() {
        arrivals.clear();
        removeCallbacks(next);
        clearAnimation();
        showing = false;
        setVisibility(GONE);
    }

    /** Stops the banner for good when the room closes. */
    public void release() {
        clearApproach();
    }
}
