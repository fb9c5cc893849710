package unnamed;

import android.view.animation.ScaleAnimation;
import android.view.animation.RotateAnimation;
import android.view.animation.AnimationSet;
import android.view.View;
import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Small view animations of the live screens.
 */
public class AnimationUtil {
    /** A fade from one alpha to another over durationMs. */
    public static Animation createAlphaAnimation(int durationMs, float fromAlpha, float toAlpha) {
        AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
        animation.setDuration(durationMs);
        return animation;
    }

    /** A vertical slide over durationMs, in heights of the view itself (1 = one view height down). */
    public static Animation createTranslateAnimation(int durationMs, float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(durationMs);
        return animation;
    }

    /** A "tada": the view grows from fromScale to toScale while it shakes by degrees, over durationMs. */
    public static void playTadaAnimation(View view, float fromScale, float toScale, int degrees, int durationMs) {
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scale = new ScaleAnimation(fromScale, toScale, fromScale, toScale,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setRepeatCount(1);
        scale.setRepeatMode(Animation.REVERSE);
        set.addAnimation(scale);
        RotateAnimation shake = new RotateAnimation(-degrees, degrees, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        shake.setRepeatCount(5);
        shake.setRepeatMode(Animation.REVERSE);
        set.addAnimation(shake);
        set.setDuration(durationMs / 6);
        view.startAnimation(set);
        tadaViews.add(new java.lang.ref.WeakReference<>(view));
    }

    // The views playTadaAnimation animated, for clear().
    private static final java.util.List<java.lang.ref.WeakReference<View>> tadaViews = new java.util.ArrayList<>();

    /** Stops the tada animations still running. */
    public static void clear() {
        for (java.lang.ref.WeakReference<View> reference : tadaViews) {
            View view = reference.get();
            if (view != null) {
                view.clearAnimation();
            }
        }
        tadaViews.clear();
    }

    /** Fades the view in (show) or out, and sets its visibility. */
    public static void animateVisibility(Context context, View view, boolean show) {
        view.startAnimation(createAlphaAnimation(300, show ? 0f : 1f, show ? 1f : 0f));
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Slides the view back in place (show) or out to the left by its width. */
    public static void animateSlide(Context context, View view, boolean show) {
        view.animate().translationX(show ? 0 : -view.getWidth()).setDuration(300).start();
    }
}
