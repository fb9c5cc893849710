/*
 * Sees every touch before the root's children do and sorts each down/up pair into a swipe, a tap
 * or neither. It then always runs the normal dispatch, so the children still receive every event.
 * Swipes go to the SwipeListener, and taps go to the TouchScreenListener unless they land on a
 * visible exempt view.
 */
package com.mm.michat.zego.widgets.cleanscreen.View;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import unnamed.TouchScreenListener;

/**
 * Root of the room's overlay: a tap outside the exempt views goes to the TouchScreenListener, a
 * horizontal swipe to the SwipeListener (swipe right clears the screen, left brings it back).
 */
public class RelativeRootView extends RelativeLayout {

    public interface SwipeListener {
        void onSwipe(boolean toRight);
    }

    private TouchScreenListener touchScreenListener;
    /**
     * Starts as an empty array, so the exempt check loops over nothing before setTouchScreenEvent
     * is called.
     */
    private View[] exemptViews = new View[0];
    private SwipeListener swipeListener;
    /**
     * Only stored and returned; nothing in this class reads it.
     */
    private View bannerView;
    private boolean touchEnabled = true;
    private final int touchSlop;
    private float downX;
    private float downY;

    public RelativeRootView(Context context) {
        this(context, null);
    }

    public RelativeRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTouchScreenEvent(TouchScreenListener listener, View... exemptViews) {
        this.touchScreenListener = listener;
        this.exemptViews = exemptViews;
    }

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public View getBannerView() {
        return bannerView;
    }

    public void setBannerView(View bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchEnabled) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = ev.getY();
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // A swipe needs a horizontal move of more than four times touchSlop and more than
                // twice the vertical move. With touchSlop 8, dx 100 and dy 40 is a right swipe,
                // and dx -100 is a left one. dx 100 with dy 60 fails the ratio and, being too far
                // for a tap, triggers nothing.
                if (Math.abs(dx) > touchSlop * 4 && Math.abs(dx) > Math.abs(dy) * 2) {
                    if (swipeListener != null) {
                        swipeListener.onSwipe(dx > 0);
                    }
                } else if (Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop
                        && touchScreenListener != null && !onExemptView(ev)) {
                    // A tap needs both moves within touchSlop. A move between the tap and swipe
                    // thresholds fires neither listener.
                    touchScreenListener.onClick(ev);
                }
            }
        }
        // Returned whatever was detected above, so this detection never consumes an event or takes
        // it from the children.
        return super.dispatchTouchEvent(ev);
    }

    private boolean onExemptView(MotionEvent ev) {
        Rect rect = new Rect();
        int[] location = new int[2];
        for (View view : exemptViews) {
            if (view == null || view.getVisibility() != VISIBLE) {
                continue;
            }
            view.getLocationOnScreen(location);
            rect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
            // Compares the raw screen coordinates with each view's on-screen rectangle, so an
            // exempt view counts wherever it sits in the hierarchy. A view that is hidden or null
            // was skipped above.
            if (rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                return true;
            }
        }
        return false;
    }
}
