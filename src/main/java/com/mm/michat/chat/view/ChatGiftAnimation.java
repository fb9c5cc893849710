/*
 * Plays a gift animation once. setGiftResource sets the picture, and animate(true) makes the view
 * visible and starts a scale-and-fade set. When the set ends, the view hides and animationListener
 * receives EVENT_ANIMATION_END with null data. animate(false) clears any running animation and
 * hides the view right away.
 */
package com.mm.michat.chat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import unnamed.AnimationListener;

/**
 * Full-screen gift animation: the gift's picture grows in the middle of the screen and fades out,
 * then animationListener is told (what 1) and the view hides again.
 */
public class ChatGiftAnimation extends ImageView {
    public static final int EVENT_ANIMATION_END = 1;
    private static final long DURATION_MS = 2000;

    public AnimationListener animationListener;

    public ChatGiftAnimation(Context context) {
        this(context, null);
    }

    public ChatGiftAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_INSIDE);
        setVisibility(GONE);
    }

    public void setGiftResource(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    /** Plays the animation once (start) or stops it and hides the view. */
    public void animate(boolean start) {
        // Clearing first means a second start replaces a running animation instead of playing over
        // it.
        clearAnimation();
        if (!start) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // true makes both animations share the set's interpolator.
        AnimationSet set = new AnimationSet(true);
        // Grows from 30% to full size around the view's centre.
        set.addAnimation(new ScaleAnimation(0.3f, 1f, 0.3f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        // The fade waits half the duration (1000 ms), so the picture stays fully opaque while it
        // grows during the first half.
        fade.setStartOffset(DURATION_MS / 2);
        set.addAnimation(fade);
        set.setDuration(DURATION_MS);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding on end keeps the view visible only while the animation plays.
                setVisibility(View.GONE);
                if (animationListener != null) {
                    animationListener.onAnimationEvent(EVENT_ANIMATION_END, null);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(set);
    }
}
